/*
 * Finds a shortest grid route for a unit from its cell to a target cell and keeps it as a list of
 * cell-centre waypoints. setWaypoints floods breadth-first outward from the target, giving each
 * reached cell its distance plus one (the target is 1), and stops once the unit's own cell is
 * numbered. It then walks back from the unit along strictly falling numbers to the target,
 * recording each cell as a waypoint. A border counts as passable when it is null or its
 * tryPass(unit) returns true, and cells holding a unit are skipped, except the unit's own cell.
 * The result sits in one static field that getWayPoints hands out once and clears.
 */
package zenbeDor.gameData;

import gameEngine.FastMath;
import gameEngine.Vector2f;

import java.util.Stack;
import java.util.Vector;

import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.units.Unit;

public class WaypointsMaker
{
    /**
     * Stays null until a route is found. setWaypoints resets it first, so a failed search leaves
     * it null.
     */
    private static Vector wayPoints;
   
    /**
     * Hands over the last route and clears the field, so a second call without a new setWaypoints
     * returns null.
     */
    public static Vector getWayPoints()
    {
        Vector wp = wayPoints;
        wayPoints = null;
        return wp;
    }
    private WaypointsMaker(){}
    // if maxSteps is 0 then there is no limit
    public static boolean setWaypoints(Unit unit, int dx, int dy, int maxSteps)
    {
        wayPoints = null;
        DungeonModel dungeonModel = unit.getDungeonModel();
        // The map is indexed [y][x], and 0 marks a cell not yet numbered.
        int[][] map = new int[dungeonModel.getSizeY()][dungeonModel.getSizeX()];
        Stack nodes = new Stack();
        
        // The unit's position is truncated to the coordinates of the cell it stands in.
        int sx = (int)unit.getX();
        int sy = (int)unit.getY();
                        
        Node node = new Node();
        // The search starts from the target, so the walk back from the unit's cell lists waypoints
        // in travel order.
        node.x = dx;
        node.y = dy;
        node.number = 1;
        nodes.push(node);
        
        boolean foundPath = false;
        
        // Nodes are taken in the order they were added, so a cell keeps the number of the first
        // route that reached it, which is one with the fewest steps.
        while (!nodes.isEmpty())
        {
            // Taking element 0 and adding at the end with push uses the stack as a first-in,
            // first-out queue, which gives the breadth-first order.
            node = (Node)nodes.elementAt(0);
            nodes.removeElementAt(0);
            // A cell can be queued more than once, and only its first dequeue numbers it.
            if (map[node.y][node.x] != 0)
            {
                continue;
            }
            map[node.y][node.x] = node.number;
            // The flood stops as soon as the unit's cell is numbered, and cells still queued are
            // left unnumbered.
            if (node.y == sy && node.x == sx)
            {
                foundPath = true;
                break;
            }
            
            Cell cell = dungeonModel.getCell(node.x, node.y);
            
            // Each neighbour inside the grid gets the current number plus one. The move is checked
            // against the current cell's border on that side.
            if (node.x - 1 > -1)
            {
                ICellBorder westBorder = cell.getWestBorder();
                if (westBorder == null)
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x - 1;
                    temp.y = node.y;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
                else if (westBorder.tryPass(unit))
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x - 1;
                    temp.y = node.y;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
            }

            if (node.y - 1 > -1)
            {
                ICellBorder northBorder = cell.getNorthBorder();
                if (northBorder == null)
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x;
                    temp.y = node.y - 1;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
                else if (northBorder.tryPass(unit))
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x;
                    temp.y = node.y - 1;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
            }

            if (node.x + 1 < dungeonModel.getSizeX())
            {
                ICellBorder eastBorder = cell.getEastBorder();
                if (eastBorder == null)
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x + 1;
                    temp.y = node.y;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
                else if (eastBorder.tryPass(unit))
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x + 1;
                    temp.y = node.y;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
            }

            if (node.y + 1 < dungeonModel.getSizeY())
            {
                ICellBorder southBorder = cell.getSouthBorder();
                if (southBorder == null)
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x;
                    temp.y = node.y + 1;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
                else if (southBorder.tryPass(unit))
                {
                    Node temp = new Node();
                    temp.number = node.number + 1;
                    temp.x = node.x;
                    temp.y = node.y + 1;
                    tryAdd(maxSteps, nodes, temp, node, dungeonModel, sx, sy);
                }
            }
        }
        
        if (foundPath)
        {
            wayPoints = new Vector();
            
            // The walk starts at the unit's cell with the number the flood gave it.
            node = new Node();
            node.x = sx;
            node.y = sy;
            node.number = map[sy][sx];
                        
            nodes.removeAllElements();
            nodes.push(node);
            
            // The unit's own cell is skipped, so the first waypoint is the next cell on the route.
            boolean first = true;
            
            while (!nodes.isEmpty())
            {
                node = (Node)nodes.pop();    
                if (!first)
                {
                    // Waypoints are cell centres, so cell (2,5) becomes (2.5, 5.5).
                    Vector2f wp = new Vector2f(node.x + 0.5f, node.y + 0.5f);
                    wayPoints.addElement(wp);
                    // The walk ends after the target cell, the only cell numbered 1, has been
                    // added.
                    if (map[node.y][node.x] == 1)
                    {
                        break;
                    }
                }
                else
                {
                    first = false;
                }
                Node temp = new Node();
                // A number of -1 means no next cell has been chosen yet.
                temp.number = -1;
                
                // look around                
                Cell cell = dungeonModel.getCell(node.x, node.y);
                
                if (node.x - 1 > -1)
                {
                    int onMap = map[node.y][node.x - 1];

                    // A neighbour qualifies when it is numbered, has a lower number than the
                    // current cell, and the current cell's border toward it lets the unit pass.
                    // West is checked first, so it becomes the first choice.
                    if (onMap != 0 && onMap < node.number)
                    {
                        ICellBorder westBorder = cell.getWestBorder();
                        if (westBorder == null)
                        {
                            temp.x = node.x - 1;
                            temp.y = node.y;
                            temp.number = onMap;
                        }
                        else if (westBorder.tryPass(unit))
                        {
                            temp.x = node.x - 1;
                            temp.y = node.y;
                            temp.number = onMap;
                        }
                    }

                }
                
                if (node.y - 1 > -1)
                {
                    int onMap = map[node.y - 1][node.x];
                    if (onMap != 0  && onMap < node.number)
                    {
                        ICellBorder northBorder = cell.getNorthBorder();
                        boolean canGo = true;
                        if (northBorder != null)
                        {
                            canGo = northBorder.tryPass(unit);
                        }
                        if (canGo)
                        {
                            if (temp.number == -1)
                            {
                                temp.x = node.x;
                                temp.y = node.y - 1;
                                temp.number = onMap;
                            }
                            else
                            {
                                // The lowest-numbered neighbour wins. On a tie, nextInt(2)
                                // replaces the earlier choice half the time, so routes of equal
                                // length can vary between calls.
                                if (onMap < temp.number)
                                {
                                    temp.x = node.x;
                                    temp.y = node.y - 1;
                                    temp.number = onMap;
                                }
                                else
                                {
                                    if (onMap == temp.number && FastMath.rand.nextInt(2) == 1)
                                    {
                                        temp.x = node.x;
                                        temp.y = node.y - 1;
                                    }
                                }
                            }
                        }
                    }
                }
                
                if (node.y + 1 < dungeonModel.getSizeY())
                {
                    int onMap = map[node.y + 1][node.x];
                    // The current cell's map value equals node.number, so this is the same test as
                    // for west and north.
                    if (onMap != 0  && onMap < map[node.y][node.x])
                    {
                        ICellBorder southBorder = cell.getSouthBorder();
                        boolean canGo = true;
                        if (southBorder != null)
                        {
                            canGo = southBorder.tryPass(unit);
                        }
                        if (canGo)
                        {
                            if (temp.number == -1)
                            {
                                temp.x = node.x;
                                temp.y = node.y + 1;
                                temp.number = onMap;
                            }
                            else
                            {
                                if (onMap < temp.number)
                                {
                                    temp.x = node.x;
                                    temp.y = node.y + 1;
                                    temp.number = onMap;
                                }
                                else
                                {
                                    if (onMap == temp.number && FastMath.rand.nextInt(2) == 1)
                                    {
                                        temp.x = node.x;
                                        temp.y = node.y + 1;
                                    }
                                }
                            }
                        }
                    }
                }
                
                if (node.x + 1 < dungeonModel.getSizeX())
                {
                    int onMap = map[node.y][node.x + 1];
                                        
                    if (onMap != 0 && onMap < map[node.y][node.x])
                    {
                        ICellBorder eastBorder = cell.getEastBorder();
                        boolean canGo = true;
                        if (eastBorder != null)
                        {
                            canGo = eastBorder.tryPass(unit);
                        }
                        if (canGo)
                        {
                            if (temp.number == -1)
                            {
                                temp.x = node.x + 1;
                                temp.y = node.y;
                                temp.number = onMap;
                            }
                            else
                            {
                                if (onMap < temp.number)
                                {
                                    temp.x = node.x + 1;
                                    temp.y = node.y;
                                    temp.number = onMap;
                                }
                                else
                                {
                                    if (onMap == temp.number && FastMath.rand.nextInt(2) == 1)
                                    {
                                        temp.x = node.x + 1;
                                        temp.y = node.y;
                                    }
                                }
                            }
                        }
                    }
                }
                
                // If no neighbour qualifies, nothing is pushed and the walk ends because the stack
                // is empty.
                if (temp.number != -1)
                {
                    nodes.push(temp);
                }
            }
                    
        }       
        
        
        // True only when the flood reached the unit's cell, the case in which the waypoints were
        // built.
        return foundPath;
    }
    /**
     * Adds a neighbour to the queue unless maxSteps is nonzero and the parent's number exceeds it.
     * A cell holding a unit is queued only when it is the searching unit's own cell, so other
     * units block the route.
     */
    private static void tryAdd(int maxSteps, Stack nodes, Node temp, Node node, DungeonModel dungeonModel, int sx, int sy)
    {
        boolean add = true;
        if (maxSteps != 0)
        {
            if (node.number > maxSteps)
            {
                add = false;
            }
        }
        if (add)
        {
            Cell cell = dungeonModel.getCell(temp.x, temp.y);
            if (cell.getUnit() == null)
            {
                nodes.push(temp);
            }
            else
            {
                if (temp.x == sx && temp.y == sy)
                {
                    nodes.push(temp);
                }
            }
        }
    }
    /**
     * Holds a cell's coordinates and its flood number, where the number is the distance from the
     * target plus one.
     */
    private static class Node
    {
        public int x;
        public int y;
        public int number;
    }
    
}
