/*
 * Main shopkeeper menu: heals for gold, opens buy, sell and identify listings, and advances the
 * Rat King quest whenever it is built. Buy listings are given the static healStock and
 * spellbookStock inventories directly, so purchases deplete stock shared by every ShopMenuScreen
 * until buildList replaces it. Sell and identify listings get freshly built inventories taken from
 * the player's items. Healing is two-step: handleButton pushes a ConfirmDialog with this menu as
 * listener, and onConfirm takes the payment.
 */
package unnamed;

/**
 * Main shopkeeper screen, chose the "shop target" of the action
 */
public final class ShopMenuScreen extends Menu implements ConfirmListener {

    /**
     * Static, so the stock outlives any one menu; null until the first buildList creates it.
     */
    private static Inventory2 healStock;
    private static Inventory2 spellbookStock;
    /**
     * Clock.now() value at the last fill, compared against 120000 in buildList.
     */
    private static long lastRestock;

    protected final void handleButton(String cmd, int button) {
        // Back
        if (cmd.equals("Back")) {
            // Get back to the main menu
            ScreenManager.getInstance().popScreen();
        } else if (cmd.equals("Heal")) {
            PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();

            // Missing health; 0 means full health and skips the dialog.
            int value = stats.getMaxHealth() - stats.getHealth().getValue();

            if (value == 0) {
                MessageBox messageBox;
                messageBox = new MessageBox();
                messageBox.addEntry("You are at full health my friend");
                messageBox.setSelectedIndex(2);
                ScreenManager.getInstance().pushScreen(messageBox);
            } else {
                ConfirmDialog confirm;
                confirm = new ConfirmDialog("Heal", "Yes", "No");

                // Price is 80% of missing health, truncated: 47 missing gives 37.6, shown as 37.
                confirm.addEntry("Do you want to get healing for " + (int)(value * 0.8F));
                confirm.setListener(this);
                ScreenManager.getInstance().pushScreen(confirm);
            }

        } else if (cmd.equals("Buy Scrolls")) {
            // Passes the shared stock itself, so ItemBuyScreen's removeItem takes bought scrolls
            // out of it.
            ShopListScreen sls = new ShopListScreen(healStock, true);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Sell Scrolls")) {
            Inventory2 inventory = GameSession.getInstance().getGame().getInventory();

            // Cursor 7 is the one ItemCategoryScreen uses for scrolls; each stack's item is added
            // once per unit of its count into a new inventory.
            ItemCursor cusror = new ItemCursor(inventory, 7);

            // Clone inventory
            Inventory2 inventory2 = new Inventory2();
            while (cusror.hasNext()) {
                ItemStack stack = cusror.next();
                for (int i = 0; i < stack.getCount(); i++) {
                    // Clone item
                    inventory2.addItem(stack.getItem());
                }
            }
            ShopListScreen sls = new ShopListScreen(inventory2, false);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Identify Items")) {
            Inventory2 inventory = GameSession.getInstance().getGame().getInventory();

            // Get unidentified inventory
            Inventory2 inventory2 = new Inventory2();
            // Only stacks whose item is unidentified are gathered, each added once per unit of
            // count.
            for (int i = 0; i < inventory.getStackCount(); i += 1) {
                ItemStack stack = inventory.getStack(i);
                // Item is not identified
                if (stack.getItem().isIdentified() == false) {
                    for (int j = 0; j < stack.getCount(); j++) {
                        // Clone it
                        inventory2.addItem(stack.getItem());
                    }
                }
            }

            // The int constructor always selects identify mode, whatever value is passed.
            ShopListScreen sls = new ShopListScreen(inventory2, 2);

            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Gamble")) {
            RockBagMenu rockbag = new RockBagMenu();
            ScreenManager.getInstance().pushScreen(rockbag);
        } else if (cmd.equals("Buy Spellbooks")) {
            ShopListScreen sls = new ShopListScreen(spellbookStock, true);
            ScreenManager.getInstance().pushScreen(sls);
        } else if (cmd.equals("Sell Spellbooks")) {
            Inventory2 inventory = GameSession.getInstance().getGame().getInventory();

            ItemCursor cusror = new ItemCursor(inventory, 8);

            // Clone inventory
            Inventory2 inventory2 = new Inventory2();
            while (cusror.hasNext()) {
                ItemStack stack = cusror.next();
                for (int i = 0; i < stack.getCount(); i++) {
                    // Clone item
                    inventory2.addItem(stack.getItem());
                }
            }
            ShopListScreen sls = new ShopListScreen(inventory2, false);
            ScreenManager.getInstance().pushScreen(sls);
        }
        
        this.setSelectedIndex(0);
    }

    protected final void buildList() {
    	/* Quests */
    	if (QuestFlags.getInstance().hasFlag("Rat King")) {
            // State 0 becomes 1 while showing the kill message and adding DungeonOverlordQuest, so
            // that happens once; state 1 with that quest missing from the log adds it again only
            // if RegisterCompleter reports unlocked.
            Integer state = QuestFlags.getInstance().getFlag("Rat King");
            RegisterCompleter completer = new RegisterCompleter();
            
            // Mark quest as terminated and open portal to new area
            if (state.intValue() == 0) {
                state = new Integer(1);
                QuestFlags.getInstance().setFlag("Rat King", state);
                MessageBox box = new MessageBox();
                box.addEntry("You have proven your worth! You have killed the Rat King. I have opened a portal to Sigmore village, they have some problems with monsters and I think you will want  to help them.");
                QuestLog.getInstance().addQuest(new DungeonOverlordQuest());
                ScreenManager.getInstance().pushScreen(box);
                
            // Rat King quest is done but the next quest is missing
            } else if (state.intValue() == 1 &&
            	!QuestLog.getInstance().hasQuest("Kill the Dungeon Overlord")) {
            	if (completer.isUnlocked() == true) {
                    QuestLog.getInstance().addQuest(new DungeonOverlordQuest());
            	}
            }
        }
    	
        // Back
        addColoredEntry("Back", 0xFFFFFF);
        // Items to buy
        addEntry((String) null); // Force a LabelCompleter
        addEntry("Heal");
        addEntry("Buy Scrolls");
        addEntry("Sell Scrolls");
        addEntry("Buy Spellbooks");
        addEntry("Sell Spellbooks");
        addEntry("Identify Items");
        if (GameSession.getInstance().getGame().getLevel() > 1) {
            addEntry("Gamble");
        }

        // The first build fills both stocks with five generated items each; scrolls are made for
        // the player's level at that moment, so a later level change shows only after a restock.
        if (healStock == null) {
            lastRestock = Clock.now();
            healStock = new Inventory2();
            healStock.setCapacity(Integer.MAX_VALUE);

            spellbookStock = new Inventory2();
            spellbookStock.setCapacity(Integer.MAX_VALUE);
            for (int i = 0; i < 5; i++) {
                healStock.addItem(ItemGenerator.createScroll(GameSession.getInstance().getGame().getLevel()));
                GameSession.getInstance();
                spellbookStock.addItem(ItemGenerator.createSpellBook());
            }
        } else {
            // Restock every 2 minutes
            if (Clock.now()-lastRestock > 120000) {

                // Restock happens only when buildList runs and more than 120000 has passed on
                // Clock.now(); both stocks are replaced wholesale, dropping any unsold items.
                lastRestock = Clock.now();
                healStock = new Inventory2();
                healStock.setCapacity(Integer.MAX_VALUE);

                Inventory2 inv;
                inv = new Inventory2();
                inv.setCapacity(Integer.MAX_VALUE);
                for (int i = 0; i < 5; i++) {
                    healStock.addItem(ItemGenerator.createScroll(GameSession.getInstance().getGame().getLevel()));

                    // Fill the new spellbook stock
                    GameSession.getInstance();
                    inv.addItem(ItemGenerator.createSpellBook());
                }
                // The spellbook stock is built in a local and swapped in only once it holds all
                // five books.
                spellbookStock = inv;
            }
        }
    }

    public final void onConfirm(String cmd, boolean yes) {
        if (cmd.equals("Heal")) {
            if (yes == true) {
                PlayerStats stats = (PlayerStats)GameSession.getInstance().getGame().getStats();

                // Recomputed at confirm time rather than reusing the dialog's figure, so the
                // charge matches current health.
                int value = stats.getMaxHealth() - stats.getHealth().getValue();

                int price = (int)(value * 0.8F);

                // With too little gold, both gold and health are left untouched.
                if (stats.getGold() < price) {
                    MessageBox box;
                    box = new MessageBox();
                    box.addEntry("You don\'t have enought gold");
                    box.setSelectedIndex(2);
                    ScreenManager.getInstance().pushScreen(box);
                    return;
                }
                stats.setGold(stats.getGold() - price);
                // Healing always restores health to the maximum in one step.
                stats.getHealth().setValue(stats.getMaxHealth());
            }
        }
    }
}
