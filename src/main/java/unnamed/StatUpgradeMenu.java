/*
 * Lets the user tune a monster created by name on the current map; the constructor places it two
 * units to the right of the owner. buildMenu lists seven numeric rows plus Cancel and Exit, and
 * onPointer changes the row under the pointer by one and rewrites its label. onCommand either
 * removes the monster and closes this screen, or closes three screens without removing it. Rows 0
 * to 3 read the monster's world object, cast to Player2, and rows 4 to 6 read the monster itself.
 */
package unnamed;

public final class StatUpgradeMenu extends MenuScreen {
    private Monster window;

    public StatUpgradeMenu(String name) {
        Level map = MapStack.getInstance().getCurrentMap();
        window = MonsterFactory.createByName(MapStack.getInstance().getCurrentX(), map, name);

        float x = TurnManager.getInstance().getOwner().getPosX();
        float y = TurnManager.getInstance().getOwner().getPosY();
        window.setPosition(x + 2.0f, y);
    }

    protected final void onCommand(String command, int index) {
        if (command.equals("Cancel")) {
            window.removeFromMap();
            ScreenNavigator.getInstance().pop();
            return;
        }
        if (command.equals("Exit")) {
            ScreenNavigator.getInstance().pop();
            ScreenNavigator.getInstance().pop();
            ScreenNavigator.getInstance().pop();
        }
    }

    /**
     * dir 4 lowers the row by one and any other dir raises it; indices 7 and 8, the command rows,
     * change nothing. Nothing clamps the values, so they can fall below zero.
     */
    protected final void onPointer(int index, int dir) {
        Player2 player = (Player2) window.getWorld();

        if (dir == 4) {
            // Rows 0 and 1 pass the current value plus or minus one to addMaxHealth or addMaxMana,
            // then show getHealth or getMana again.
            if (index == 0) {
                player.addMaxHealth(player.getHealth() - 1);
                replaceItem("Att: " + player.getHealth(), index);
            }
            if (index == 1) {
                player.addMaxMana(player.getMana() - 1);
                replaceItem("Def:" + player.getMana(), index);
            }
            if (index == 2) {
                // Rows 2 to 6 set the new value directly: getMaxMana 20 with dir 4 becomes 19, and
                // the row reads "HP: 19".
                player.setMaxMana(player.getMaxMana() - 1);
                replaceItem("HP: " + player.getMaxMana(), index);
            }
            if (index == 3) {
                player.setMaxHealth(player.getMaxHealth() - 1);
                replaceItem("Mana:" + player.getMaxHealth(), index);
            }
            if (index == 4) {
                window.setMaxDamage(window.getMaxDamage() - 1);
                replaceItem("Max DMG:" + window.getMaxDamage(), index);
            }
            if (index == 5) {
                window.setMinDamage(window.getMinDamage() - 1);
                replaceItem("Min DMG:" + window.getMinDamage(), index);
            }
            if (index == 6) {
                window.setSpawnChance(window.getSpawnChance() - 1);
                replaceItem("Drop FREQ: " + window.getSpawnChance(), index);
            }
        } else {
            if (index == 0) {
                player.addMaxHealth(player.getHealth() + 1);
                replaceItem("Att: " + player.getHealth(), index);
            }
            if (index == 1) {
                player.addMaxMana(player.getMana() + 1);
                replaceItem("Def:" + player.getMana(), index);
            }
            if (index == 2) {
                player.setMaxMana(player.getMaxMana() + 1);
                replaceItem("HP: " + player.getMaxMana(), index);
            }
            if (index == 3) {
                player.setMaxHealth(player.getMaxHealth() + 1);
                replaceItem("Mana:" + player.getMaxHealth(), index);
            }
            if (index == 4) {
                window.setMaxDamage(window.getMaxDamage() + 1);
                replaceItem("Max DMG:" + window.getMaxDamage(), index);
            }
            if (index == 5) {
                window.setMinDamage(window.getMinDamage() + 1);
                replaceItem("Min DMG:" + window.getMinDamage(), index);
            }
            if (index == 6) {
                window.setSpawnChance(window.getSpawnChance() + 1);
                replaceItem("Drop FREQ: " + window.getSpawnChance(), index);
            }
        }
    }

    protected final void buildMenu() {
        Player2 player = (Player2) window.getWorld();

        // Row order here is the index order onPointer relies on. Labels and getters pair as
        // written, so the HP row reads getMaxMana.
        addItem("Att: " + player.getHealth());
        addItem("Def:" + player.getMana());
        addItem("HP: " + player.getMaxMana());
        addItem("Mana:" + player.getMaxHealth());
        addItem("Max DMG:" + window.getMaxDamage());
        addItem("Min DMG:" + window.getMinDamage());
        addItem("Drop FREQ: " + window.getSpawnChance());
        addItem("Cancel");
        addItem("Exit");
    }
}
