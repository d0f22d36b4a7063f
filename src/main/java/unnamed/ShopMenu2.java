/*
 * Runs a shop menu whose potion stock is a static inventory shared by every instance; buildMenu
 * creates or renews that stock. onCommand opens an ItemMenu either on the stock for buying or on a
 * copy of the owner's matching items for selling. resetStock discards the stock so the next
 * buildMenu rebuilds it.
 */
package unnamed;

public final class ShopMenu2 extends MenuScreen {
    private static Inventory potionStock;
    private static long stockTime;

    /**
     * Branches match the labels added in buildMenu, so both must change together.
     */
    protected final void onCommand(String command, int index) {
        if (command.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else if (command.equals("Купить зелья")) {
            ScreenNavigator.getInstance().push(new ItemMenu(potionStock, true));
        } else if (command.equals("Продажа зелья")) {
            Inventory src = TurnManager.getInstance().getOwner().getInventory();
            // Each entry is expanded into single items: a count of 3 adds the same item three
            // times to the offer.
            EntryCursor cursor = new EntryCursor(src, 5);

            Inventory offer = new Inventory();
            while (cursor.advance()) {
                IndexedValue entry = cursor.current();
                for (int i = 0; i < entry.getCount(); i++) {
                    offer.addItem(entry.getItem());
                }
            }

            ScreenNavigator.getInstance().push(new ItemMenu(offer, false));
        }

        selectIndex(0);
    }

    protected final void buildMenu() {
        addItemWithValue("Назад", 16777215);
        addItem(null);
        addItem("Купить зелья");
        addItem("Продажа зелья");
        // Stock is five potions sized by the owner's max health. It is rebuilt once more than
        // 120000 has passed on FrameLimiter.getLastFrameTime since the last build.
        if (potionStock == null) {
            stockTime = FrameLimiter.getLastFrameTime();
            potionStock = new Inventory();
            potionStock.setCapacity(2147483647);
            for (int i = 0; i < 5; i++) {
                potionStock.addItem(LootGenerator.createPotion(TurnManager.getInstance().getOwner().getMaxHealth()));
            }
        } else if (FrameLimiter.getLastFrameTime() - stockTime > 120000L) {
            stockTime = FrameLimiter.getLastFrameTime();
            potionStock = new Inventory();
            potionStock.setCapacity(2147483647);
            for (int i = 0; i < 5; i++)
                potionStock.addItem(LootGenerator.createPotion(TurnManager.getInstance().getOwner().getMaxHealth()));
        }
    }

    public static void resetStock() {
        potionStock = null;
    }
}
