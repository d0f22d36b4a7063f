/*
 * Menu for choosing which part of the player's inventory to offer for sale. Each category button
 * builds a fresh inventory from ItemCursor walks over the player's inventory and opens a
 * ShopListScreen on it in selling mode; the player's own inventory is only read here.
 */
package unnamed;

import java.util.Vector;

/**
 * ShopCategoryScreen lets the player choose a category of his items to sell
 */
public final class ShopCategoryScreen extends Menu {

    protected final void handleButton(String cmd, int button) {
        // Back
        if (cmd.equals("Back")) {
            ScreenManager.getInstance().popScreen();
        } else if (cmd.equals("Weapons")) {
            // The false argument puts ShopListScreen in selling mode, where rows are priced with
            // its sell ratio.
            ShopListScreen sls = new ShopListScreen(getItemsByCategory(1), false);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Armours")) {
            ShopListScreen sls = new ShopListScreen(getItemsByCategory(2), false);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Other")) {
            ShopListScreen sls = new ShopListScreen(getItemsByCategory(5), false);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Rings and Amulets")) {
            ShopListScreen sls = new ShopListScreen(getItemsByCategory(3), false);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("All Items")) {
            // Category 6 merges cursors 1, 2, 3, 4 and 0 into one listing, in that order.
            ShopListScreen sls = new ShopListScreen(getItemsByCategory(6), false);

            ScreenManager.getInstance().pushScreen(sls);
        }
        
        this.setSelectedIndex(0);
    }

    protected final void buildList() {
        // Back
        addColoredEntry("Back", 0xFFFFFF);
        // Categories
        addEntry((String) null); // Force a LabelCompleter

        addEntry("All Items");
        addEntry("Weapons");
        addEntry("Armours");
        addEntry("Other");
    }

    // Used by the "sell" mode to get corresponding items in player inventory
    private static Inventory2 getItemsByCategory(int category) {
        Inventory2 inventory = GameSession.getInstance().getGame().getInventory();

        // Get a cursor for this category of items
        Vector cursors = new Vector();
        // An unmatched category adds no cursor and yields an empty inventory, which ShopListScreen
        // answers by closing itself and showing "No items in this category".
        if (category == 1) {
            cursors.addElement(new ItemCursor(inventory, 1));
        } else if (category == 2) {
            cursors.addElement(new ItemCursor(inventory, 2));
        } else if (category == 3) {
            cursors.addElement(new ItemCursor(inventory, 3));
            cursors.addElement(new ItemCursor(inventory, 4));
        } else if (category == 5) {
            cursors.addElement(new ItemCursor(inventory, 0));
        } else if (category == 6) {
            cursors.addElement(new ItemCursor(inventory, 1));
            cursors.addElement(new ItemCursor(inventory, 2));
            cursors.addElement(new ItemCursor(inventory, 3));
            cursors.addElement(new ItemCursor(inventory, 4));
            cursors.addElement(new ItemCursor(inventory, 0));
        }

        // Clone inventory
        Inventory2 inventory2 = new Inventory2();
        for (int c=0 ; c < cursors.size() ; c++) {
            
            ItemCursor cusror = (ItemCursor)cursors.elementAt(c);

	        while (cusror.hasNext()) {
	            ItemStack stack = cusror.next();
	            // The item is added once per unit of the stack, so a stack with count 3 becomes
	            // three addItem calls with the same item; how they stack again depends on
	            // Inventory2.addItem.
	            for (int i = 0; i < stack.getCount(); i++) {
	                // Clone item
	                inventory2.addItem(stack.getItem());
	            }
	        }
        }
        
        // A new inventory is built on every call, so each listing reflects the player's items at
        // the moment the category is chosen.
        return inventory2;
    }
}
