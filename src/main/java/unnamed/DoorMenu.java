/*
 * Lets the player unlock a locked door with a key. As with chests, populateMenu counts subtype 16
 * items by quantity and adds "Open" only when the count is nonzero. Opening spends the first key
 * stack found, unlocks the door, appends the door's id to the journal's opened-doors list, closes
 * the menu and marks the screen dirty so the change is drawn.
 */
package unnamed;

import java.util.Vector;

public final class DoorMenu extends Menu {

	private Door door;

	public DoorMenu(Door door)
	{
		this.door = door;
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
					player.getInventory().removeItem(itemStack.getItem());
					// Unlocking changes the door object itself, so the change stays after the menu
					// closes.
					door.setLocked(false);
					Journal journal = Engine.getInstance().getJournal();
					Vector openedDoors = journal.getOpenedDoors();
					openedDoors.addElement(new Integer(door.getId()));
					ScreenManager.getInstance().popScreen();
					// Set after popScreen so the map below gets redrawn with the door unlocked.
					ScreenRefresher.setDirty(true);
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

		// Same layout as the chest menu: "Back" sits at index 3 after two info lines and a spacer.
		addItem("This door needs key!");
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
