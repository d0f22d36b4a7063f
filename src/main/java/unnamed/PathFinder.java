/*
 * Finds a route on a unit's level from a given start tile to the unit's own tile and turns it into
 * a list of tile-centre points. findPath fills a grid of step counts with a stack-driven search,
 * then walks back from the unit's tile through lower counts to the start. The points land in a
 * static field that takePath hands out once. Each step between tiles is allowed by a per-direction
 * layer filter of the tile being left and blocked by an occupant.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

public final class PathFinder {
    /**
     * Pushes next unless the search has a step limit (maxCost non-zero) and the current tile's
     * count already exceeds it, or next is occupied and is not the target tile. With maxCost 3, a
     * tile at count 3 still pushes neighbours at count 4, but a tile at count 4 pushes none.
     */
    private static void visitNeighbour(int maxCost, Stack stack, Triple next,
            Triple current, Level level, int targetX, int targetY) {
        boolean pushIt = true;
        if (maxCost != 0) {
            if (current.third > maxCost) {
                pushIt = false;
            }
        }

        if (pushIt) {
            Tile tmp = level.getTile(next.first, next.second);
            // An occupied tile blocks the route unless it is the target tile.
            if (tmp.getOccupant() == null) {
                stack.push(next);
            } else {
                if (next.first == targetX && next.second == targetY) {
                    stack.push(next);
                }
            }
        }
    }

    /**
     * Result of the most recent findPath, shared by every caller because it is static; cleared at
     * the start of each search and by takePath.
     */
    private static Vector path;

    private PathFinder() {
    }

    /**
     * Hands off the last path once: a second call without a new findPath returns null.
     */
    public static Vector takePath() {
        Vector tmp = path;
        path = null;
        return tmp;
    }

    /**
     * Returns true when the unit's tile is reached from (startX, startY); only then is a path left
     * for takePath. maxCost 0 means no step limit.
     */
    public static boolean findPath(Unit unit, int startX, int startY, int maxCost) {
        path = null;
        Level map = unit.getMap();
        // Indexed [y][x]. Zero marks an unvisited tile, which is why the start gets count 1 rather
        // than 0.
        int costs[][] = new int[map.getHeight()][map.getWidth()];
        Stack stack = new Stack();
        Triple start = new Triple();
        int targetX = (int) unit.getPosX();
        int targetY = (int) unit.getPosY();

        start.first = startX;
        start.second = startY;
        start.third = 1;
        stack.push(start);

        boolean found = false;
        // The stack makes this depth-first: the last neighbour pushed is expanded first, and a
        // tile keeps the count of whichever route pops it first, so counts need not be the fewest
        // steps.
        while (stack.isEmpty() == false) {
            Triple current = (Triple) stack.pop();

            // A tile may be pushed several times; only its first pop records a count and expands
            // it.
            if (costs[current.second][current.first] != 0) {
                continue;
            }

            costs[current.second][current.first] = current.third;
            // Stops as soon as the unit's tile gets its count; tiles still on the stack stay
            // unvisited.
            if (current.second == targetY && current.first == targetX) {
                found = true;
                break;
            }

            Tile tmp = map.getTile(current.first, current.second);
            // Left neighbour, allowed when the current tile has no object layer or that layer
            // accepts the unit. Up, right and down below use the floor, top and wall layers of the
            // same current tile in the same way.
            if (current.first - 1 > -1) {
                Filter filter = tmp.getObjectLayer();
                if (filter == null) {
                    Triple next = new Triple();
                    next.third = current.third + 1;
                    next.first = current.first - 1;
                    next.second = current.second;
                    visitNeighbour(maxCost, stack, next, current, map, targetX,
                        targetY);
                } else {
                    if (filter.accepts(unit)) {
                        Triple next = new Triple();
                        next.third = current.third + 1;
                        next.first = current.first - 1;
                        next.second = current.second;
                        visitNeighbour(maxCost, stack, next, current, map,
                            targetX, targetY);
                    }
                }
            }

            if (current.second - 1 > -1) {
                Filter filter = tmp.getFloorLayer();
                if (filter == null) {
                    Triple next = new Triple();
                    next.third = current.third + 1;
                    next.first = current.first;
                    next.second = current.second - 1;
                    visitNeighbour(maxCost, stack, next, current, map, targetX,
                        targetY);
                } else {
                    if (filter.accepts(unit)) {
                        Triple next = new Triple();
                        next.third = current.third + 1;
                        next.first = current.first;
                        next.second = current.second - 1;
                        visitNeighbour(maxCost, stack, next, current, map,
                            targetX, targetY);
                    }
                }
            }

            if (current.first + 1 < map.getWidth()) {
                Filter filter = tmp.getTopLayer();
                if (filter == null) {
                    Triple next = new Triple();
                    next.third = current.third + 1;
                    next.first = current.first + 1;
                    next.second = current.second;
                    visitNeighbour(maxCost, stack, next, current, map, targetX,
                        targetY);
                } else {
                    if (filter.accepts(unit)) {
                        Triple next = new Triple();
                        next.third = current.third + 1;
                        next.first = current.first + 1;
                        next.second = current.second;
                        visitNeighbour(maxCost, stack, next, current, map,
                            targetX, targetY);
                    }
                }
            }

            if (current.second + 1 < map.getHeight()) {
                Filter filter = tmp.getWallLayer();
                if (filter == null) {
                    Triple next = new Triple();
                    next.third = current.third + 1;
                    next.first = current.first;
                    next.second = current.second + 1;
                    visitNeighbour(maxCost, stack, next, current, map, targetX,
                        targetY);
                } else {
                    if (filter.accepts(unit)) {
                        Triple next = new Triple();
                        next.third = current.third + 1;
                        next.first = current.first;
                        next.second = current.second + 1;
                        visitNeighbour(maxCost, stack, next, current, map,
                            targetX, targetY);
                    }
                }
            }
        }

        if(found) {
            // walk back from the target along decreasing costs, collecting tile centres
            path = new Vector();
            // The walk starts at the unit's tile with its recorded count; the first pop is skipped
            // so the unit's own tile is not put in the path.
            Triple start2 = new Triple();
            start2.first = targetX;
            start2.second = targetY;
            start2.third = costs[targetY][targetX];
            stack.removeAllElements();
            stack.push(start2);
            boolean skipFirst = true;
            while (stack.isEmpty() == false) {
                Triple current = (Triple) stack.pop();
                if (skipFirst == false) {
                    // The 0.5 offsets give the tile centre, e.g. tile (3,2) becomes (3.5, 2.5).
                    Vector2f point = new Vector2f(0.5F+current.first, 0.5F+current.second);
                    path.addElement(point);
                    // Count 1 is the start tile, so the path ends after adding it. Example: counts
                    // start (2,2)=1, (3,2)=2, target (4,2)=3 yield [(3.5,2.5), (2.5,2.5)], ordered
                    // from beside the unit back to the start.
                    if (costs[current.second][current.first] == 1) {
                        break;
                    }
                } else {
                    skipFirst = false;
                }

                Triple next = new Triple();
                // -1 means no step chosen yet; if it stays -1 nothing is pushed and the walk ends
                // with the points gathered so far.
                next.third = -1;
                Tile tmp = map.getTile(current.first, current.second);
                // Left is taken whenever its count is non-zero and below the current tile's, gated
                // by the current tile's object layer as on the way out.
                if (current.first - 1 > -1) {
                    int cost = costs[current.second][current.first - 1];
                    if (cost != 0) {
                        if (cost < current.third) {
                            Filter filter = tmp.getObjectLayer();
                            if (filter == null) {
                                next.first = current.first - 1;
                                next.second = current.second;
                                next.third = cost;
                            } else {
                                if (filter.accepts(unit)) {
                                    next.first = current.first - 1;
                                    next.second = current.second;
                                    next.third = cost;
                                }
                            }
                        }
                    }
                }

                if (current.second - 1 > -1) {
                    int cost = costs[current.second - 1][current.first];
                    if (cost != 0) {
                        if (cost < current.third) {
                            Filter filter = tmp.getFloorLayer();
                            boolean accepted = true;
                            if (filter != null) {
                                accepted = filter.accepts(unit);
                            }

                            if (accepted) {
                                // Among allowed neighbours the lowest count wins; on a tie a coin
                                // flip may take this one, and the stored count is kept because it
                                // is equal.
                                if (next.third == -1) {
                                    next.first = current.first;
                                    next.second = current.second - 1;
                                    next.third = cost;
                                } else {
                                    if (cost < next.third) {
                                        next.first = current.first;
                                        next.second = current.second - 1;
                                        next.third = cost;
                                    } else if (cost == next.third) {
                                        if (MathUtil.random.nextInt(2) == 1) {
                                            next.first = current.first;
                                            next.second = current.second - 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (current.second + 1 < map.getHeight()) {
                    int cost = costs[current.second + 1][current.first];
                    if (cost != 0) {
                        // Down and right compare against the grid count of the current tile
                        // instead of current.third; for tiles on this walk both hold the same
                        // value.
                        if (cost < costs[current.second][current.first]) {
                            Filter filter = tmp.getWallLayer();
                            boolean accepted = true;
                            if (filter != null) {
                                accepted = filter.accepts(unit);
                            }

                            if (accepted) {
                                if (next.third == -1) {
                                    next.first = current.first;
                                    next.second = current.second + 1;
                                    next.third = cost;
                                } else {
                                    if (cost < next.third) {
                                        next.first = current.first;
                                        next.second = current.second + 1;
                                        next.third = cost;
                                    } else if (cost == next.third) {
                                        if (MathUtil.random.nextInt(2) == 1) {
                                            next.first = current.first;
                                            next.second = current.second + 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (current.first + 1 < map.getWidth()) {
                    int cost = costs[current.second][current.first + 1];
                    if (cost != 0) {
                        if (cost < costs[current.second][current.first]) {
                            Filter filter = tmp.getTopLayer();
                            boolean accepted = true;
                            if (filter != null) {
                                accepted = filter.accepts(unit);
                            }

                            if (accepted) {
                                if (next.third == -1) {
                                    next.first = current.first + 1;
                                    next.second = current.second;
                                    next.third = cost;
                                } else {
                                    if (cost < next.third) {
                                        next.first = current.first + 1;
                                        next.second = current.second;
                                        next.third = cost;
                                    } else if (cost == next.third) {
                                        if (MathUtil.random.nextInt(2) == 1) {
                                            next.first = current.first + 1;
                                            next.second = current.second;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (next.third != -1) {
                    stack.push(next);
                }
            }
        }
        return found;
    }
}
