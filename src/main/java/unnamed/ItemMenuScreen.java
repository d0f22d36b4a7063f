/*
 * Action menu for one inventory stack, which can view, equip, unequip, use or drop its item.
 * buildMenu offers only the commands the item's flags allow, and onCommand carries them out
 * through the owner's equipment, inventory and tile in TurnManager, then pops itself or clears the
 * screen stack.
 */
package unnamed;

public final class ItemMenuScreen extends MenuScreen {
    private ItemStack stack;

    public ItemMenuScreen(ItemStack i) {
        this.stack = i;
    }

    protected final void onCommand(String l, int i) {
        if (l.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else if (l.equals("Просмотр")) {
            Item item = this.stack.getItem();
            ScreenNavigator.getInstance().push(item.getDescription());
        } else if (l.equals("Одень Шмот")) {
            TurnManager.getInstance().getOwner().getEquipment().equip(
                    this.stack.getItem());
            ScreenNavigator.getInstance().pop();
        } else if (l.equals("Шмот Снять")) {
            TurnManager.getInstance().getOwner().getEquipment().unequip(
                    this.stack.getItem());
            ScreenNavigator.getInstance().pop();
        } else if (l.equals("Оставь Шмот")) {
            Item stackItem;
            // A sealed item is unequipped first, and the item returned by unequip is the one
            // removed from the inventory and moved onto the hero's tile.
            if ((stackItem = this.stack.getItem()).isSealed()) {
                stackItem = TurnManager.getInstance().getOwner().getEquipment().unequip(
                        stackItem);
            }
            final Item remove = TurnManager.getInstance().getOwner().getInventory().remove(stackItem);
            Tile tile;
            (tile = TurnManager.getInstance().getOwner().getTile()).moveTo(remove);
            ScreenNavigator.getInstance().pop();
        } else if (l.equals("Оставь все товары")) {
            Item item = this.stack.getItem();
            Tile tile = null;
            while (item.isSealed()) {
                TurnManager.getInstance().getOwner().getEquipment().unequip(item);
            }
            tile = TurnManager.getInstance().getOwner().getTile();
            // Removes and drops one item per pass until the stack count reaches zero, so the whole
            // stack lands on one tile.
            while (this.stack.getCount() != 0) {

                final Item remove = TurnManager.getInstance().getOwner().getInventory().remove(item);
                tile.moveTo(remove);
            }
            ScreenNavigator.getInstance().pop();
        } else {
            if (l.equals("Используй вещь")) {
                final Item item = this.stack.getItem();
                final Effect ability;
                // The item is consumed only when the ability's apply returns true. In that case
                // screens down to level 4 are cleared and the ability name is shown; otherwise
                // nothing changes.
                if ((ability = item.getAbility()).apply(TurnManager.getInstance().getOwner())) {
                    TurnManager.getInstance().getOwner().getInventory().remove(item);
                    ScreenNavigator.getInstance().clearStack(4);
                    MessageBox msg;
                    (msg = new MessageBox()).setAlignment(2);
                    msg.addLine(ability.getName());
                    ScreenNavigator.getInstance().push(msg);
                }
            }
        }
        // After any command the cursor returns to index 2, the "Назад" row.
        this.selectIndex(2);
    }

    protected final void buildMenu() {
        // The header shows the count and the full name in white, for example "3 : " followed by
        // prefix, name and suffix.
        this.addItemWithValue(this.stack.getCount() + " : " + this.stack.getItem().getPrefix() + this.stack.getItem().getName() + this.stack.getItem().getSuffix(), 0xFFFFFF);

        this.addItem((String) null);
        this.addItem("Назад");
        this.addItem((String) null);
        this.addItem("Просмотр");
        // Unidentified items offer only viewing and dropping. A locked item toggles between equip
        // and unequip by isSealed, and an item that is not locked offers use when isUnusable is
        // true.
        if (this.stack.getItem().isIdentified()) {
            if (this.stack.getItem().isLocked()) {
                if (!this.stack.getItem().isSealed()) {
                    this.addItem("Одень Шмот");
                } else {
                    this.addItem("Шмот Снять");
                }
            } else {
                if (this.stack.getItem().isUnusable()) {
                    this.addItem("Используй вещь");
                }
            }
        }
        this.addItem("Оставь Шмот");

        // Drop-all is offered only for stacks of more than one item.
        if (this.stack.getCount() > 1) {
            this.addItem("Оставь все товары");
        }

        this.selectIndex(2);
        this.setVisibleRows(2);
    }
}
