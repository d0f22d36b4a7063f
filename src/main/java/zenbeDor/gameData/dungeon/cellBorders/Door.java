/*
 * A cell edge that blocks movement while closed and copies each state change onto a linked twin
 * door. Each of the four state setters raises editState, changes this door, then calls the same
 * setter on the twin; the twin's call back into this door returns at once because the flag is
 * still raised, so each side changes once and the recursion stops. tryPass opens a keyless door
 * for a player or hands a locked one to DoorMenuState, and getDisplayStrategy picks the hidden,
 * closed or opened picture from the flags.
 */
package zenbeDor.gameData.dungeon.cellBorders;

import gameEngine.state.StateManager;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameStates.inGameStates.DoorMenuState;

public class Door implements ICellBorder
{
    private boolean hidden = false;
    private boolean closed = true;
    private boolean needsKey = false;
    private DisplayStrategy openedDisplayStrategy;
    /**
     * Not set by the constructor; null until setHiddenDisplayStrategy is called.
     */
    private DisplayStrategy hiddenDisplayStrategy;
    private DisplayStrategy closedDisplayStrategy;
    /**
     * Twin door on the other side of the same edge; while it is null the setters change only this
     * door.
     */
    private Door correspondingDoor = null;
    private int id = 0;
    /**
     * True only while a mirroring setter runs; any setter reached during that window returns
     * without doing anything.
     */
    private boolean editState = false;
    /**
     * Set to true whenever a hidden closed door is asked for its picture; this class never resets
     * it.
     */
    public static boolean hiddenDoorVisible = false;

    public boolean isClosed ()
    {
        return closed;
    }

    public boolean isHidden ()
    {
        return hidden;
    }

    public void setHiddenDisplayStrategy (DisplayStrategy hiddenDisplayStrategy)
    {
        this.hiddenDisplayStrategy = hiddenDisplayStrategy;
    }

    public void setHidden (boolean hidden)
    {
        if (editState)
        {
            return;
        }

        editState = true;

        this.hidden = hidden;
        if (correspondingDoor != null)
        {
            correspondingDoor.setHidden(hidden);
        }

        editState = false;
    }

    public boolean isNeedsKey ()
    {
        return needsKey;
    }

    public void setID (int id)
    {
        if (editState)
        {
            return;
        }

        editState = true;

        this.id = id;
        if (correspondingDoor != null)
        {
            correspondingDoor.setID(id);
        }

        editState = false;
    }

    public int getId ()
    {
        return id;
    }

    public void setNeedsKey (boolean needsKey)
    {
        if (editState)
        {
            return;
        }

        editState = true;

        this.needsKey = needsKey;
        if (correspondingDoor != null)
        {
            correspondingDoor.setNeedsKey(needsKey);
        }

        editState = false;
    }

    public void setClosed (boolean closed)
    {
        if (editState)
        {
            return;
        }

        editState = true;

        this.closed = closed;
        if (closed == false)
        {
            // Opening always reveals the door; the twin clears its own hidden flag through its own
            // setClosed call below.
            hidden = false;
        }

        if (correspondingDoor != null)
        {
            correspondingDoor.setClosed(closed);
        }

        editState = false;
    }

    public void setCorrespondingDoor (Door correspondingDoor)
    {
        if (editState)
        {
            return;
        }

        editState = true;

        this.correspondingDoor = correspondingDoor;
        // The argument must be non-null because it is dereferenced here; the twin links back to
        // this door, and its return call is stopped by editState.
        correspondingDoor.setCorrespondingDoor(this);

        editState = false;
    }

    public Door (DisplayStrategy openedDisplayStrategy, DisplayStrategy closedDisplayStrategy)
    {
        this.openedDisplayStrategy = openedDisplayStrategy;
        this.closedDisplayStrategy = closedDisplayStrategy;
    }

    public boolean tryPass (Object passingObject)
    {
        // A closed door never lets the caller through on this attempt, even when a player opens it
        // here, so the player passes on the next try; any non-player object is simply blocked.
        if (closed == true)
        {
            if (passingObject instanceof Player)
            {
                if (needsKey == false)
                {
                    setClosed(false);
                }
                else
                {
                    StateManager.getInstance().pushState(new DoorMenuState(this));
                }
            }

            return false;
        }
        else
        {
            return true;
        }
    }

    public DisplayStrategy getDisplayStrategy ()
    {
        // Hidden counts only while closed; an open door with the hidden flag set shows the opened
        // picture.
        if (hidden == true && closed == true)
        {
            hiddenDoorVisible = true;
            return hiddenDisplayStrategy;
        }
        else if (closed == true)
        {
            return closedDisplayStrategy;
        }
        else
        {
            return openedDisplayStrategy;
        }
    }
}
