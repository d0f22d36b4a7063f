package unnamed;

import java.util.Vector;

/**
 * LootScreen lists the loot items and handles looting. Gold is added to the player<br>
 * directly, clicking on another item opens a screen to take it
 */
public final class LootScreen  extends Menu {

    /**
     * Rebuilt from the game loot on every buildList. A taken item is removed both here and from
     * the game loot.
     */
    private Inventory2 lootInventory;
    private int itemCount;

    protected final void handleButton(String cmd, int button) {
        // Back
        if (cmd.equals("Back")) {
            ScreenManager.getInstance().popScreen();
            // Take all items
        } else if (cmd.equals("Take All")) {
            Inventory2 inventory = GameSession.getInstance().getGame().getInventory();

            // Every item taken sets takeAgain, so the while loop ends only after a pass that finds
            // the loot inventory empty.
            boolean takeAgain = true;

            while (takeAgain == true) {
                takeAgain = false;
                for (int i = 0; i < this.lootInventory.getStackCount(); i++) {
                    ItemStack slot = this.lootInventory.getStack(i);
                    Item item = slot.getItem();

                    // Remove the item from the loot list
                    Item loot = this.lootInventory.removeItem(item);
                    // Check if item is a gold coin, else, put it in the player inventory
                    if (loot.getType() == 6) {
                        PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();
                        // A gold coin adds its subtype to the player's gold. For example, subtype
                        // 25 raises 100 gold to 125.
                        stats.setGold(stats.getGold() + loot.getSubtype());

                        // Remove item from current location
                        GameSession.getInstance().getGame().getLoot().removeItem(loot);
                        takeAgain = true;
                    } else {
                        inventory.addItem(loot);
                        // Remove item from current location
                        GameSession.getInstance().getGame().getLoot().removeItem(loot);
                        takeAgain = true;
                    }
                }
            }

            if (this.lootInventory.getStackCount() != 0) {
                MessageBox message = new MessageBox();
                message.setSelectedIndex(2);
                message.addEntry("You can't take more items");
                ScreenManager.getInstance().pushScreen(message);
            } else {
                ScreenManager.getInstance().popScreen();
            }
            // Specific item
        } else {
            // button - 3 skips Back, Take All and the label, so the first item row is at index 3.
            ItemStack stackitem = this.lootInventory.getStack(button - 3);
            Item item = stackitem.getItem();

            // Check if item is a gold coin, else, open the screen to take it
                if (item.getType() == 6) {

                // Remove the item from the loot list
                Item loot = this.lootInventory.removeItem(item);
                PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();
                stats.setGold(stats.getGold() + loot.getSubtype());
                // Remove item from current location
                GameSession.getInstance().getGame().getLoot().removeItem(loot);
            } else {
                // The item stays in lootInventory; taking it is left to LootSwapScreen, which
                // shares this inventory.
                ScreenManager.getInstance().pushScreen(new LootSwapScreen(this.lootInventory, item));
            }
            // With the last item gone the screen closes. Otherwise the rows are rebuilt so button
            // indices match the remaining stacks.
            if (this.lootInventory.getStackCount() == 0) {
                ScreenManager.getInstance().popScreen();
            } else {
                onShow();
            }
        }
    }

    protected final void onShow() {
        clearEntries();
        layoutEntries();
    }

    protected final void buildList() {
        // Get loot items
        Vector items = GameSession.getInstance().getGame().getLoot().getItems();

        // Make a dummy inventory with them
        this.lootInventory = new Inventory2();
        // Unlimited capacity lets every loot item fit in the dummy inventory.
        lootInventory.setCapacity(Integer.MAX_VALUE);
        // A count of 0 pops the screen, but buildList still goes on to add its entries.
        this.itemCount = items.size();

        // Quit menu if no items to get/show
        if (this.itemCount == 0) ScreenManager.getInstance().popScreen();
        // Fill dummy inventory
        for (int i = 0; i < items.size(); i++) {
            this.lootInventory.addItem((Item)items.elementAt(i));
        }

        // Back button
        addColoredEntry("Back", 0xFFFFFF);

        // Take all items
        addEntry("Take All");

        addEntry(null); // Force a LabelCompleter
        for (int i = 0; i < this.lootInventory.getStackCount(); i++) {
            ItemStack stack = this.lootInventory.getStack(i);

            // Add a label if it's not enchanted
            if (!stack.getItem().hasBonuses()) {
                addEntry("" + stack.getCount() + " : " + stack.getItem().getPrefix() + stack.getItem().getName() + stack.getItem().getSuffix());
                // Else, color it (Enchanted)
            } else {
                addColoredEntry("" + stack.getCount() + " : " + stack.getItem().getPrefix() + stack.getItem().getName() + stack.getItem().getSuffix(), 0x3333FF);
            }
        }
    }
}
