/*
 * Defines the base for map units. A unit keeps a float position whose integer part picks the Tile
 * it occupies, and it moves toward points in bounded steps. It also keeps Countdown effects, with
 * frozen and poisoned flags set for effects whose value is 1 or 3. setMap must come before
 * setPosition, because posX -1 marks an unplaced unit and placement writes the occupant into map
 * tiles.
 */
package unnamed;

import java.util.Vector;

public abstract class Unit {

    /**
     * When true, setPosition moves the unit without changing any tile's occupant.
     */
    private boolean detached = false;

    /**
     * A posX of -1 marks a unit not yet placed, so setPosition only claims the new tile.
     */
    private float posX = -1f;
    private float posY = -1f;

    /**
     * This is the step length per unit of speed in moveToward.
     */
    private float range = 4f;

    private GridNode path;
    private Level map;

    private TurnManager spawner;

    private PathResolver effectManager = new PathResolver(this);

    private int armor = 0;

    private int speed = 1;

    protected World world;

    private Vector effects = new Vector();
    private IntMap modifiers = new IntMap();

    private boolean frozen = false;
    private boolean poisoned = false;

    public final boolean isFrozen() {
        return frozen;
    }

    public final boolean isPoisoned() {
        return poisoned;
    }

    public final void setDetached(boolean flag) {
        detached = flag;
    }

    public final IntMap getModifiers() {
        return modifiers;
    }

    /**
     * An equal effect replaces the stored entry: the old one is undone first so its changes are
     * not stacked, then the new one is applied in its slot. Otherwise the timer is appended and
     * applied.
     */
    public final void addEffect(Countdown timer) {
        if (timer.getValue() == 1) frozen = true;
        else if (timer.getValue() == 3) poisoned = true;

        for (int i = 0; i < effects.size(); i++) {
            Countdown effect = (Countdown) effects.elementAt(i);
            if (effect.equals(timer)) {
                effect.undo();

                effects.setElementAt(timer, i);
                timer.apply();

                return;
            }
        }

        effects.addElement(timer);
        timer.apply();
    }

    public final void removeEffect(Countdown timer) {
        if (timer.getValue() == 1) frozen = false;
        else if (timer.getValue() == 3) poisoned = false;

        effects.removeElement(timer);
        timer.undo();
    }

    public final Vector getEffects() {
        return effects;
    }

    public final void removeExpiredEffects() {
        // A tick returning true marks expiry, and the effect is undone before removal. The i--
        // keeps the element that shifts into slot i from being skipped.
        for (int i = 0; i < effects.size(); i++) {
            Countdown effect = (Countdown) effects.elementAt(i);
            if (effect.tick() == true) {
                if (effect.getValue() == 1) frozen = false;
                else if (effect.getValue() == 3) poisoned = false;

                effect.undo();

                effects.removeElementAt(i--);
            }
        }

        // Regeneration ticks once per call, after expired effects are cleared.
        world.tickRegen();
    }

    public final PathResolver getEffectManager() {
        return effectManager;
    }

    public final int getArmor() {
        return armor;
    }

    public final void setArmor(int armor) {
        this.armor = armor;
        // Negative armor is clamped to 0.
        if (this.armor < 0) this.armor = 0;
    }

    public final int getSpeed() {
        return speed;
    }

    public final boolean moveToward(float x, float y, float speed) {
        Vector2f distance = new Vector2f(x - posX, y - posY);
        // Snaps onto the target when it lies within one step of range*speed; with range 4 and
        // speed 1, any point within 4 is reached. Otherwise the unit moves exactly that length
        // toward the target and returns false.
        if (distance.getLength() <= this.range * speed) {
            setPosition(x, y);
            return true;
        } else {
            distance.normalize().scale(this.range * speed);
            setPosition(posX + distance.x, posY + distance.y);
        }
        return false;
    }

    public final GridNode getPath() {
        return path;
    }

    public final void setPath(GridNode path) {
        this.path = path;
    }

    public final Level getMap() {
        return map;
    }

    public final void setMap(Level map) {
        // Resetting posX makes the next setPosition claim a tile on the new map without clearing a
        // tile there.
        posX = -1f;
        this.map = map;
    }

    public final Tile getTile() {
        // The position is truncated to pick the tile, so 2.7 reads tile 2.
        return map.getTile((int) posX, (int) posY);
    }

    public final float getPosX() {
        return posX;
    }

    public final float getPosY() {
        return posY;
    }

    public final void setPosition(float x, float y) {
        if (posX != -1f) {
            int oldTileX = (int) posX;
            int oldTileY = (int) posY;

            int newTileX = (int) x;
            int newTileY = (int) y;

            // Occupants change only when the integer tile changes, so moving from 2.3 to 2.9 keeps
            // tile 2 occupied.
            if (detached == false && (newTileX != oldTileX || newTileY != oldTileY)) {
                map.getTile(oldTileX, oldTileY).setOccupant(null);
                map.getTile(newTileX, newTileY).setOccupant(this);
            }
        } else {
            int newTileX = (int) x;
            int newTileY = (int) y;

            if (detached == false) {
                map.getTile(newTileX, newTileY).setOccupant(this);
            }
        }

        posX = x;
        posY = y;
    }

    public final void setSpawner(TurnManager spawner) {
        this.spawner = spawner;
    }

    public void die() {
        int x = (int) posX;
        int y = (int) posY;

        // Unlike setPosition, this clears the tile whether or not the unit is detached.
        map.getTile(x, y).setOccupant(null);

        if (spawner != null) spawner.removeUnit(this);
        // die also removes the unit from EntityManager, which removeFromMap does not.
        EntityManager.getInstance().removeFinished(this);
    }

    public final void removeFromMap() {
        int x = (int) posX;
        int y = (int) posY;

        map.getTile(x, y).setOccupant(null);

        if (spawner != null) spawner.removeUnit(this);
    }

    public final World getWorld() {
        return world;
    }

    public abstract int getRange();
    public abstract int getMaxHealth();
    public abstract int getHeight();
    public abstract int getWidth();
    public abstract int getCost();

    public abstract int getDamageFor(int itemType);
}
