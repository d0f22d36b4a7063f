/*
 * Computes what the player can see from a cell and records it in the dungeon's FogOfWar.
 * setDungeonModel must be called first: it stores the model and caches its FogOfWar, so a FogOfWar
 * swapped into the model later is not used until it is called again. setVisibility resets the lit
 * marks, then casts a ray from the source to each cell on the border of the square of radius r
 * around it; isVisible walks each ray cell by cell, marking cells seen and lit, and stops where
 * canGo finds a wall or closed door between consecutive cells, judged through canGoInDirection.
 */
package zenbeDor.gameData.dungeon.model;

import gameEngine.FastMath;

import zenbeDor.gameData.dungeon.cellBorders.Door;

public class FogOfWarUtils
{
    /**
     * Direction codes understood only by canGoInDirection.
     */
    private static final int WEST = 0;
    private static final int EAST = 1;
    private static final int NORTH = 2;
    private static final int SOUTH = 3;

    private DungeonModel dungeonModel;
    private FogOfWar fogOfWar;
    /**
     * Global flag with a public getter and setter; nothing in this class reads or writes it.
     */
    private static boolean recalculateVisability = false;

    public static boolean isRecalculateVisability()
    {
        return recalculateVisability;
    }

    public static void setRecalculateVisability (boolean recalculateVisability)
    {
        FogOfWarUtils.recalculateVisability = recalculateVisability;
    }

    public void setDungeonModel (DungeonModel dungeonModel)
    {
        this.dungeonModel = dungeonModel;
        fogOfWar = dungeonModel.getFogOfWar();
    }

    public void setVisibility (int sx, int sy, int r)
    {
        int startX;
        int endX;
        int startY;
        int endY;

        fogOfWar.clearShadowData();
        // The source cell is always seen and lit, even when every ray is blocked at once.
        fogOfWar.setSeenCell(sx, sy, true);
        fogOfWar.setUnshadowedCell(sx, sy, true);

        // The square is clamped to the grid: with sx = 1 and r = 3 on a 10 wide map, x runs from 0
        // to 4.
        startX = sx - r;
        if (startX < 0)
        {
            startX = 0;
        }
        endX = sx + r;
        if (endX >= fogOfWar.getSizeX())
        {
            endX = fogOfWar.getSizeX() - 1;
        }
        startY = sy - r;
        if (startY < 0)
        {
            startY = 0;
        }
        endY = sy + r;
        if (endY >= fogOfWar.getSizeY())
        {
            endY = fogOfWar.getSizeY() - 1;
        }

        // The left and right columns include the corners, so the top and bottom rows below skip
        // their first and last x and no corner ray is cast twice.
        for (int y = startY; y <= endY; y++) //Лево-право
        {
            isVisible(startX, y, sx, sy, r);
            isVisible(endX, y, sx, sy, r);
        }

        for (int x = startX + 1; x <= endX - 1; x++) //Верх-низ
        {
            isVisible(x, startY, sx, sy, r);
            isVisible(x, endY, sx, sy, r);
        }
    }

    /**
     * Tells whether sight may move from cell (sx, sy) to the next ray cell (nx, ny), taken to be
     * at most one step away on each axis. A straight step reads the source's border on that side;
     * a diagonal step succeeds if either L-shaped route is open, sideways first through the
     * source's side border and then the destination's border facing back vertically, or vertical
     * first the other way round. Only borders held by these two cells are read.
     */
    private boolean canGo (int sx, int sy, int nx, int ny)
    {
        Cell cell = dungeonModel.getCell(sx, sy);

        //Одинаковая строка.
        if (sy == ny)
        {
            //Направо.

            if (nx > sx)
            {
                return canGoInDirection(cell, EAST);
            }
            //Налево.
            else
            {
                // Also taken when nx equals sx, so a step that stays in the same cell is judged by
                // the source's west border.
                return canGoInDirection(cell, WEST);
            }
        }

        //Одинаковый столбец.
        if (sx == nx)
        {
            //Вверх.
            if (ny < sy)
            {
                return canGoInDirection(cell, NORTH);
            }
            //Вниз.
            else
            {
                return canGoInDirection(cell, SOUTH);
            }
        }

        // Diagonal step. Going up and left, for example, gives true when the source opens west and
        // the destination opens south, or when the source opens north and the destination opens
        // east.
        Cell cell2;

        //Вверх по диагонали...
        if (ny < sy)
        {
            //Налево.
            if (nx < sx)
            {
                //На запад.
                if (canGoInDirection(cell, WEST))
                {
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, SOUTH))
                    {
                        return true;
                    }
                    else
                    {
                        // The second route needs the source's north side open; when it is closed,
                        // neither route can succeed.
                        if (canGoInDirection(cell, NORTH) == false)
                        {
                            return false;
                        }
                        else
                        {
                            cell2 = dungeonModel.getCell(nx, ny);

                            if (canGoInDirection(cell2, EAST))
                            {
                                return true;
                            }
                        }
                        //Сквозь стену.
                    }
                }
                //Сквозь стену.

                //На север.
                if (canGoInDirection(cell, NORTH))
                {
                    // Also reached when the west side was closed; this is the vertical-first route
                    // on its own.
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, EAST))
                    {
                        return true;
                    }
                    //Сквозь стену.
                }
            }
            //Направо.
            else
            {
                //На восток.
                if (canGoInDirection(cell, EAST))
                {
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, SOUTH))
                    {
                        return true;
                    }
                    else
                    {
                        if (canGoInDirection(cell, NORTH) == false)
                        {
                            return false;
                        }
                        else
                        {
                            cell2 = dungeonModel.getCell(nx, ny);
                            if (canGoInDirection(cell2, WEST))
                            {
                                return true;
                            }
                        }
                        //Сквозь стену.
                    }
                }
                //Сквозь стену.

                //На север.
                if (canGoInDirection(cell, NORTH))
                {
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, WEST))
                    {
                        return true;
                    }
                    //Сквозь стену.
                }
            }
        }
        //Вниз...
        else
        {
            //Налево.
            if (nx < sx)
            {
                //На запад.
                if (canGoInDirection(cell, WEST))
                {
                    // The downward cases mirror the upward ones with north and south swapped: the
                    // destination must open north after a sideways move, or the source must open
                    // south.
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, NORTH))
                    {
                        return true;
                    }
                    else
                    {
                        if (canGoInDirection(cell, SOUTH) == false)
                        {
                            return false;
                        }
                        else
                        {
                            cell2 = dungeonModel.getCell(nx, ny);
                            if (canGoInDirection(cell2, EAST))
                            {
                                return true;
                            }
                        }
                        //Сквозь стену.
                    }
                }
                //Сквозь стену.

                //На юг.
                if (canGoInDirection(cell, SOUTH))
                {
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, EAST))
                    {
                        return true;
                    }
                    //Сквозь стену.
                }
            }
            //Направо.
            else
            {
                //На восток.
                if (canGoInDirection(cell, EAST))
                {
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, NORTH))
                    {
                        return true;
                    }
                    else
                    {
                        if (canGoInDirection(cell, SOUTH) == false)
                        {
                            return false;
                        }
                        else
                        {
                            cell2 = dungeonModel.getCell(nx, ny);
                            if (canGoInDirection(cell2, WEST))
                            {
                                return true;
                            }
                            //Сквозь стену.
                        }
                        //Сквозь стену.
                    }
                }
                //Сквозь стену.

                //На юг.
                if (canGoInDirection(cell, SOUTH))
                {
                    cell2 = dungeonModel.getCell(nx, ny);
                    if (canGoInDirection(cell2, WEST))
                    {
                        return true;
                    }
                    //Сквозь стену.
                }
            }
        }

        // Every route met a closed edge or a missing cell.
        return false;
    }

    /**
     * A missing cell, including one off the grid, blocks sight. A side with no border is open, any
     * border other than a Door blocks, and a Door blocks only while closed, whatever its hidden
     * flag; an unknown direction code blocks.
     */
    private boolean canGoInDirection (Cell cell, int dir)
    {
        if (cell == null)
        {
            return false;
        }

        //Запад.
        if (dir == WEST)
        {
            if (cell.getWestBorder() != null)
            {
                if (cell.getWestBorder() instanceof Door == false)
                {
                    return false;
                }
                Door door = (Door)cell.getWestBorder();
                if (door.isClosed() == true)
                {
                    return false;
                }
            }

            return true;
        }

        //Восток.
        if (dir == EAST)
        {
            if (cell.getEastBorder() != null)
            {
                if (cell.getEastBorder() instanceof Door == false)
                {
                    return false;
                }
                Door door = (Door)cell.getEastBorder();
                if (door.isClosed() == true)
                {
                    return false;
                }
            }

            return true;
        }

        //Север.
        if (dir == NORTH)
        {
            if (cell.getNorthBorder() != null)
            {
                if (cell.getNorthBorder() instanceof Door == false)
                {
                    return false;
                }
                Door door = (Door)cell.getNorthBorder();
                if (door.isClosed() == true)
                {
                    return false;
                }
            }

            return true;
        }

        //Юг.
        if (dir == SOUTH)
        {
            if (cell.getSouthBorder() != null)
            {
                if (cell.getSouthBorder() instanceof Door == false)
                {
                    return false;
                }
                Door door = (Door)cell.getSouthBorder();
                if (door.isClosed() == true)
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Offset of the ray's point at a given step along one axis: the half-cell shifts cancel in the
     * subtraction, so the result is (to - from) * (step / numOfSteps) truncated toward zero; going
     * from 2 to 4, step 3 of 5 gives (int)1.2 = 1.
     */
    private int findDelta (float fromValue, float toValue, float step, float numOfSteps)
    {
        fromValue += 0.5f;
        toValue += 0.5f;
        return (int)((toValue - fromValue) * (step / numOfSteps));
    }

    /**
     * Walks one ray from (sx, sy) toward (x, y), lighting each cell it reaches and marking it
     * seen, until canGo reports a blocked edge or the last step is done.
     */
    private void isVisible (int x, int y, int sx, int sy, int r)
    {
        int dx = x - sx;
        int dy = y - sy;
        float length = FastMath.sqrt(dx * dx + dy * dy);

        // A target beyond r + 0.5 is pulled back along the same direction to length r, truncated:
        // from (5, 5) toward (8, 8) with r = 3 the length is about 4.24, so dx = dy = (int)2.12 =
        // 2 and the ray ends at (7, 7).
        if (length > r + 0.5f)
        {
            float fdx = (float)dx / length;
            float fdy = (float)dy / length;
            dx = (int)(fdx * (float)r);
            dy = (int)(fdy * (float)r);

            x = sx + dx;
            y = sy + dy;
        }

        int steps = 0;
        // The step count is the larger of |dx| and |dy|; in the example above steps = 2.
        if (Math.abs(dx) > Math.abs(dy))
        {
            steps = Math.abs(dx);
            if (steps == 0)
            {
                //Сами в центре.
                steps = 1;
            }
        }
        else
        {
            steps = Math.abs(dy);
            if (steps == 0)
            {
                //Сами в центре.
                steps = 1;
            }
        }

        int deltaX = 0;
        int deltaY = 0;
        int newDeltaX = 0;
        int newDeltaY = 0;
        for (int i = 0; i <= steps; i++)
        {
            // At iteration i the offsets hold point i of the ray, so point 0 is the source and
            // point steps is the target; the cell is marked before the move out of it is tested,
            // so a ray lights the cell in front of a closed edge but never the one behind it.
            fogOfWar.setUnshadowedCell(sx + deltaX, sy + deltaY, true);
            fogOfWar.setSeenCell(sx + deltaX, sy + deltaY, true);

            newDeltaX = findDelta(sx, x, i + 1, steps);
            newDeltaY = findDelta(sy, y, i + 1, steps);

            // On the last iteration this test looks one step past the target, but the loop ends
            // either way.
            if (canGo(sx + deltaX, sy + deltaY, sx + newDeltaX, sy + newDeltaY) == false)
            {
                break;
            }

            deltaX = newDeltaX;
            deltaY = newDeltaY;
        }
    }
}
