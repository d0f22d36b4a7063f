/*
 * Door layer that blocks a tile until opened, placed as a linked pair on the two sides of a wall.
 * Each setter copies its value to the linked door so both halves keep the same state, and the
 * updating flag ends the call cycle this creates. accepts decides blocking and reacts to the
 * player bumping in, and getTarget chooses one of three sprites from the locked and active flags.
 */
package unnamed;

public final class Door implements Obstacle {

    private boolean locked = false;
    private boolean active = true;
    private boolean triggered = false;
    private GridNode closedSprite;
    private GridNode openSprite;
    private GridNode idleSprite;
    private Door linked = null;
    private int delay = 0;
    // Stops the change from bouncing back and forth between linked doors
    private boolean updating = false;

    public final boolean isActive() {
        return active;
    }

    public Door(GridNode closedSprite, GridNode idleSprite) {
        this.closedSprite = closedSprite;
        this.idleSprite = idleSprite;
    }

    public final void setOpenSprite(GridNode openSprite) {
        this.openSprite = openSprite;
    }

    public final void setLocked(boolean locked) {
        if (!updating) {
            updating = true;
            this.locked = locked;
            if (linked != null) {
                linked.setLocked(locked);
            }

            updating = false;
        }
    }

    public final void setDelay(int delay) {
        if (!updating) {
            updating = true;
            this.delay = delay;
            if (linked != null) {
                linked.setDelay(delay);
            }

            updating = false;
        }
    }

    public final int getDelay() {
        return delay;
    }

    public final void setTriggered(boolean triggered) {
        if (!updating) {
            updating = true;
            this.triggered = triggered;
            if (linked != null) {
                linked.setTriggered(triggered);
            }

            updating = false;
        }
    }

    /**
     * Deactivating opens the door and also clears the lock, so an opened pair never reports the
     * locked sprite.
     */
    public final void setActive(boolean active) {
        if (!updating) {
            updating = true;
            this.active = active;
            if (!active) {
                locked = false;
            }

            if (linked != null) {
                linked.setActive(active);
            }

            updating = false;
        }
    }

    /**
     * Links both ways: the linked door's setLinked calls back here, and the updating flag makes
     * that second call return at once.
     */
    public final void setLinked(Door linked) {
        if (!updating) {
            updating = true;
            this.linked = linked;
            linked.setLinked(this);
            updating = false;
        }
    }

    /**
     * An active door blocks everything. A player bumping an untriggered door opens the pair, while
     * a triggered one pushes a KeyDoorScreen instead. It returns true only once the door is
     * inactive.
     */
    public final boolean accepts(Object other) {
        if (active) {
            if (other instanceof Player) {
                if (!triggered) {
                    setActive(false);
                } else {
                    GameEngine.getInstance().push(new KeyDoorScreen(this));
                }
            }

            return false;
        } else {
            return true;
        }
    }
    
    public static boolean openSpriteShown = false;

    /**
     * Locked and active gives openSprite and raises the shared openSpriteShown flag; otherwise
     * active gives idleSprite and inactive gives the first constructor sprite.
     */
    public final GridNode getTarget() {
        if (locked && active) {
            openSpriteShown = true;
            return openSprite;
        } else {
            return active ? idleSprite : closedSprite;
        }
    }
}
