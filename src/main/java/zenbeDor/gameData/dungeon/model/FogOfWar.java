/*
 * Tracks what the player knows of the map with two grids of the dungeon's size: seenCells keeps
 * every cell ever seen, while unshadowedCells marks the cells lit by the latest visibility pass
 * and is wiped by clearShadowData before each pass. Setting noFog makes both per-cell getters
 * report true for any coordinate. toArray and setFromArray convert seenCells to and from a flat
 * row-first array, with an empty array meaning that every cell is seen.
 */
package zenbeDor.gameData.dungeon.model;

public class FogOfWar
{
    private boolean[][] seenCells;
    private boolean[][] unshadowedCells; //Полностью освещённые в данной итерации ячейки.
    private int sizeX;
    private int sizeY;
    private boolean noFog = false;

    public FogOfWar (int sizeX, int sizeY)
    {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        seenCells = new boolean[sizeY][sizeX];
        unshadowedCells = new boolean[sizeY][sizeX];
    }

    public boolean isNoFog()
    {
        return noFog;
    }

    /**
     * A null array changes nothing and an empty one marks all cells seen; otherwise it must hold
     * at least sizeX*sizeY values read row first, so on a 3 by 2 map cell (2, 1) comes from index
     * 5.
     */
    public void setFromArray (boolean[] seenCells)
    {
        if (seenCells != null)
        {
            if (seenCells.length == 0)
            {
                for (int y = 0; y < sizeY; y++)
                {
                    for (int x = 0; x < sizeX; x++)
                    {
                        this.seenCells[y][x] = true;
                    }
                }
            }
            else
            {
                int i = 0;
                for (int y = 0; y < sizeY; y++)
                {
                    for (int x = 0; x < sizeX; x++)
                    {
                        this.seenCells[y][x] = seenCells[i];
                        i++;
                    }
                }
            }
        }
    }

    public boolean[] toArray()
    {
        // Index i runs row first, i = y*sizeX + x, matching setFromArray.
        boolean[] data = new boolean[sizeX * sizeY];

        int i = 0;
        int numOfSeen = 0;
        for (int y = 0; y < sizeY; y++)
        {
            for (int x = 0; x < sizeX; x++)
            {
                data[i] = seenCells[y][x];
                if (data[i] == true)
                {
                    numOfSeen++;
                }
                i++;
            }
        }

        // A fully seen map, or noFog, is saved as an empty array, which setFromArray reads back as
        // all seen; noFog itself is not stored.
        if (numOfSeen == sizeX * sizeY || noFog == true)
        {
            data = new boolean[0];
        }

        return data;
    }

    public void setNoFog (boolean noFog)
    {
        this.noFog = noFog;
    }

    public void clear()
    {
        for (int y = 0; y < sizeY; y++)
        {
            // After clear both grids are null, so this object is not meant for cell lookups again.
            seenCells[y] = null;
            unshadowedCells[y] = null;
        }
        seenCells = null;
        unshadowedCells = null;
    }

    public boolean[][] getSeenCells()
    {
        return seenCells;
    }

    public boolean getSeenCell(int x, int y)
    {
        // Checked before the bounds, so even an out-of-range cell counts as seen while noFog is
        // on.
        if (noFog == true)
        {
            return true;
        }

        if (x < 0)
        {
            return false;
        }
        if (y < 0)
        {
            return false;
        }
        if (x >= sizeX)
        {
            return false;
        }
        if (y >= sizeY)
        {
            return false;
        }
        return seenCells[y][x];
    }

    public void setSeenCell(int x, int y, boolean cell)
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
        seenCells[y][x] = cell;
    }

    public boolean[][] getUnshadowedCells()
    {
        return unshadowedCells;
    }

    public boolean getUnshadowedCell(int x, int y)
    {
        if (noFog == true)
        {
            return true;
        }

        if (x < 0)
        {
            return false;
        }
        if (y < 0)
        {
            return false;
        }
        if (x >= sizeX)
        {
            return false;
        }
        if (y >= sizeY)
        {
            return false;
        }
        return unshadowedCells[y][x];
    }

    public void setUnshadowedCell(int x, int y, boolean cell)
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
        unshadowedCells[y][x] = cell;
    }

    public void clearShadowData()
    {
        for (int y = 0; y < sizeY; y++)
        {
            for (int x = 0; x < sizeX; x++)
            {
                // Only the lit marks are reset; seenCells keeps its history across passes.
                unshadowedCells[y][x] = false;
            }
        }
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
