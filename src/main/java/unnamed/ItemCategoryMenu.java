/*
 * Builds the inventory category menu: a label with the current and maximum inventory weight, a
 * Back label and one entry per item category, laid out in two columns. Each press either returns
 * to the previous screen or opens an ItemCategoryScreen with that category's numeric code.
 */
package unnamed;

public final class ItemCategoryMenu extends Menu
{
	protected final void initButtons()
	{
		// get player inventory
		Inventory inv = GameSession.getInstance().getPlayer().getInventory();
		
		// Weight values are read when the buttons are built, from the session player's inventory.
		addLabel("Capacity : "+inv.getCurrentWeight()+"/"+inv.getMaxWeight(), 16777215);
		addEntry(null);
		addLabel("Back", 16777215);
		addEntry(null);
		addEntry("Weapons");
		addEntry("Armours");
		addEntry("Potions");
		addEntry("Scrolls and Books");
		addEntry("Other");

		setSpacing(2);
		setColumns(2);
	}

	protected final void rebuild()
	{
		clearEntries();
		layoutEntries();
	}

	protected final void onButtonPressed(String actionName, int index)
	{
		// Dispatch matches the entry's text, so renaming an entry in initButtons needs the same
		// change here.
		if (actionName.equals("Back"))
		{
			ScreenManager.getInstance().goBack();
		}
		else if (actionName.equals("Weapons"))
		{
			ScreenManager.getInstance().show(new ItemCategoryScreen(1));
		}
		else if (actionName.equals("Armours"))
		{
			ScreenManager.getInstance().show(new ItemCategoryScreen(2));
		}
		else if (actionName.equals("Potions"))
		{
			ScreenManager.getInstance().show(new ItemCategoryScreen(4));
		}
		else if (actionName.equals("Other"))
		{
			ScreenManager.getInstance().show(new ItemCategoryScreen(5));
		}
		else if (actionName.equals("Rings and Amulets"))
		{
			ScreenManager.getInstance().show(new ItemCategoryScreen(3));
		}
		else if (actionName.equals("Scrolls and Books"))
		{
			ScreenManager.getInstance().show(new ItemCategoryScreen(6));
		}

		setSpacing(2);
	}
}
