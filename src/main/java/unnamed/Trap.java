/*
 * Tile event handler that reacts only to a Player on its tile. A passive trap just opens a
 * locked-chest menu for the tile. An active one clears itself from the tile, drops random loot
 * there and records its index in the game state's quest ids. When revealed, it also harms the hero
 * unless the hero's intellect beats the trap level.
 */
package unnamed;

import java.util.Vector;

public final class Trap implements EventHandler {
    /**
     * Defaults: passive, hidden, type 0, level 1.
     */
    private boolean passive = true;
    private boolean revealed = false;
    private int trapType = 0;
    private static int TYPE_NONE = 0;
    private static int TYPE_TELEPORT = 1;
    private static int TYPE_FIRE = 2;
    private int level = 1;
    private int index;

    public Trap() {
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int num) {
        index = num;
    }

    public final void setLevel(int num) {
        level = num;
    }

    public final void setTrapType(int type) {
        trapType = type;
    }

    public final void reveal(boolean value) {
        revealed = value;
    }

    public final void setPassive(boolean passive) {
        this.passive = passive;
    }

    public final void handle(Tile tile, Unit unit) {
        if (unit instanceof Player) {
            if (passive) {
                ScreenNavigator.getInstance().show(new LockedChestMenu(tile));
            } else {
                tile.getOverlay().setSprite(null);
                tile.setController((EventHandler) null);
                // randomRange(1, 5) items are dropped; a roll above 90 on randomRange(0, 100)
                // gives an item random stats, and one that ends with a bonus is left unidentified.
                int amount = MathUtil.randomRange(1, 5);
                for (int i = 0; i < amount; i++) {
                    if (MathUtil.randomRange(0, 100) > 90) {
                        Item temp = LootGenerator.applyRandomStats(LootGenerator.generateItem(unit.getMaxHealth()));
                        if(temp.hasBonus()) {
                            temp.setIdentified(false);
                        }
                        tile.addListener(temp);
                    } else {
                        tile.addListener(LootGenerator.generateItem(unit.getMaxHealth()));
                    }
                }
                GameState state = MapStack.getInstance().getGameState();
                Vector ids = state.getQuestIds();
                ids.addElement(new Integer(index));
                // Damage and status effects apply only when revealed is set. reveal sets it to
                // the value it is passed.
                if (revealed) {
                    MessageBox log = MenuHolder.getMenu();
                    // The unit's world is cast to HeroStats, so it must be one for any Player that
                    // reaches this code.
                    HeroStats hero = (HeroStats)unit.getWorld();
                    // If no log menu is open, one is opened so the messages have somewhere to go.
                    if (log == null) {
                        MenuHolder.openMenu();
                        log = MenuHolder.getMenu();
                    }
                    // Strictly less: with intellect total 3, a level 2 trap is avoided but a level
                    // 3 trap goes off.
                    if (level < hero.getIntellect().getTotal()) {
                        log.addColoredLine("ловушки (" + level + ")!", 0xff0000);
                        log.addColoredLine("Твоя изобр.спасает тебя от вреда.",
                                0x00ff00);
                    } else {
                        if (trapType == 0) {
                            int dmgValue = MathUtil.randomRange(2, 5);
                            log.addColoredLine("ловушки (" + level + ")!",
                                    0xff0000);
                            log.addColoredLine("Ловушка делает" + dmgValue +
                                    " dmg to you.", 0xff0000);
                            hero.getHealthStat().addBase(-dmgValue);
                        } else if (trapType == TYPE_TELEPORT) {
                            int fire = MathUtil.randomRange(2, 5);
                            int duration = MathUtil.randomRange(2, 5);
                            log.addColoredLine("яд ловушка (" + level + ")!",
                                    0xff0000);
                            log.addColoredLine("Ты был отравлен.", 0xff0000);
                            unit.addEffect(new PoisonStatus(unit, fire, duration, null));
                        } else if (trapType == TYPE_FIRE) {
                            int fire = MathUtil.randomRange(2, 5);
                            int duration = MathUtil.randomRange(2, 5);
                            log.addColoredLine("огненная ловушка (" + level +
                                    ")!", 0xff0000);
                            log.addColoredLine("Ты был подожжен.", 0xff0000);
                            unit.addEffect(new FireAttack(unit, fire, duration, null));
                        }
                        // Death is checked only on this branch and only on the health base, so a
                        // damage roll of 5 at base 5 kills at once.
                        if (hero.getHealthStat().getBase() <= 0) {
                            unit.die();
                            log.addColoredLine(hero.getName() +" was killed",
                                    0xff0000);
                        }
                    }
                }
            }
        }
    }
}
