package unnamed;

/**
 * ShopListScreen is used to list items of an inventory and calculate item<br>
 * selling/buying price for the shop depending on the current category(selling/buying/identify)
 */
public final class ShopListScreen  extends Menu {

    private Inventory2 inventory;
    /**
     * 0 is buying, 1 is selling and 2 is identifying. Both handleButton and buildList branch on
     * this value.
     */
    private int mode = 0;
    private float sellRatio = 0.8F; // Price % paid by shop for items
    private float identifyRatio = 1F; // Price % paid to identify item

    /**
     * Constructor
     * 
     * @param inventory Inventory to show items from
     * @param isBuying true if player is buying items, else he is selling items
     */
    public ShopListScreen(Inventory2 inventory, boolean isBuying) {
        this.inventory = inventory;
        if (isBuying) {
            this.mode = 0;
        } else if (!isBuying) {
            this.mode = 1;
        }
    }
    
    /**
     * Constructor for the identify mode
     * 
     * @param inventory Inventory to show items from
     * @param mode unused, the identify mode is always used
     */
    public ShopListScreen(Inventory2 inventory, int mode) {
        this.inventory = inventory;
        this.mode = 2;
    }

    protected final void handleButton(String cmd, int button) {
        // Back
        if (cmd.equals("Back")) {
            ScreenManager.getInstance().popScreen();
            // Item to buy
        } else {
            // Buying mode
            if (this.mode == 0) {
                // "-4" because we don't want take in account "Gold, label, Back, label"
                ScreenManager.getInstance().pushScreen(new ItemBuyScreen(this.inventory, button - 4));
            // Selling mode
            } else if (this.mode == 1) {
                ScreenManager.getInstance().pushScreen(new SellItemMenu(this.inventory, button - 4, this.sellRatio));
            // Identify mode
            } else if (this.mode == 2) {
                ScreenManager.getInstance().pushScreen(new IdentifyItemMenu(this.inventory, button - 4, this.identifyRatio));
            }
        }
        // Index 2 is the Back row, after Gold and its label.
        this.setSelectedIndex(2);
    }

    protected final void onShow() {
        clearEntries();
        layoutEntries();
    }

    protected final void buildList() {

        // Show all items
        if (this.inventory.getStackCount() == 0) {
            ScreenManager.getInstance().popScreen();
            MessageBox aMessageBox152 = new MessageBox();
            aMessageBox152.setSelectedIndex(2);
            aMessageBox152.addEntry("No items in this category");
            ScreenManager.getInstance().pushScreen(aMessageBox152);
            return;
        }
        PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();

        addColoredEntry("Gold : " + stats.getGold(), 0xFFFFFF);
        addEntry((String) null); // Force a LabelCompleter
        // Back button
        addColoredEntry("Back", 0xFFFFFF);

        // All items in inventory

        int price = 0;
        // Stop if no items
        if (this.inventory.getStackCount() == 0) {
        } else {
            // This second label puts the first item row at index 4, which matches button - 4 in
            // handleButton.
            addEntry(null); // Force a LabelCompleter
            for (int o = 0; o < this.inventory.getStackCount(); o++) {
                ItemStack i148 = this.inventory.getStack(o);
                // Buying mode
                if (this.mode == 0) {
                    // The buy price is the full computeValue, the same amount ItemBuyScreen checks
                    // and charges.
                    price = i148.getItem().computeValue();
                    // Selling mode
                } else if (this.mode == 1) {
                    // The sale uses the display value and the cast truncates. For example, 125 *
                    // 0.8 gives 100g, and 99 * 0.8 = 79.2 gives 79g.
                    price = (int)(i148.getItem().getDisplayValue() * this.sellRatio);
                    // Identify mode
                } else if (this.mode == 2) {
                    // At a ratio of 1 the identify price equals computeValue. Changing
                    // identifyRatio changes both the list and IdentifyItemMenu.
                    price = (int)(i148.getItem().computeValue() * this.identifyRatio);
                }

                // Unique item
                if (i148.getItem().isUnique()) {
                    // A unique item is shown in yellow even if it also has bonuses, because this
                    // test comes first.
                    addColoredEntry("" + i148.getCount() + " : " + i148.getItem().getPrefix() + i148.getItem().getName() + i148.getItem().getSuffix() + " - " + price + "g", 0xFFFF00);
                    // "Normal" item
                } else if (!i148.getItem().isUnique()) {
                    // Add a label if it's not enchanted
                    if (!i148.getItem().hasBonuses()) {
                        addEntry("" + i148.getCount() + " : " + i148.getItem().getPrefix() + i148.getItem().getName() + i148.getItem().getSuffix() + " - " + price + "g");
                        // Else, color it (Enchanted)
                    } else {
                        addColoredEntry("" + i148.getCount() + " : " + i148.getItem().getPrefix() + i148.getItem().getName() + i148.getItem().getSuffix() + " - " + price + "g", 0x3333FF);
                    }
                }
            }
        }
        // Scrolls to the Back row at index 2 and selects it.
        setScrollIndex(2);
        setSelectedIndex(2);
    }
}
