/*
 * Implements an item action that opens a portal on a random free tile next to the unit. doAction
 * checks the four neighbours in north, south, west and east order. A neighbour counts only if the
 * border toward it passes isBorderOK and the tile itself passes isCellOK. The chosen cell gets a
 * copy of its display strategy with a portal sprite drawn on top, plus a PortalAction that runs
 * when the cell is entered. The action holds no state, so all instances are equal and save writes
 * only a tag.
 */
package zenbeDor.gameData.items.spellActions;

import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.objectActions.PortalAction;
import zenbeDor.gameData.units.Unit;

public class TownPortalSpell implements IItemUseAction
{
    public boolean doAction(Unit unit)
    {   
        Vector cellsNearby = new Vector();
        Cell unitsCell = unit.getUnitsCell();
        DungeonModel dungeonModel = unit.getDungeonModel();
        // Coordinates are truncated to ints to index neighbouring cells in the dungeon model.
        int x = (int)unit.getX();
        int y = (int)unit.getY();

        if (isBorderOK(unitsCell.getNorthBorder()))
        {
            if (isCellOK(dungeonModel.getCell(x, y-1)))
            {
                cellsNearby.addElement(dungeonModel.getCell(x, y-1));
            }
        }
        if (isBorderOK(unitsCell.getSouthBorder()))
        {
            if (isCellOK(dungeonModel.getCell(x, y+1)))
            {
                cellsNearby.addElement(dungeonModel.getCell(x, y+1));
            }
        }
        if (isBorderOK(unitsCell.getWestBorder()))
        {
            if (isCellOK(dungeonModel.getCell(x-1, y)))
            {
                cellsNearby.addElement(dungeonModel.getCell(x-1, y));
            }
        }
        if (isBorderOK(unitsCell.getEastBorder()))
        {
            if (isCellOK(dungeonModel.getCell(x+1, y)))
            {
                cellsNearby.addElement(dungeonModel.getCell(x+1, y));
            }
        }

        // The action fails with no side effects when no neighbour qualifies, for example when
        // every border is a wall or closed door.
        if (cellsNearby.isEmpty())
        {
            return false;
        }
        // The index is drawn from 0 to size-1; with three candidates it falls between 0 and 2.
        Cell cell = (Cell)cellsNearby.elementAt(FastMath.randomBetween(0, cellsNearby.size()-1));
        Sprite portalSprite = new Sprite("/portalA.png", 26, 26);
        portalSprite.setUseAutoAnimation(true);
        portalSprite.setAnimationSpeed(150);
        // The cell's current strategy must be a SpriteDisplayStrategy, or this cast throws
        // ClassCastException.
        SpriteDisplayStrategy portalStrategy = (SpriteDisplayStrategy)cell.getCellDisplayStrategy();
        // Decorating a clone leaves the cell's previous strategy object unchanged.
        portalStrategy = portalStrategy.clone();
        portalStrategy.setPostDecorator(new SpriteDisplayStrategy(portalSprite));
        cell.setCellDisplayStrategy(portalStrategy);
        PortalAction action = new PortalAction(1,1,2);
        cell.setOnEnterAction(action);
        return true;
    }

    public void getDescription(MessageState ms)
    {
        ms.addText("Opens portal to town. Opened portal allows for one travel to town and back.");
        ms.addText(null);
        ms.addText("Note : There must be at least one not occupied cell near the caster to create the portal.");
    }

    public int getPriceForItem()
    {
        return 5;
    }

    /**
     * A null border means an open passage. A door passes only while open, and any other border
     * type blocks.
     */
    private boolean isBorderOK(ICellBorder border)
    {
        if (border != null)
        { 
            if (border instanceof Door)
            {
                Door d = (Door)border;
                if (!d.isClosed())
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /*
     * Requirements:
     * There is no one there
     * No loot to grab
     * and no onEnterAction
     */
    private boolean isCellOK(Cell cell)
    {
        if (cell.getUnit() != null)
        {
            return false;
        }
        if (!cell.getItems().isEmpty())
        {
            return false;
        }
        // Rejecting cells that already have an action prevents setOnEnterAction from replacing it.
        if (cell.hasOnEnterAction())
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        // Any two instances of this exact class are equal, since there are no fields to compare;
        // hashCode uses the class hash to stay consistent with this.
        return true;
    }

    @Override
    public int hashCode()
    {
        return getClass().hashCode();
    }

    public void load(DataInputStream loadStream) throws IOException
    {
    }

    public void save(DataOutputStream saveStream) throws IOException
    {
        // Only the type tag 9 is written, and load reads nothing back.
        saveStream.writeShort(9);
    }

    public String getExitMessage()
    {
        return "Portal created!";
    }
}
