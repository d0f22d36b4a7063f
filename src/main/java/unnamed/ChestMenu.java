/*
 * Lets the player open a locked chest with a key from the inventory. populateMenu counts keys,
 * meaning items of subtype 16 summed by stack quantity, and offers "Open" only when the count is
 * nonzero. selectOption then spends a key, clears the tile, detaches the trigger, closes the menu,
 * fills the chest with randomly generated items for the player's dungeon level and records the
 * chest's value in the journal's opened-chests list.
 */
package unnamed;

import java.util.Vector;

public final class ChestMenu extends Menu {

	/**
	 * Map cell holding the chest; its object is cast to TreasureChest when opening.
	 */
	private MapCell chest;

	public ChestMenu(MapCell chest)
	{
		this.chest = chest;
	}
	
	protected final void selectOption(String option, int index)
	{
		if(option.equals("Back"))
		{
			ScreenManager.getInstance().popScreen();
			return;
		}
		if(option.equals("Open"))
		{
			Player player = GameSession.getInstance().getPlayer();
			ItemCursor itemCursor = new ItemCursor(player.getInventory(), 0);
			while(itemCursor.hasNext())
			{
				ItemStack itemStack = itemCursor.next();
				// subtype 16 marks a key
				if(itemStack.getItem().getSubtype() == 16)
				{
					// The first key stack found is used, and the method returns right after, so
					// one removal call is made per opening.
					player.getInventory().removeItem(itemStack.getItem());
					// clear the tile contents and detach the chest's trigger
					chest.getTile().setContents(null);

					// The cast comes before the trigger is cleared; a cell whose object is not a
					// TreasureChest throws at this point.
					TreasureChest treasure = (TreasureChest)chest.getObject();
					chest.setTrigger((Trigger)null);
					ScreenManager.getInstance().popScreen();
					// Each of the rolled number of items is generated separately and can be plain
					// or bonused.
					int numItems = Dice.roll(1, 5);
					for(int i = 0; i < numItems; i++)
					{
						// add some random bonuses to items that
						// will be left in chests
						if (Dice.roll(0, 100) > 90)
						{
							Item item = ItemGenerator.generateItem(player.getDungeonLevel());
							item = ItemGenerator.addRandomBonuses(item);
							if (item.hasBonuses())
							{
								item.setIdentified(false);
							}
							chest.addItem(item);
						}
						else
						{
							chest.addItem(ItemGenerator.generateItem(player.getDungeonLevel()));
						}
					}
					chest.setOpener(player);

					Journal journal = Engine.getInstance().getJournal();
					Vector openedChests = journal.getOpenedChests();
					// The chest is recorded by its value, boxed as Integer because a Vector holds
					// objects.
					openedChests.addElement(new Integer(treasure.getValue()));
					return;
				}
			}
		}
	}
	
	protected final void populateMenu()
	{
		Player player = GameSession.getInstance().getPlayer();
		ItemCursor itemCursor = new ItemCursor(player.getInventory(), 0);
		int keyCount = 0;
		while(itemCursor.hasNext())
		{
			ItemStack itemStack = itemCursor.next();
			if(itemStack.getItem().getSubtype() == 16)
			{
				keyCount += itemStack.getQuantity();
			}
		}
		
		// Two info lines and a spacer come first, putting "Back" at index 3, which setSelected(3)
		// picks as the starting entry.
		addItem("This chest needs key!");
		addItem("You have "+keyCount+" keys");
		addItem(null);
		addItem("Back");
		if(keyCount != 0)
		{
			addItem("Open");
		}
		
		setColumns(3);
		setSelected(3);
	}
	
}
