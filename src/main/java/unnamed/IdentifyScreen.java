/*
 * Menu screen for one inventory slot with Back, View and identify commands. Identifying compares
 * the item's computeValue price with the hero's experience and either shows a shortfall message or
 * replaces this screen with a yes/no MenuScreen2, whose answer comes back through onValue. On
 * confirmation the price is deducted and the item, marked identified, is moved into the owner's
 * inventory.
 */
package unnamed;

public final class IdentifyScreen extends MenuScreen implements ValueListener {

    private ItemStack slot;

    private Item item;

    private Inventory inventory;

    /**
     * The slot and item are resolved once here, so later commands act on whatever held that slot
     * index when the screen was built.
     */
    public IdentifyScreen(Inventory inv, int slotIndex, float pixelsPerMM) {
        this.inventory = inv;
        this.slot = inv.getItem(slotIndex);
        this.item = this.slot.getItem();
    }

    protected final void onCommand(String pressed, int index) {
        if (pressed.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else if (pressed.equals("Просмотр")) {
            ScreenNavigator.getInstance().push(this.item.buildDescription());
        } else if (pressed.equals("Identify Item")) {
            HeroStats player = (HeroStats) TurnManager.getInstance().getOwner().getWorld();
            int value = this.item.computeValue();
            if (player.getExperience() < value) {
                MessageBox msg = new MessageBox();
                msg.setAlignment(2);
                msg.addLine("У тебя не достаточно золота");
                msg.addLine("Identification price : " + value);
                msg.addLine("Твое золото :" + player.getExperience());
                ScreenNavigator.getInstance().showMessage(msg);
            } else {
                MenuScreen2 menu = new MenuScreen2("ID", "Да", "Нет");
                menu.addOption("Ты хочешь определить" + this.item.getPrefix() + this.item.getName() + this.item.getSuffix() + " for " + value + " gold?");
                menu.addOption("Твое золото :" + player.getExperience());
                menu.setListener(this);
                // Popping before the push replaces this screen with the dialog instead of stacking
                // the dialog on top of it.
                ScreenNavigator.getInstance().pop();
                ScreenNavigator.getInstance().push(menu);
            }
        }
        // Whatever command ran, the selection returns to row 0.
        this.selectIndex(0);
    }

    protected final void buildMenu() {
        this.addItemWithValue("Назад", 16777215);
        this.addItem((String) null);
        this.addItem("Просмотр");
        this.addItem("Identify Item");
    }

    /**
     * Called when the confirmation dialog is answered.
     *
     * @param id    dialog id
     * @param value true if the user confirmed
     */
    public final void onValue(String id, boolean value) {
        if (value) {
            HeroStats player = (HeroStats) TurnManager.getInstance().getOwner().getWorld();
            Item itm = this.slot.getItem();
            int value2 = this.item.computeValue();
            // Example: 120 experience and a price of 50 leave 70.
            player.setExperience(player.getExperience() - value2);
            Inventory pack = TurnManager.getInstance().getOwner().getInventory();
            // The item leaves both the owner's pack and this screen's inventory before it is
            // flagged identified and added back to the pack.
            pack.removeItem(this.item);
            this.inventory.removeItem(itm);
            this.item.setIdentified(true);
            pack.addItem(this.item);
        }
    }
}
