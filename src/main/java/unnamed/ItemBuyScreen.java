package unnamed;

/**
 * ItemBuyScreen handle items buying (from the shop and inventory types)
 */
public final class ItemBuyScreen extends Menu implements ConfirmListener {

    private Item item;
    private ItemStack slot;
    private Inventory2 inventory;

    /**
     * Constructor
     * 
     * @param inventory Whole inventory
     * @param itemID Item to buy
     */
    public ItemBuyScreen(Inventory2 inventory, int itemID) {
        this.inventory = inventory;
        // itemID is a stack index into the inventory, the row index minus the header rows.
        this.slot = this.inventory.getStack(itemID);
        this.item = this.slot.getItem();
    }

    protected final void handleButton(String cmd, int button) {
        int goldvalue;
        // Back
        if (cmd.equals("Back")) {
            ScreenManager.getInstance().popScreen();
            // Show item
        } else if (cmd.equals("View Item")) {
            ScreenManager.getInstance().pushScreen(this.item.buildTooltip());

            // Buy
        } else if (cmd.equals("Buy") || cmd.equals("Buy and Equip")) {
            // Check player money
            PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();
            goldvalue = this.item.computeValue();
            // Having exactly the price is enough; only strictly less gold is refused.
            if (stats.getGold() < goldvalue) {
                MessageBox messageBox;
                messageBox = new MessageBox();
                messageBox.setSelectedIndex(2);
                messageBox.addEntry("You don\'t have enough gold");
                messageBox.addEntry("Item price : " + goldvalue);

                messageBox.addEntry("Your gold : " + stats.getGold());
                ScreenManager.getInstance().pushScreen(messageBox);
            } else {
                // Player has enough gold
                ConfirmDialog confirm;

                // The command text is the dialog id, and onConfirm tells Buy from Buy and Equip by
                // this string.
                confirm = new ConfirmDialog(cmd, "Yes", "No");
                confirm.addEntry("Do you want to " + cmd.toLowerCase() + " " + this.item.getPrefix() + this.item.getName() + this.item.getSuffix() + " for " + this.item.computeValue() + " gold?");
                confirm.addEntry("Your gold : " + stats.getGold());

                confirm.setListener(this);
                // This screen is popped before the dialog is pushed, so answering returns to the
                // list. onConfirm still runs on this instance through the listener.
                ScreenManager.getInstance().popScreen();
                ScreenManager.getInstance().pushScreen(confirm);
            }
        }
        setSelectedIndex(2);
    }

    protected final void buildList() {
        addColoredEntry("" + this.slot.getItem().getPrefix() + this.slot.getItem().getName() + this.slot.getItem().getSuffix(), 0xFFFFFF);

        addEntry(null); // Force a LabelCompleter

        // Back
        addColoredEntry("Back", 0xFFFFFF);

        addEntry(null); // Force a LabelCompleter

        addEntry("View Item");
        addEntry("Buy");
        // Buy and Equip is offered only when the item is both equippable and identified.
        if (this.item.isEquippable() && this.item.isIdentified()) {
            addEntry("Buy and Equip");
        }
        setScrollIndex(2);
        setSelectedIndex(2);
    }

    /**
     * The price is recomputed here from computeValue. The gold check was made when the dialog was
     * opened.
     */
    public final void onConfirm(String cmd, boolean yes) {
        //To buy
        if (cmd.equals("Buy")) {
            if (yes == true) {
                // Set new gold value
                PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();
                // For example, with 150 gold, buying an item valued 40 leaves 110.
                stats.setGold(stats.getGold() - this.item.computeValue());

                // Get item (A copy !)
                GameSession.getInstance().getGame().getInventory().addItem(this.item.copy());

                // Remove the bought item from the shop inventory
                this.inventory.removeItem(this.item);
            }
            // To buy AND equip
        } else if (cmd.equals("Buy and Equip")) {
            if (yes == true) {
                // Set new gold value
                PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();
                stats.setGold(stats.getGold() - this.item.computeValue());

                // Player inventory
                Inventory2 inv = GameSession.getInstance().getGame().getInventory();

                // Remove the bought item from the shop inventory
                this.inventory.removeItem(this.item);

                // Don't use real reference here
                // Two different items before and after epuipement so
                // they must be treated as 2 items by the inventories
                this.item = this.item.copy();
                // From here on this.item is the player's copy, which is the instance both added
                // and equipped.
                inv.addItem(this.item);

                // Equip item in the right slot
                GameSession.getInstance().getGame().getEquipment().equip(this.item);
            }
        }
    }
}
