/*
 * Runs the main play screen: it shows the current map, the hero's stats and status icons, and
 * turns key and touch input into queued hero actions or pushed menus. init must run first, because
 * it creates the hero, the map renderer, the HUD sprites and, when enabled, the on-screen buttons
 * that draw, setActive and update all read. setActive moves the camera and switches turns between
 * the hero and the other units through TurnManager, using the playerTurn flag. update only queues
 * an action while that flag is set and no action is pending. release empties the shared singletons
 * the screen filled.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends BaseScreen {
    /**
     * Draws the current map; it is recreated in init and nulled in release.
     */
    private MapRenderer battle;
    private TurnManager game;
    /**
     * True while the hero may act; setActive flips it when an action or a unit round completes,
     * and update ignores input while it is false.
     */
    private boolean playerTurn = true;
    private Button heartIcon;
    private Button starIcon;
    private Sprite2 levelUpIcon;
    private Sprite2 aiTurnIcon;
    private Sprite2 bowIcon;
    private Sprite2 swordIcon;
    private Sprite2 overloadIcon;
    private Sprite2 poisonIcon;
    private Sprite2 fireIcon;
    private Sprite2 doorIcon;
    private Sprite2 noManaIcon;
    /**
     * Helper that is moved to the hero's tile with argument 2 after each move, map change or
     * refresh request.
     */
    private FieldOfView trail = new FieldOfView();
    /**
     * Set only by the no-argument constructor; init then loads a saved game instead of starting
     * the new-game quest.
     */
    private boolean introPending = false;

    private GameOptions controls;
    private Button upButton;
    private Button downButton;
    private Button leftButton;
    private Button rightButton;
    private Button aimButton;
    private Button castButton;
    private Button namesButton;
    private Button menuButton;

    /**
     * Milliseconds that a held direction must wait before it repeats.
     */
    private static long actionCooldown = 350L;
    /**
     * Static, so the repeat timing carries across instances of this screen. Starting at the
     * cooldown lets the first press act at once.
     */
    private static long actionTimer = 350L;
    /**
     * Separate repeat timer for the touch direction buttons, so key and touch repeats do not reset
     * each other.
     */
    private static long touchTimer = BattleScreen.actionCooldown;


    public BattleScreen(byte b) {
    }

    public BattleScreen() {
        this.introPending = true;
    }

    public final void draw(Graphics graphics, boolean force) {
        // Either a forced draw or an open TargetSelector repaints the whole screen, so the map
        // shows behind the targeting overlay.
        if (force || TargetSelector.active) {
            RenderContext.graphics = graphics;
            // Rebinds the renderer to the top map on every frame, so a map change made elsewhere
            // appears without rebuilding the renderer.
            battle.setMap(MapStack.getInstance().getCurrentMap());
            trail.setMap(battle.getMap());
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, super.graphics.getWidth(), super.graphics.getHeight());
            battle.drawText();
            HeroStats stats = (HeroStats) game.getOwner().getStats();

            // Pick the health text colour from the current/maximum ratio
            float f;
            // A ratio of 0.3 or less is red, below 0.5 is yellow, otherwise green. For example
            // 15/50 = 0.3 is red and 20/50 = 0.4 is yellow. A zero maximum with zero health gives
            // NaN, which fails both tests and shows green.
            if ((f = (float) (stats.getHealthStat().getValue()) / (float) stats.getMaxHealth()) <= 0.3) {
                graphics.setColor(0xff0000);
            } else if (f < 0.5) {
                graphics.setColor(0xffff00);
            } else {
                graphics.setColor(0x00ff00);
            }

            // Health as a text
            String hpText = "" + stats.getHealthStat().getValue() + "/" + stats.getMaxHealth();
            heartIcon.draw(graphics);
            graphics.drawString(hpText, 16, 1, Graphics.TOP | Graphics.LEFT);

            String manaText = "" + stats.getManaStat().getValue() + "/" + stats.getMaxMana();
            // Pick the mana text colour from the current/maximum ratio
            if ((f = (float) stats.getManaStat().getValue() / (float) stats.getMaxMana()) <= 0.3) {
                graphics.setColor(0xff0000);
            } else if (f < 0.5) {
                graphics.setColor(0xffff00);
            } else {
                graphics.setColor(0x00ff00);
            }

            // Mana as a text
            int x = 20 + Font.getDefaultFont().stringWidth(hpText);
            starIcon.setPosition(x + 16, 1);
            starIcon.draw(graphics);
            graphics.drawString(manaText, x + 16 + 16, 1, Graphics.TOP | Graphics.LEFT);
            // Status icons run left to right along the bottom row, 17 px apart. Each icon that is
            // shown pushes the next one over, so only the active icons are packed together.
            int iconx = 2;

            // Draw status icons
            if (stats.getLevel2() != 0) {
                levelUpIcon.draw(graphics, 2, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                iconx += 17;
            }

            Item weapon = game.getOwner().getEquipment().getWeapon();
            if (weapon != null) {
                if (weapon.getRange() > 0) {
                    bowIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                } else {
                    swordIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                }
                iconx += 17;
            }

            if (game.isBattleEnded()) {
                noManaIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                iconx += 17;
            }
            if (game.getOwner().getInventory().size() != 0) {
                overloadIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                iconx += 17;
            }
            if (game.getOwner().isPoisoned()) {
                poisonIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                iconx += 17;
            }
            if (game.getOwner().isFrozen()) {
                fireIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
                iconx += 17;
            }
            if (game.getOwner().isBlocked()) {
                doorIcon.draw(graphics, iconx, super.graphics.getHeight() - 17, Graphics.TOP | Graphics.LEFT);
            }
            // The turn indicator is placed after the mana text in the same way that the mana block
            // follows the health text.
            int x2 = x + 20 + Font.getDefaultFont().stringWidth(manaText);

            // Zero moves shows a green "Go"; otherwise the yellow count of remaining moves is
            // shown.
            if (game.getOwner().getMoves() == 0) {
                graphics.setColor(0x00ff00);
                aiTurnIcon.draw(graphics, x2 + 16 + 16, 2, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Go", x2 + 16 + 16 + 18, 1, Graphics.TOP | Graphics.LEFT);

            } else {
                graphics.setColor(0xffff00);
                aiTurnIcon.draw(graphics, x2 + 16 + 16, 2, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("" + game.getOwner().getMoves(), x2 + 16 + 16 + 18, 1, Graphics.TOP | Graphics.LEFT);
            }

            // The touch buttons are drawn only when this option is on and targeting is not active,
            // so they never cover the target overlay.
            if (controls.isSoundOn() && !TargetSelector.active) {
                upButton.draw(graphics);
                downButton.draw(graphics);
                leftButton.draw(graphics);
                rightButton.draw(graphics);
                namesButton.draw(graphics);
                menuButton.draw(graphics);
                castButton.draw(graphics);
                // The aim button appears only for a weapon with positive range, which matches the
                // checks update makes before it opens targeting.
                if (weapon != null) {
                    if (weapon.getRange() > 0) {
                        aimButton.draw(graphics);
                    }
                }
            }
        }
    }

    public final void setActive(boolean force) {
        if (force || TargetSelector.active) {
            // Frame delta is in milliseconds; the renderer and TurnManager take seconds.
            float frameSec = FrameLimiter.getFrameDelta() / 1000.0f;
            // After a map change the camera snaps (true) instead of easing, the trail is moved
            // onto the new map, and the turn restarts with the hero and zero moves.
            if (MapStack.getInstance().isDirty()) {
                battle.setOffset((int) game.getOwner().getPosX(), (int) game.getOwner().getPosY(), true, frameSec);
                MapStack.getInstance().markClean(false);
                trail.setMap(MapStack.getInstance().getCurrentMap());
                trail.moveTo((int) game.getOwner().getPosX(), (int) game.getOwner().getPosY(), 2);
                playerTurn = true;
                game.getOwner().setMoves(0);
            } else {
                battle.setOffset((int) game.getOwner().getPosX(), (int) game.getOwner().getPosY(), false, frameSec);
            }
            // Leaving the battle or opening a queued menu happens only while the renderer reports
            // that it is not idle.
            if (!battle.isIdle()) {
                if (game.getOwner().isBattleEnded()) {
                    ScreenNavigator.getInstance().resetTo(new MainMenuScreen());
                }
                if (!MenuHolder.isMenuClosed()) {
                    ScreenNavigator.getInstance().push(MenuHolder.getMenu());
                    MenuHolder.closeMenu();
                }
            }

            // A step is taken only while TurnManager is not paused and the renderer is not idle.
            if (!TurnManager.getInstance().isPaused() && !battle.isIdle()) {
                if (playerTurn) {
                    // tryAct returns true once the hero's queued action has finished. If that left
                    // a positive move count, control passes to the units, which are refreshed
                    // first. The action is cleared so update will accept new input.
                    if (game.tryAct(frameSec)) {
                        final Player p = game.getOwner();
                        if (p.getMoves() > 0) {
                            playerTurn = false;
                        }
                        game.refreshUnits();
                        game.getOwner().getActionQueue().setAction(null);
                        ActorRegistry.getInstance().removeByKind(ActorKind.DEFAULT);
                        trail.moveTo((int) game.getOwner().getPosX(), (int) game.getOwner().getPosY(), 2);
                    }
                } else {
                    // When the units' round finishes, the hero's moves drop by getMaxMoves(). For
                    // example 5 moves with a maximum of 3 leaves 2, which is non-zero, so the
                    // units are refreshed and act again. A unit that is still ready also keeps the
                    // turn away from the hero.
                    if (game.advanceUnits(frameSec)) {
                        playerTurn = true;
                        game.restoreQueue();
                        ActorRegistry.getInstance().removeByKind(ActorKind.DEFAULT);
                        final Player p = game.getOwner();
                        p.setMoves(p.getMoves() - p.getMaxMoves());
                        if (game.hasReadyUnit()) {
                            playerTurn = false;
                        } else if (p.getMoves() != 0) {
                            playerTurn = false;
                            game.refreshUnits();
                        }
                    }
                }
            }
            // One-shot request raised elsewhere: the trail is moved once and the flag is cleared.
            if (FieldOfView.getEnabled()) {
                trail.moveTo((int) game.getOwner().getPosX(), (int) game.getOwner().getPosY(), 2);
                FieldOfView.setEnabled(false);
            }
        }
    }

    public final void update() {
        // Both timers always advance, even on frames where input is ignored below, so a cooldown
        // keeps running while units act.
        actionTimer += FrameLimiter.getFrameDelta();
        touchTimer += FrameLimiter.getFrameDelta();
        if (!playerTurn || game.getOwner().getActionQueue().getAction() != null) {
            return;
        }
        if (game.getOwner().getStats().getHealthStat().getValue() <= 0) {
            return;
        }
        // Consumes a target chosen in TargetSelector. A "DistanceAttack" target becomes a
        // TileEffect action. Any other name is only checked against the selector's filter, and a
        // failed check shows a message.
        if (TargetSelector.hasTarget()) {
            if (TargetSelector.getName().equals("DistanceAttack")) {
                Unit taken;
                if ((taken = TargetSelector.takeTarget()) != null) {
                    TileEffect fx = new TileEffect(taken);
                    game.getOwner().getActionQueue().setAction(fx);
                    return;
                }
            } else {
                Unit taken = TargetSelector.takeTarget();
                if (!TargetSelector.targetFilter.isValid(taken)) {
                    MessageBox msg;
                    (msg = new MessageBox()).addLine("Нет выбранных целей");
                    msg.setAlignment(2);
                    ScreenNavigator.getInstance().push(msg);
                    return;
                }
            }
        }
        // One-shot keys use isKeyJustPressed, so menus open once per press. Direction and names
        // keys use isKeyPressed, so holding them repeats.
        if (KeyState.isKeyJustPressed('5')) {
            ScreenNavigator.getInstance().push(new MainMenu());

        } else if (KeyState.isKeyJustPressed('1')) {
            Item weapon = game.getOwner().getEquipment().getWeapon();
            if (weapon != null) {
                // Aiming opens only for a weapon with positive range, and that range limits the
                // selector.
                if (weapon.getRange() > 0) {

                    ScreenNavigator.getInstance().push(new TargetSelector());
                    TargetSelector.setMessage("DistanceAttack");
                    TargetSelector.setRange(weapon.getRange());
                }
            }
        } else if (KeyState.isKeyJustPressed('3')) {
            ScreenNavigator.getInstance().push(new SpellMenu());
        } else if (KeyState.isKeyJustPressed('9')) {
            Spell spell = game.getOwner().getSpells().getSpell();
            // Shows the name of the current spell only when one exists and isFree() is false.
            if (spell != null && !spell.isFree()) {
                MessageBox msg;
                (msg = new MessageBox()).addLine(spell.getName());
                msg.setAlignment(2);
                ScreenNavigator.getInstance().push(msg);
            }

        } else if (KeyState.isKeyPressed('7')) {
            battle.requestText();
        } else if (KeyState.isKeyPressed('8')) {
            // Keypad layout: 2 is direction 0, 8 is 1, 4 is 2 and 6 is 3, the same mapping as the
            // up, down, left and right touch buttons. After an action the timer is 0, so at about
            // 50 ms per frame a held key acts again after 7 frames.
            if (BattleScreen.actionTimer >= BattleScreen.actionCooldown) {
                this.castSpell(1);
                BattleScreen.actionTimer = 0;
            }
        } else if (KeyState.isKeyPressed('2')) {
            if (BattleScreen.actionTimer >= BattleScreen.actionCooldown) {
                this.castSpell(0);
                BattleScreen.actionTimer = 0;
            }
        } else if (KeyState.isKeyPressed('6')) {
            if (BattleScreen.actionTimer >= BattleScreen.actionCooldown) {
                this.castSpell(3);
                BattleScreen.actionTimer = 0;
            }
        } else if (KeyState.isKeyPressed('4')) {
            if (BattleScreen.actionTimer >= BattleScreen.actionCooldown) {
                this.castSpell(2);
                BattleScreen.actionTimer = 0;
            }
        } else {
            // With no key held the timer is refilled, so the next press moves immediately and does
            // not wait out the remaining cooldown.
            BattleScreen.actionTimer = BattleScreen.actionCooldown;
        }
        // Called after every key check in this frame.
        KeyState.latchKeys();

        if (controls.isSoundOn()) {
            // Button values are cleared each frame and set to 1 only for the button under the
            // pointer, so the mark lasts while it is held.
            upButton.setValue(0);
            downButton.setValue(0);
            leftButton.setValue(0);
            rightButton.setValue(0);
            namesButton.setValue(0);
            if (KeyState.isPointerPressed() || KeyState.isPointerDragged()) {
                int x = KeyState.getPointerX();
                int y = KeyState.getPointerY();
                if (heartIcon.contains(x, y)) {
                    // The category screen is pushed last, so it appears above the equipment menu.
                    ScreenNavigator.getInstance().push(new EquipmentMenu());
                    ScreenNavigator.getInstance().push(new CategoryScreen(4));

                } else if (starIcon.contains(x, y)) {
                    ScreenNavigator.getInstance().push(new SpellMenu());
                }
                if (upButton.contains(x, y)) {
                    upButton.setValue(1);
                    if (BattleScreen.touchTimer >= BattleScreen.actionCooldown) {
                        this.castSpell(0);
                        BattleScreen.touchTimer = 0;
                    }
                } else if (downButton.contains(x, y)) {
                    downButton.setValue(1);
                    if (BattleScreen.touchTimer >= BattleScreen.actionCooldown) {
                        this.castSpell(1);
                        BattleScreen.touchTimer = 0;
                    }
                } else if (leftButton.contains(x, y)) {
                    leftButton.setValue(1);
                    if (BattleScreen.touchTimer >= BattleScreen.actionCooldown) {
                        this.castSpell(2);
                        BattleScreen.touchTimer = 0;
                    }
                } else if (rightButton.contains(x, y)) {
                    rightButton.setValue(1);
                    if (BattleScreen.touchTimer >= BattleScreen.actionCooldown) {
                        this.castSpell(3);
                        BattleScreen.touchTimer = 0;
                    }
                } else {
                    // A touch outside the four direction buttons refills the touch timer, so the
                    // next tap on one of them acts at once.
                    BattleScreen.touchTimer = BattleScreen.actionCooldown;
                }
                if (namesButton.contains(x, y)) {
                    battle.requestText();
                    namesButton.setValue(1);
                } else if (menuButton.contains(x, y)) {
                    ScreenNavigator.getInstance().push(new MainMenu());
                } else if (castButton.contains(x, y)) {
                    ScreenNavigator.getInstance().push(new SpellMenu());
                } else if (aimButton.contains(x, y)) {
                    Item weapon = game.getOwner().getEquipment().getWeapon();
                    if (weapon != null) {
                        if (weapon.getRange() > 0) {
                            ScreenNavigator.getInstance().push(new TargetSelector());
                            TargetSelector.setMessage("DistanceAttack");
                            TargetSelector.setRange(weapon.getRange());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the shared TurnManager and gives it a fresh Player before the save is loaded or the new
     * game starts.
     */
    public final void init() {
        game = TurnManager.getInstance();
        Player player = new Player();
        game.setOwner(player);
        if (this.introPending) {
            this.introPending = false;
            // If loading fails, the method returns before the map, renderer, icons and buttons are
            // created.
            if (!SaveGame.load()) {
                return;
            }
        } else {
            // The new-game path adds the quest entity and pushes the intro message, which shows
            // above this screen.
            EntityManager.getInstance().addEntity(new KingRatQuest());
            MessageBox msg;
            (msg = new MessageBox()).addLine("Ты молодой герой и стремишся доказать свою ценность. Твоя первая задача заключается в зачистке катакомб от крыс,после этого,поговори со старостой. УДАЧИ.");
            ScreenNavigator.getInstance().push(msg);
        }
        // The map is pushed before the renderer is built, because the renderer is created from the
        // current map.
        MapStack.getInstance().push(1, 1);
        SpriteEffect playerSpr = new SpriteEffect(new Sprite2("/warrior.png"));
        playerSpr.setMode(1);
        player.addEffect(playerSpr);
        battle = new MapRenderer(MapStack.getInstance().getCurrentMap());
        battle.setTileSize(26);
        // The map view starts 20 px down, leaving the top row for the health, mana and turn text
        // drawn in draw.
        battle.setViewport(0, 20, super.graphics.getWidth(), super.graphics.getHeight());
        battle.setOffset((int) player.getPosX(), (int) player.getPosY(), true, 1.0f);
        TargetSelector.setMap(battle);
        heartIcon = new Button("/heart.png");
        heartIcon.setPosition(1, 3);
        starIcon = new Button("/star.png");
        levelUpIcon = new Sprite2("/levelUp.png");
        aiTurnIcon = new Sprite2("/aiTurn.png");
        bowIcon = new Sprite2("/bow.png");
        swordIcon = new Sprite2("/sword.png");
        overloadIcon = new Sprite2("/overload.png");
        poisonIcon = new Sprite2("/poisonIcon.png");
        fireIcon = new Sprite2("/fireIcon.png");
        doorIcon = new Sprite2("/door_closed1.png");
        noManaIcon = new Sprite2("/noMana.png");
        TextRenderer.defaultImage = new Sprite2("/text.png", 11, 15);


        controls = new GameOptions();

        // Buttons are right-aligned from the screen size. On a 240x320 screen, right sits at (209,
        // 240), left at (178, 240), and up and down at x 194, one row above and below. That places
        // them midway between left and right, with cast, menu and names stacked above.
        if (controls.isSoundOn()) {
            upButton = new Button("/upB.png", 30, 30);
            downButton = new Button("/downB.png", 30, 30);
            leftButton = new Button("/leftB.png", 30, 30);
            rightButton = new Button("/rightB.png", 30, 30);
            aimButton = new Button("/aimB.png", 30, 30);
            castButton = new Button("/castB.png", 30, 30);
            namesButton = new Button("/namesB.png", 30, 30);
            menuButton = new Button("/menuB.png", 30, 30);
            int x = super.graphics.getWidth();
            int y = super.graphics.getHeight();
            rightButton.setPosition(x - 30 - 1, y - 20 - 30 - 30);
            leftButton.setPosition(x - 30 - 1 - 30 - 1, y - 20 - 30 - 30);
            upButton.setPosition(x - 30 - 1 - 15, y - 20 - 30 - 30 - 30 + 1);
            downButton.setPosition(x - 30 - 1 - 15, y - 20 - 30);
            castButton.setPosition(x - 30 - 1, y - 20 - 30 - 30 - 30 + 1 - 30);
            aimButton.setPosition(x - 30 - 1 - 30 - 1 - 15, y - 20 - 30);
            menuButton.setPosition(x - 30 - 1, y - 20 - 30 - 30 - 30 + 1 - 30 - 30 - 1);
            namesButton.setPosition(x - 30 - 1, y - 20 - 30 - 30 - 30 + 1 - 30 - 30 - 30 - 2);
        }
    }

    /**
     * Clears the units and the global map, entity and flag stores, so a later game starts empty.
     * The fields are nulled, so this screen cannot draw again until init runs.
     */
    public final void release() {
        game.clearUnits();
        game = null;
        battle = null;
        MapStack.getInstance().clear();
        EntityManager.getInstance().clearEntities();
        PersistentFlags.getInstance().clear();
    }

    // Queues the hero's action for one step in the given direction
    private void castSpell(int direction) {
        // The finder returns null when no move is possible in that direction. The trail is then
        // moved back to the hero, and a null action is queued.
        PathFinder2 pathMgr = new PathFinder2(MapStack.getInstance().getCurrentMap());
        TargetAction action;
        if ((action = pathMgr.findMoveTarget(game.getOwner(), direction)) != null) {
            Tile tile = pathMgr.getTileInDirection(game.getOwner(), direction);
            Unit occupant;
            // An occupied target tile changes the action: a DummyCreature only has its listener
            // notified and nothing is queued, while any other occupant gets a WalkAction in that
            // direction.
            if ((occupant = tile.getOccupant()) != null) {
                if (occupant instanceof DummyCreature) {
                    DummyCreature d;
                    (d = (DummyCreature) occupant).notifyListener();
                    action = null;
                } else {
                    action = new WalkAction(game.getOwner(), direction);
                }
            }
        } else {
            trail.moveTo((int) game.getOwner().getPosX(), (int) game.getOwner().getPosY(), 2);
        }
        game.getOwner().getActionQueue().setAction(action);
    }
}
