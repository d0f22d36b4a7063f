/*
 * Builds a menu of the owning player's inventory stacks for one category and opens an item screen
 * for the chosen stack. buildMenu maps the category number to one or two EntryCursor walks over
 * the inventory. It appends each ItemStack to items in the same order as its menu row, so a row id
 * can be turned back into a stack. onShown empties items before refresh() so stacks are not
 * gathered twice. A category with no stacks replaces this screen with a message box.
 */
package unnamed;

import java.util.Vector;

/**
 * Creates a submenu listing the player's inventory items of one category.
 */
public final class CategoryScreen extends MenuScreen
{
	/**
	 * Stacks in menu-row order: entry k is shown on row k+2.
	 */
	private Vector items;
	private int category;

	public CategoryScreen( int category)
	{
		this.items = new Vector();

		this.category = category;
	}

	protected final void onCommand( String command, int id)
	{
		// Row 0 is "Назад" and row 1 is the null separator added in buildMenu, so stacks start at
		// row 2; for example, row 5 maps to items index 3.
		if (id == 0)
		{
			ScreenNavigator.getInstance().pop();
		}
		else
		{
			ScreenNavigator.getInstance().push( new ItemMenuScreen( (ItemStack)items.elementAt( id-2)));

			selectIndex( 0);
		}
	}

	// Clears the listed items and refreshes the screen
	protected final void onShown()
	{
		items.removeAllElements();
		refresh();
	}

	// The menu screen's populator
	protected final void buildMenu()
	{
		Inventory inventory = TurnManager.getInstance().getOwner().getInventory();
		Vector cursors = new Vector();

		// Categories 3 and 6 each merge two cursor kinds, and category 5 uses kind 0. Any other
		// number adds no cursor, leaves items empty and so ends in the message box below.
		if (category == 1)
		{
			cursors.addElement( new EntryCursor( inventory, 1));
		}
		else
		if (category == 2)
		{
			cursors.addElement( new EntryCursor( inventory, 2));
		}
		else
		if (category == 3)
		{
			cursors.addElement( new EntryCursor( inventory, 3));
			cursors.addElement( new EntryCursor( inventory, 4));
		}
		else
		if (category == 4)
		{
			cursors.addElement( new EntryCursor( inventory, 5));
		}
		else
		if (category == 6)
		{
			cursors.addElement( new EntryCursor( inventory, 7));
			cursors.addElement( new EntryCursor( inventory, 8));
		}
		else
		if (category == 5)
		{
			cursors.addElement( new EntryCursor( inventory, 0));
		}

		addItemWithValue( "Назад", 0xFFFFFF);
		addItem( (String)null);

		for (int i = 0;i < cursors.size();i++)
		{
			EntryCursor enumer = (EntryCursor)cursors.elementAt( i);

			while (enumer.advance())
			{
				ItemStack item = enumer.current();
				items.addElement( item);

				// Sealed items are yellow whatever their bonus. Unsealed items with a bonus are
				// blue, and the rest use the default color.
				if (item.getItem().isSealed() == true)
				{
					addItemWithValue( "" + item.getCount() + " : " + item.getItem().getPrefix() + item.getItem().getName() + item.getItem().getSuffix(), 0xFFFF00);
				}
				else
				{
					if (item.getItem().hasBonus() == false)
					{
						addItem( "" + item.getCount() + " : " + item.getItem().getPrefix() + item.getItem().getName() + item.getItem().getSuffix());
					}
					else
					{
						addItemWithValue( "" + item.getCount() + " : " + item.getItem().getPrefix() + item.getItem().getName() + item.getItem().getSuffix(), 0x3333FF);
					}
				}
			}
		}

		if (items.size() == 0)
		{
			// The pop comes before the push, so the message replaces this screen and closing it
			// returns to the screen underneath.
			ScreenNavigator.getInstance().pop();

			MessageBox view = new MessageBox();
			view.setAlignment( 2);
			view.addLine( "Нет шмота в этой категории");

			ScreenNavigator.getInstance().push( view);
		}
	}
}
