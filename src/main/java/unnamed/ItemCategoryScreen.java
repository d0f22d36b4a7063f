/*
 * Lists the player's inventory items of one category as a menu and opens an ItemMenu for the
 * chosen row. buildList picks one or two ItemCursor values for the category, writes one row per
 * stack and records each stack in entries in the same order, so a row's button index maps back to
 * its stack. onShow empties entries before rebuilding because buildList only appends to it.
 */
package unnamed;

import java.util.Vector;

/**
 * ItemCategoryScreen show all items of the chosen category in the player inventory
 */
public final class ItemCategoryScreen extends Menu {
    /**
     * Holds the listed stacks in display order; element k is the row at button k + 2, after Back
     * and the spacer row.
     */
    private Vector entries = new Vector();
    private int category;

    /**
     * Constructor
     * 
     * @param category ID of the category to show
     */
    public ItemCategoryScreen(int category) {
        this.category = category;
    }

    protected final void handleButton(String cmd, int button) {
        // Back
        if (button == 0) {
            ScreenManager.getInstance().popScreen();
            return;
        } else {
            // The two leading rows are skipped, so button 2 opens entries[0] and button 3 opens
            // entries[1].
            ScreenManager.getInstance().pushScreen(new ItemMenu((ItemStack) this.entries.elementAt(button - 2)));
        }
        setSelectedIndex(0);
    }

    protected final void onShow() {
        this.entries.removeAllElements();
        rebuild();
    }

    protected final void buildList() {
        Inventory2 inventory = GameSession.getInstance().getGame().getInventory();

        // Get a cursor for this category of items
        Vector cursors = new Vector();
        // Categories 3 and 6 each walk two cursors one after the other, so their rows come grouped
        // by cursor; a category not matched here gets no cursor and ends in the empty-list notice
        // below.
        if (this.category == 1) {
            cursors.addElement(new ItemCursor(inventory, 1));
        } else if (this.category == 2) {
            cursors.addElement(new ItemCursor(inventory, 2));
        } else if (this.category == 3) {
            cursors.addElement(new ItemCursor(inventory, 3));
            cursors.addElement(new ItemCursor(inventory, 4));
        } else if (this.category == 4) {
            cursors.addElement(new ItemCursor(inventory, 5));
        } else if (this.category == 6) {
            // Scrolls & spellbooks
            cursors.addElement(new ItemCursor(inventory, 7));
            cursors.addElement(new ItemCursor(inventory, 8));

        } else if (this.category == 5) {
            cursors.addElement(new ItemCursor(inventory, 0));
        }

        // Back
        addColoredEntry("Back", 0xFFFFFF);
        addEntry((String) null); // Force a LabelCompleter
        for (int c=0 ; c < cursors.size() ; c++) {
            ItemCursor cursor = (ItemCursor)cursors.elementAt(c);
            
	        while (cursor.hasNext()) {
	            ItemStack i149 = cursor.next();
	            // Add item to the entries vector (as if it was displayed)
	            this.entries.addElement(i149);
	
	            // Unique is tested before bonuses, so a unique item that also has bonuses is shown
	            // yellow, not blue.
	            if (i149.getItem().isUnique()) {
	                addColoredEntry("" + i149.getCount() + " : " + i149.getItem().getPrefix() + i149.getItem().getName() + i149.getItem().getSuffix(), 0xFFFF00);
	                // Not a unique item
	            } else {
	                // Add a label if it's not enchanted
	                if (!i149.getItem().hasBonuses()) {
	                    addEntry("" + i149.getCount() + " : " + i149.getItem().getPrefix() + i149.getItem().getName() + i149.getItem().getSuffix());
	                    // Else, color it (Enchanted)
	                } else {
	                    addColoredEntry("" + i149.getCount() + " : " + i149.getItem().getPrefix() + i149.getItem().getName() + i149.getItem().getSuffix(), 0x3333FF);
	                }
	            }
	        }
        }

        // With no stacks this screen pops itself before pushing the notice, so the notice takes
        // its place instead of sitting over an empty list.
        if (this.entries.size() == 0) {
            ScreenManager.getInstance().popScreen();
            MessageBox aMessageBox152 = new MessageBox();
            aMessageBox152.setSelectedIndex(2);
            aMessageBox152.addEntry("No items in this category");
            ScreenManager.getInstance().pushScreen(aMessageBox152);
        }
    }
}
