/*
 * One dungeon square: four edges, the items lying on it, at most one unit, its own picture, an
 * optional enter action and an id. Adding the first item creates the items picture and removing
 * the last one drops it, so a non-null items picture marks a cell that holds items.
 * executeOnEnterAction is the hook run when a unit arrives, and clear tears the cell down and
 * releases the pictures of its floor and edges.
 */
package zenbeDor.gameData.dungeon.model;

import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameStates.inGameStates.PickItemsState;

public class Cell
{
    private ICellBorder north;
    private ICellBorder south;
    private ICellBorder west;
    private ICellBorder east;
    /**
     * Set to null by clear, after which the cell must not receive or list items.
     */
    private Vector items = new Vector();
    private DisplayStrategy itemsDisplayStrategy;
    private Unit unit;
    private DisplayStrategy cellDisplayStrategy;
    private ICellEnterAction onEnter;
    /**
     * Stays -1 until setId assigns a real id.
     */
    private int id = -1;

    public void addItem (Item item)
    {
        items.addElement(item);

        // The sprite is built once, on the first item, and kept while the list stays non-empty.
        if (itemsDisplayStrategy == null)
        {
            itemsDisplayStrategy = new SpriteDisplayStrategy("/items.png");
        }
    }

    public void removeItem (Item item)
    {
        items.removeElement(item);

        // Removing an item that is not in the list leaves the list unchanged; the picture is
        // dropped only once the list is empty.
        if (items.size() == 0)
        {
            itemsDisplayStrategy = null;
        }
    }

    public DisplayStrategy getItemsDisplayStrategy ()
    {
        return itemsDisplayStrategy;
    }

    public void setItemsDisplayStrategy (DisplayStrategy itemsDisplayStrategy)
    {
        this.itemsDisplayStrategy = itemsDisplayStrategy;
    }

    public void clear ()
    {
        // The unit is detached through its own removeUnit before the reference is dropped.
        if (unit != null)
        {
            unit.removeUnit();
        }
        unit = null;

        items.removeAllElements();
        items = null;

        if (cellDisplayStrategy != null)
        {
            cellDisplayStrategy.releaseResources();
        }

        // Each edge's current picture is released; for a Door that is whichever of its pictures
        // its flags select at this moment.
        if (north != null && north.getDisplayStrategy() != null)
        {
            north.getDisplayStrategy().releaseResources();
        }

        if (south != null && south.getDisplayStrategy() != null)
        {
            south.getDisplayStrategy().releaseResources();
        }

        if (east != null && east.getDisplayStrategy() != null)
        {
            east.getDisplayStrategy().releaseResources();
        }

        if (west != null && west.getDisplayStrategy() != null)
        {
            west.getDisplayStrategy().releaseResources();
        }
    }

    public ICellBorder getEastBorder()
    {
        return east;
    }

    public void setEastBorder (ICellBorder east)
    {
        this.east = east;
    }

    public ICellBorder getNorthBorder()
    {
        return north;
    }

    public void setNorthBorder (ICellBorder north)
    {
        this.north = north;
    }

    public ICellBorder getSouthBorder()
    {
        return south;
    }

    public void setSouthBorder (ICellBorder south)
    {
        this.south = south;
    }

    public ICellBorder getWestBorder()
    {
        return west;
    }

    public void setWestBorder (ICellBorder west)
    {
        this.west = west;
    }

    public DisplayStrategy getCellDisplayStrategy()
    {
        return cellDisplayStrategy;
    }

    public void setCellDisplayStrategy (DisplayStrategy cellDisplayStrategy)
    {
        this.cellDisplayStrategy = cellDisplayStrategy;
    }

    public Vector getItems ()
    {
        return items;
    }

    public Unit getUnit()
    {
        return unit;
    }

    public void setUnit (Unit unit)
    {
        this.unit = unit;
    }

    public void executeOnEnterAction (Unit unit)
    {
        // The custom action runs first, so items it places on the cell are already counted by the
        // check below.
        if (onEnter != null)
        {
            onEnter.onEnter(this, unit);
        }

        if (unit instanceof Player)
        {
            // Only a player, and only when something lies here, gets the pick-up screen pushed
            // onto the state stack.
            if (items.size() != 0)
            {
                StateManager.getInstance().pushState(new PickItemsState());
            }
        }
    }

    public void setOnEnterAction (ICellEnterAction onEnter)
    {
        this.onEnter = onEnter;
    }

    public ICellEnterAction getOnEnterAction()
    {
        return onEnter;
    }

    public boolean hasOnEnterAction ()
    {
        if (onEnter != null)
        {
            return true;
        }

        return false;
    }

    public int getId()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

}
