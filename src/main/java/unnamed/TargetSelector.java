/*
 * A combat targeting screen. init() collects visible Monster occupants in a square around the
 * player. If there are none it pops itself; otherwise it aims the cursor at the first one.
 * setActive() is called once per step to animate the cursor toward its target, and update() reads
 * input only after the cursor has arrived. Keys 5, 2 and 1, or three touch buttons, confirm,
 * cancel or cycle the target. The choice is left in a static field and read once through
 * takeTarget(). release() clears the list and raises a one-shot redraw flag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * This class is strictly for combat targets.
 */
public final class TargetSelector extends BaseScreen {
    // Sprite holding cursor on Unit sprite
    private static Sprite2 cursorImage;
    
    /**
     * The buttons are static, created once in init() and shared by every instance.
     */
    private static Button nextTarget;
    
    private static Button cancelTargetting;

    private static Button confirmTarget;

    private GameOptions gameplayCheck;

    private float cursorX;

    private float cursorY;
    
    private float targetX;

    private float targetY;
    
    /**
     * Set true at the end of init() and false in release().
     */
    public static boolean active = false;

    // Screen offset of the map used to place the cursor
    private static BattleObject currentMap;

    // If this is true, the cursor and buttons will be
    // rendered.
    private boolean enabled;

    // Vector holding Units that are within target range
    private Vector targets;

    // Index into targetting options
    private int targetIndex;

    // To detect if we have finished moving cursor
    // so we know if we can poll keys or not.
    private boolean moved;
    
    /**
     * Tiles moved per setActive() call on each axis, so a 2-tile move takes about ten calls.
     */
    private float cursorSpeed;
    
    // Set to the unit that the user selected
    private static Unit selectedTarget;
    
    /**
     * Raised by release() and cleared by consumeRedraw().
     */
    private static boolean redraw;

    private static String message;
    
    /**
     * Radius of the target search in tiles; 0 means the default radius of 2.
     */
    private static int range;
    
    public static Spell eventHandler;
    
    static {
        redraw = false;
        range = 0;
    }

    public TargetSelector() {
        enabled = true;
        
        targets = new Vector();

        targetIndex = 0;
        
        moved = false;

        cursorSpeed = 0.2f;
    }

    /**
     * Must be set before render(), which offsets the cursor by this object's position.
     */
    public static void setMap(final BattleObject map) {
        TargetSelector.currentMap = map;
    }
    
    public final void render(final Graphics g,
                             final boolean top) {
        if(enabled) {
            // Each cell is 26 pixels: cursorX 3 draws at the map's x + 78. The y position gets a
            // further 20 pixels.
            cursorImage.draw(g,
                             (int)(currentMap.getPosX() + (cursorX * 26)),
                             ((int)(currentMap.getPosY() + (cursorY * 26))) + 20,
                             20);
            // The touch buttons are drawn only when isSoundOn() is true, the same condition under
            // which init() creates them.
            if(gameplayCheck.isSoundOn()) {
                nextTarget.draw(g);
                confirmTarget.draw(g);
                cancelTargetting.draw(g);
            }
        }
    }
    
    /**
     * Advances the cursor animation, wrapping when the last frame is passed. Each axis then steps
     * cursorSpeed toward its target and snaps when less than a step remains. moved ends true only
     * if neither axis still had a full step to take: cursorX 1 with targetX 3 moves to 1.2 and
     * leaves moved false.
     */
    public final void setActive(final boolean val) {
        if(enabled) {
            if(cursorImage.advanceFrame()) {
                cursorImage.resetFrame();
            }
            
            moved = true;
            
            // update position (animate)
            if(cursorX != targetX) {
                if(targetX > cursorX) {
                    if(targetX - cursorX < cursorSpeed) {
                        cursorX = targetX;
                    } else {
                        cursorX += cursorSpeed;
                        moved = false;
                    }
                } else {
                    if(cursorX - targetX < cursorSpeed) {
                        cursorX = targetX;
                    } else {
                        cursorX -= cursorSpeed;
                        moved = false;
                    }
                }
            }

            if(cursorY != targetY) {
                if(targetY > cursorY) {
                    if(targetY - cursorY < cursorSpeed) {
                        cursorY = targetY;
                    } else {
                        cursorY += cursorSpeed;
                        moved = false;
                    }
                } else {
                    if(cursorY - targetY < cursorSpeed) {
                        cursorY = targetY;
                    } else {
                        cursorY -= cursorSpeed;
                        moved = false;
                    }
                }
            }
        }
    }

    public final void update() {
        // Input is ignored until the cursor has settled on its target.
        if(moved) {
            if(enabled) {
                // key '5'
                if(KeyState.isKeyJustPressed(53)) {
                    ScreenNavigator.getInstance().pop();
                    
                    // targets is non-empty here, because an empty list disables the screen in
                    // init().
                    selectedTarget = (Unit)targets.elementAt(targetIndex);
                // key '2'
                } else if(KeyState.isKeyJustPressed(50)) {
                    ScreenNavigator.getInstance().pop();
                    
                    selectedTarget = null;
                // key '1'
                } else if(KeyState.isKeyJustPressed(49)) {
                    // Cycling wraps back to index 0 past the last target. Target coordinates are
                    // truncated to whole tiles to match the cursor's grid.
                    ++targetIndex;

                    if(targets.size() <= targetIndex) {
                        targetIndex = 0;
                    }

                    final Unit target;

                    target = (Unit)targets.elementAt(targetIndex);

                    targetX = (int)target.getPosX();
                    targetY = (int)target.getPosY();
                }
                
                KeyState.latchKeys();

                if(gameplayCheck.isSoundOn()) {
                    // A press highlights the button under the pointer by setting its value to 1. A
                    // release acts only if it lands on a button that is highlighted, so pressing
                    // "next" and releasing over "confirm" does nothing. All values are reset
                    // afterwards.
                    if(KeyState.isPointerPressed()) {
                        nextTarget.setValue(0);
                        confirmTarget.setValue(0);
                        cancelTargetting.setValue(0);

                        final int x, y;

                        x = KeyState.getPointerX();
                        y = KeyState.getPointerY();

                        if(nextTarget.contains(x, y)) {
                            nextTarget.setValue(1);
                        } else if(confirmTarget.contains(x, y)) {
                            confirmTarget.setValue(1);
                        } else if(cancelTargetting.contains(x, y)) {
                            cancelTargetting.setValue(1);
                        }
                    } else if(KeyState.consumePointerRelease()) {
                        final int x, y;

                        x = KeyState.getPointerX();
                        y = KeyState.getPointerY();

                        if(nextTarget.contains(x, y)) {
                            // target next Unit
                            if(nextTarget.getValue() == 1) {
                                ++targetIndex;

                                if(targets.size() <= targetIndex) {
                                    targetIndex = 0;
                                }

                                final Unit target;

                                target = (Unit)targets.elementAt(targetIndex);

                                targetX = (int)target.getPosX();
                                targetY = (int)target.getPosY();
                            }
                        } else if(confirmTarget.contains(x, y)) {
                            // confirm current target
                            if(confirmTarget.getValue() == 1) {
                                ScreenNavigator.getInstance().pop();
                            
                                selectedTarget = (Unit)targets.elementAt(targetIndex);
                            }
                        } else if(cancelTargetting.contains(x, y)) {
                            // exit target selection without a target
                            if(cancelTargetting.getValue() == 1) {
                                ScreenNavigator.getInstance().pop();
                    
                                selectedTarget = null;
                            }
                        }

                        nextTarget.setValue(0);
                        confirmTarget.setValue(0);
                        cancelTargetting.setValue(0);
                    }
                }
            }        
        }
    }

    public final void init() {
        gameplayCheck = new GameOptions();
        
        // Assets are built on first use, and again if the buttons are missing while isSoundOn()
        // now returns true.
        if(cursorImage == null || (nextTarget == null && gameplayCheck.isSoundOn())) {
            cursorImage = new Sprite2("/cursor.png", 26, 26);
            
            if(gameplayCheck.isSoundOn()) {
                final int width, height;

                width = canvas.getWidth();
                height = canvas.getHeight();
            
                nextTarget = new Button("/rightB.png", 30, 30);
                confirmTarget = new Button("/okB.png", 30, 30);
                cancelTargetting = new Button("/cancelB.png", 30, 30);
            
                // The buttons are stacked at the right edge, 31 pixels from it, above a 20-pixel
                // bottom margin with 1-pixel gaps. On a screen 320 pixels high, cancel sits at y
                // 270, confirm at 239 and next at 208.
                cancelTargetting.setPosition(width - 30 - 1,
                                            height - 20 - 30);
            
                confirmTarget.setPosition(width - 30 - 1,
                                            height - 20 - 30 - 30 - 1);

                nextTarget.setPosition(width - 30 - 1,
                                            height - 20 - 30 - 30 - 30 - 2);
            }
        }
        
        final int[] seq;
            
        // The sequence and delay are reapplied on every init(), because the cursor sprite is
        // shared.
        seq = new int[4];
        seq[0] = 0;
        seq[1] = 1;
        seq[2] = 2;
        seq[3] = 3;
        cursorImage.setSequence(seq);
        cursorImage.setDelay(50);
        
        // set cursor to player position

        final Player player;
        
        player = TurnManager.getInstance().getOwner();
        
        // The cursor starts on the player's tile and then animates to the first target.
        cursorX = (int)player.getPosX();
        cursorY = (int)player.getPosY();
        
        // collect visible monsters in range
        final Vector targets;
        
        targets = this.targets;

        Unit unit;
        
        int i, j, k, l;

        Tile tile;
        
        final Level map;
                
        map = TurnManager.getInstance().getOwner().getMap();
        
        // Scans a square of side 2·radius+1 centred on the player: 5 by 5 for the default radius
        // of 2.
        if(range == 0) {
            k = (int)player.getPosX() - 2;
            l = (int)player.getPosX() + 2;

            i = (int)player.getPosY() - 2;
            j = (int)player.getPosY() + 2;
        } else {
            k = (int)player.getPosX() - range;
            l = (int)player.getPosX() + range;

            i = (int)player.getPosY() - range;
            j = (int)player.getPosY() + range;
        }

        final LightMap state;

        state = map.getLightMap();
        
        for(;i<=j;++i) {
            for(int x = k; x <= l; ++x) {
                tile = map.getTile(x, i);

                // Tiles off the map come back null and are skipped. Only cells flagged in the
                // light map count, and targets are gathered row by row from the top-left, so index
                // 0 is the first monster found in that order.
                if((tile != null) &&
                   state.isFlagged(x, i)) {
                    unit = tile.getOccupant();

                    if((unit != null) &&
                       (unit instanceof Monster)) {
                        targets.addElement(unit);
                    }
                }
            }
        }

        // With no targets, the screen disables itself and leaves immediately, so selectedTarget
        // stays as it was.
        if(this.targets.isEmpty()) {
            // no targets so just exit
            enabled = false;
            
            ScreenNavigator.getInstance().pop();
        } else {
            unit = (Unit)this.targets.elementAt(0);

            targetX = (int)unit.getPosX();
            targetY = (int)unit.getPosY();
        }

        // Set even when the screen has just popped itself for lack of targets.
        active = true;
    }

    public final void release() {
        active = false;
        
        // init() appends to this list, so it must be emptied here for a reused instance to start
        // fresh.
        targets.removeAllElements();
        
        redraw = true;
    }

    /**
     * One-shot read: returns the chosen unit and clears it. It returns null after a cancel or when
     * nothing has been chosen.
     */
    public static Unit takeTarget() {
        Unit val;

        val = selectedTarget;
        
        selectedTarget = null;

        return val;
    }
    
    /**
     * One-shot read of the redraw flag raised by release().
     */
    public final static boolean consumeRedraw() {
        boolean val;
        
        val = redraw;
        
        redraw = false;
        
        return val;
    }
    
    public final static String getMessage() {
        return message;
    }
    
    public final static void setMessage(final String msg) {
        message = msg;
    }
    
    public final static void setRange(final int val) {
        range = val;
    }
}
