/*
 * Holds the dungeon as a grid of cells stored row first, cells[y][x], together with a FogOfWar of
 * the same size. getCell returns null and setCell does nothing for coordinates outside 0..sizeX-1
 * and 0..sizeY-1, so callers may probe neighbours at the edges without their own checks; clear
 * empties every cell and then drops the grid.
 */
package zenbeDor.gameData.dungeon.model;

import zenbeDor.gameData.dungeon.view.DungeonView;

public class DungeonModel
{
    private Cell[][] cells;
    private FogOfWar fogOfWar;
    private int sizeX;
    private int sizeY;
    private DungeonView dungeonView;

    public DungeonModel (int sizeX, int sizeY)
    {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        // Rows come first: a 10 by 5 dungeon gets 5 arrays of 10 cells, and getCell(10, 0) returns
        // null.
        cells = new Cell[sizeY][sizeX];
        fogOfWar = new FogOfWar(sizeX, sizeY);
    }

    public DungeonView getDungeonView()
    {
        return dungeonView;
    }

    public void setDungeonView (DungeonView dungeonView)
    {
        this.dungeonView = dungeonView;
    }

    public FogOfWar getFogOfWar()
    {
        return fogOfWar;
    }

    public void setFogOfWar (FogOfWar fogOfWar)
    {
        this.fogOfWar = fogOfWar;
    }

    public void clear ()
    {
        for (int y = 0; y < sizeY; y++)
        {
            for (int x = 0; x < sizeX; x++)
            {
                if (cells[y][x] != null)
                {
                    cells[y][x].clear();
                }
                // Empty slots are skipped by the null test; after clear the grid is null and the
                // model is not meant to hold cells again.
                cells[y][x] = null;
            }
        }
        cells = null;
    }

    public Cell[][] getCells()
    {
        return cells;
    }

    public Cell getCell(int x, int y)
    {
        if (x < 0)
        {
            return null;
        }
        if (y < 0)
        {
            return null;
        }
        if (x >= sizeX)
        {
            return null;
        }
        if (y >= sizeY)
        {
            return null;
        }
        return cells[y][x];
    }

    public void setCell(int x, int y, Cell cell)
    {
        if (x < 0)
        {
            return;
        }
        if (y < 0)
        {
            return;
        }
        if (x >= sizeX)
        {
            return;
        }
        if (y >= sizeY)
        {
            return;
        }
        cells[y][x] = cell;
    }

    public int getSizeX()
    {
        return sizeX;
    }

    public int getSizeY()
    {
        return sizeY;
    }
}
