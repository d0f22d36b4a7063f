/*
 * Despite the name, it lists the items lying on the owner's tile so the player can take them.
 * buildMenu copies the tile's listeners into a fresh Inventory, which groups them into stacks. The
 * rows are "Назад", "Возьми все", a separator, then one row per stack. Items of type 6 are never
 * stored: their subtype is added to the owner's experience. Every item taken is also removed from
 * the tile's listeners. onShown rebuilds the list by calling release() and then init().
 */
package unnamed;

import java.util.Vector;

/*
 * Lists the items lying on the owner's tile so they can be taken
 */
public final class SellScreen extends MenuScreen
{
	/**
	 * Number of tile listeners at the last build.
	 */
	private int itemCount;
	private Inventory inventory;

	public SellScreen()
	{
	}

	protected final void onCommand( String command, int id)
	{
		if (command.equals( "Назад"))
		{
			ScreenNavigator.getInstance().pop();
		}
		else
		if (command.equals( "Возьми все"))
		{
			Inventory pack = TurnManager.getInstance().getOwner().getInventory();

			// Removing an item during the forward scan shifts the next stack into the current
			// index, so passes repeat until one finds no stacks left.
			for (int done = 1;done == 1;)
			{
				done = 0;
				for (int i = 0;i < inventory.getItemCount();i++)
				{
					ItemStack equipment = inventory.getItem( i);
					Item item = equipment.getItem();

					Item temp = inventory.removeItem( item);
					// Type 6 items pay their subtype into experience and are only removed from the
					// tile.
					if (temp.getType() == 6)
					{
						HeroStats st = (HeroStats)TurnManager.getInstance().getOwner().getWorld();
						st.setExperience( st.getExperience()+temp.getSubtype());

						TurnManager.getInstance().getOwner().getTile().removeListener( temp);

						done = 1;
					}
					else
					{
						pack.addItem( temp);

						TurnManager.getInstance().getOwner().getTile().removeListener( temp);

						done = 1;
					}
				}
			}

			if (inventory.getItemCount() != 0)
			{
				MessageBox view = new MessageBox();
				view.setAlignment( 2);
				view.addLine( "Ты не можеш взять много элементов");

				ScreenNavigator.getInstance().push( view);
			}
			else
			{
				ScreenNavigator.getInstance().pop();
			}
		}
		else
		{
                        // Rows 0 to 2 are "Назад", "Возьми все" and the separator, so a stack on
                        // row id sits at index id-3.
                        ItemStack equipment = inventory.getItem( id-3);
			Item item = equipment.getItem();
			if (item.getType() == 6)
			{
				Item temp = inventory.removeItem( item);

				HeroStats st = (HeroStats)TurnManager.getInstance().getOwner().getWorld();
				st.setExperience( st.getExperience()+temp.getSubtype());

				TurnManager.getInstance().getOwner().getTile().removeListener( temp);
			}
			else
			{
				ScreenNavigator.getInstance().push( new ItemScreen( inventory, item));
			}

			// Closes once nothing is left; otherwise it rebuilds so the rows match the remaining
			// stacks.
			if (inventory.getItemCount() == 0)
			{
				ScreenNavigator.getInstance().pop();
			}
			else
			{
				onShown();
			}
		}
	}

	protected final void onShown()
	{
		release();
		init();
	}

	protected final void buildMenu()
	{
		Vector Listeners = TurnManager.getInstance().getOwner().getTile().getListeners();

		inventory = new Inventory();
		// An unlimited capacity lets every tile item fit into the local copy.
		inventory.setCapacity( Integer.MAX_VALUE);

		itemCount = Listeners.size();
		// The screen is popped, but the build still continues with an empty list.
		if (itemCount == 0)
		{
			ScreenNavigator.getInstance().pop();
		}

		for (int i = 0;i < Listeners.size();i++)
		{
			inventory.addItem( (Item)Listeners.elementAt( i));
		}

		addItemWithValue( "Назад", 0xFFFFFF);
		addItem( "Возьми все");
		addItem( (String)null);

                for (int i = 0;i < inventory.getItemCount();i++)
		{
			ItemStack equipment = inventory.getItem( i);

			if (equipment.getItem().hasBonus() == false)
			{
				addItem( "" + equipment.getCount() + " : " + equipment.getItem().getPrefix() + equipment.getItem().getName() + equipment.getItem().getSuffix());
			}
			else
			{
				addItemWithValue( "" + equipment.getCount() + " : " + equipment.getItem().getPrefix() + equipment.getItem().getName() + equipment.getItem().getSuffix(), 0x3333FF);
			}
		}
	}
}
