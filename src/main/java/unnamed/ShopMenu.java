/*
 * Shop screen that turns a chosen category into an ItemMenu listing the player's own inventory
 * items of matching entry types. collectItems walks one EntryCursor per type and expands each
 * stack into single items, so a stack of 3 becomes 3 entries.
 */
package unnamed;

import java.util.Vector;

public final class ShopMenu extends MenuScreen {
    /**
     * Every command, including an unknown one, ends by selecting index 0; Назад pops this screen
     * instead of pushing a new menu.
     */
    protected final void onCommand(String command, int index) {
        if (command.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else {
            if (command.equals("Оружие")) {
                ScreenNavigator.getInstance().push(new ItemMenu(collectItems(1), false));
            } else if (command.equals("Доспехи")) {
                ScreenNavigator.getInstance().push(new ItemMenu(collectItems(2), false));
            } else if (command.equals("Другое")) {
                ScreenNavigator.getInstance().push(new ItemMenu(collectItems(5), false));
            } else if (command.equals("Кольца и Амулеты")) {
                ScreenNavigator.getInstance().push(new ItemMenu(collectItems(3), false));
            } else if (command.equals("Все товары")) {
                ScreenNavigator.getInstance().push(new ItemMenu(collectItems(6), false));
            }
        }

        this.selectIndex(0);
    }

    protected final void buildMenu() {
        this.addItemWithValue("Назад", 16777215);
        this.addItem((String)null);
        this.addItem("Все товары");
        this.addItem("Оружие");
        this.addItem("Доспехи");
        this.addItem("Другое");
    }

    /**
     * Category 3 reads types 3 and 4, category 5 reads type 0, and category 6 reads all five types
     * in the order 1, 2, 3, 4, 0; any other category returns an empty inventory.
     */
    private static Inventory collectItems(int category) {
        Inventory inventory = Game.getInstance().getPlayerState().getInventory();
        Vector cursors = new Vector();
        if (category == 1) {
            cursors.addElement(new EntryCursor(inventory, 1));
        } else if (category == 2) {
            cursors.addElement(new EntryCursor(inventory, 2));
        } else if (category == 3) {
            cursors.addElement(new EntryCursor(inventory, 3));
            cursors.addElement(new EntryCursor(inventory, 4));
        } else if (category == 5) {
            cursors.addElement(new EntryCursor(inventory, 0));
        } else if (category == 6) {
            cursors.addElement(new EntryCursor(inventory, 1));
            cursors.addElement(new EntryCursor(inventory, 2));
            cursors.addElement(new EntryCursor(inventory, 3));
            cursors.addElement(new EntryCursor(inventory, 4));
            cursors.addElement(new EntryCursor(inventory, 0));
        }

        Inventory result = new Inventory();

        for(int i = 0; i < cursors.size(); ++i) {
            EntryCursor cursor = (EntryCursor)cursors.elementAt(i);

            while(cursor.advance()) {
                ItemStack stack = cursor.current();

                for(int j = 0; j < stack.getCount(); ++j) {
                    result.addItem(stack.getItem());
                }
            }
        }

        return result;
    }
}
