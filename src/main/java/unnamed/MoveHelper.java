/*
 * Answers movement questions about the four neighbours of a unit's cell on a Level, with direction
 * codes 0 to 3 meaning y-1, y+1, x-1 and x+1. findMoveTarget treats the matching layer of the
 * unit's own tile as the edge to cross. isBlocked checks the neighbour tile and a list of listed
 * positions.
 */
package unnamed;

public final class MoveHelper {
    private Level map;

    public MoveHelper(Level map) { this.map = map; }

    /**
     * Returns null when the unit's tile is missing or the edge layer rejects the unit; an absent
     * layer counts as open. The target is the centre of the neighbour cell: at (3.7, 5.2) with dir
     * 3 it is (4.5, 5.5). A dir outside 0 to 3 yields the centre of the current cell.
     */
    public final PointAction findMoveTarget(Unit creature, int dir)
    {
        boolean exits = false;
        Tile next = this.map.getTile((int)creature.getPosX(), (int)creature.getPosY());
        if (next != null) {
            Filter f = null;
            if (dir == 0)
                f = next.getFloorLayer();
            else if (dir == 1)
                f = next.getWallLayer();
            else if (dir == 2)
                f = next.getObjectLayer();
            else if (dir == 3) {
                f = next.getTopLayer();
            }
            if (f == null) {
                exits = true;
            } else if (f.accepts(creature)) {
                exits = true;
            }
        }

        if (exits) {
            float curX = creature.getPosX();
            float curY = creature.getPosY();
            if (dir == 0)
                curY -= 1.0F;
            else if (dir == 1)
                curY++;
            else if (dir == 2)
                curX--;
            else if (dir == 3) {
                curX++;
            }
            return new PointAction((int)curX + 0.5F, (int)curY + 0.5F);
        }

        return null;
    }

    /**
     * Returns true only when the neighbour tile exists, has no occupant and matches none of the
     * int[] {x, y} values listed by the ItemCursor for GameConfig.difficulty; otherwise it returns
     * false.
     */
    public final boolean isBlocked(Unit creature, int dir)
    {
        int x = (int)creature.getPosX();
        int y = (int)creature.getPosY();

        if (dir == 0)
            y--;
        else if (dir == 1)
            y++;
        else if (dir == 2)
            x--;
        else if (dir == 3) {
            x++;
        }

        Tile target = this.map.getTile(x, y);
        if ((target != null) && (target.getOccupant() == null)) {
            ItemCursor cursor = new ItemCursor(GameConfig.difficulty);
            while (cursor.advance()) {
                ItemEntry entry = cursor.current();
                int[] dest = (int[])(int[])entry.getValue();
                if ((x == dest[0]) && (y == dest[1])) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public final Tile getTileInDirection(Unit creature, int dir) {
        int x = (int)creature.getPosX();
        int y = (int)creature.getPosY();
        if (dir == 0)
            y--;
        else if (dir == 1)
            y++;
        else if (dir == 2)
            x--;
        else if (dir == 3) {
            x++;
        }
        return this.map.getTile(x, y);
    }
}
