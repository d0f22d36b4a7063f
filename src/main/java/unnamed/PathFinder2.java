/*
 * Partitions a Level into regions joined by doors and turns those doors into links. floodRegions
 * flood-fills from a start cell, then fills again from the far side of each recorded door that no
 * region covers yet. gatherMoves then walks every region's door records to build Link objects
 * holding both cells and the door layer. A door record is an int[] {x, y, side}, where sides 2, 8,
 * 6 and 4 mean the floor, wall, top and object layer and a step to y-1, y+1, x+1 and x-1
 * respectively.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

public final class PathFinder2
{
  public static Vector gatherMoves(Level map, Vector regions)
  {
    Vector links = new Vector();
    for (int i = 0; i < regions.size(); i++) {
      Bounds region = (Bounds)regions.elementAt(i);
      Vector thisRegion = region.getEntries();
      for (int j = 0; j < thisRegion.size(); j++) {
        int[] thisDoor = (int[])thisRegion.elementAt(j);
        Link thisLink = new Link();
        thisLink.setX1(thisDoor[0]);
        thisLink.setY1(thisDoor[1]);
        // For door {5, 3, 2} the link runs from (5, 3) to (5, 2); for {5, 3, 6} it runs to (6, 3).
        int destX = stepX(thisDoor);
        int destY = stepY(thisDoor);
        thisLink.setX2(destX);
        thisLink.setY2(destY);
        // Duplicates are dropped by Vector.contains, which relies on Link's equality.
        if (!links.contains(thisLink)) {
          Tile tile1 = map.getTile(thisLink.getX1(), thisLink.getY1());
          // floodFill records a door only when that layer is a DoorController, so the cast matches
          // the side code.
          if (thisDoor[2] == 2)
            thisLink.setTile((DoorController)tile1.getFloorLayer());
          else if (thisDoor[2] == 8)
            thisLink.setTile((DoorController)tile1.getWallLayer());
          else if (thisDoor[2] == 4)
            thisLink.setTile((DoorController)tile1.getObjectLayer());
          else if (thisDoor[2] == 6) {
            thisLink.setTile((DoorController)tile1.getTopLayer());
          }
          links.addElement(thisLink);
        }
      }
    }
    return links;
  }

  private static int stepX(int[] door) {
    int stepX = door[0];
    if (door[2] == 4)
      stepX--;
    else if (door[2] == 6) {
      stepX++;
    }
    return stepX;
  }

  private static int stepY(int[] door) {
    int stepY = door[1];
    if (door[2] == 2)
      stepY--;
    else if (door[2] == 8) {
      stepY++;
    }
    return stepY;
  }

  private static boolean isCovered(int x, int y, Vector regions) {
    for (int i = 0; i < regions.size(); i++) {
      Bounds bounds = (Bounds)regions.elementAt(i);
      if (bounds.contains(x, y)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The loop re-reads regions.size(), so the doors of regions appended during the scan are
   * followed too, until no door leads to an uncovered cell.
   */
  public static Vector floodRegions(Level map, int x, int y) {
    Vector regions = new Vector();
    regions.addElement(floodFill(map, x, y));
    for (int region = 0; region < regions.size(); region++) {
      Bounds reg = (Bounds)regions.elementAt(region);
      Vector doors = reg.getEntries();
      for (int i = 0; i < doors.size(); i++) {
        int[] d = (int[])doors.elementAt(i);
        int x1 = stepX(d);
        int y1 = stepY(d);
        // Coverage is tested with each region's Bounds.contains, so a cell already counted by any
        // region starts no new fill.
        if (!isCovered(x1, y1, regions)) {
          regions.addElement(floodFill(map, x1, y1));
        }
      }
    }
    return regions;
  }

  /**
   * Runs a depth-first fill over open edges. Each visited cell is marked in used with its step
   * count from the start (1 for the start), a non-zero mark meaning visited, and is passed to the
   * Bounds setters. A null layer opens the edge and pushes the neighbour, a DoorController layer
   * records a door instead, and any other layer blocks. The grid is indexed [y][x] and neighbours
   * are not range-checked, so open edges must not lead off the map.
   */
  private static Bounds floodFill(Level map, int startX, int startY) {
    int[][] used = new int[map.getHeight()][map.getWidth()];
    Stack stack = new Stack();
    Triple2 p = new Triple2();
    p.first = startX;
    p.second = startY;
    p.third = 1;
    stack.push(p);

    Bounds region = new Bounds();
    while (!stack.isEmpty()) {
      Triple2 t = (Triple2)stack.pop();
      if (used[t.second][t.first] == 0) {
        used[t.second][t.first] = t.third;
        region.setMinX(t.first);
        region.setMinY(t.second);
        region.setMaxX(t.first);
        region.setMaxY(t.second);
        Tile tile = map.getTile(t.first, t.second);
        Filter flo = tile.getFloorLayer();
        if (flo == null) {
          p = new Triple2();
          p.first = t.first;
          p.second = (t.second - 1);
          p.third = (t.third + 1);
          stack.push(p);
        } else if ((flo instanceof DoorController)) {
          int[] door = { t.first, t.second, 2 };
          region.getEntries().addElement(door);
        }

        Filter wall = tile.getWallLayer();
        if (wall == null) {
          p = new Triple2();
          p.first = t.first;
          p.second = (t.second + 1);
          p.third = (t.third + 1);
          stack.push(p);
        } else if ((wall instanceof DoorController)) {
          int[] door = { t.first, t.second, 8 };
          region.getEntries().addElement(door);
        }

        Filter top = tile.getTopLayer();
        if (top == null) {
          p = new Triple2();
          p.first = (t.first + 1);
          p.second = t.second;
          p.third = (t.third + 1);
          stack.push(p);
        } else if ((top instanceof DoorController)) {
          int[] door = { t.first, t.second, 6 };
          region.getEntries().addElement(door);
        }

        Filter obj = tile.getObjectLayer();
        if (obj == null) {
          p = new Triple2();
          p.first = (t.first - 1);
          p.second = t.second;
          p.third = (t.third + 1);
          stack.push(p);
        } else if ((obj instanceof DoorController)) {
          int[] door = { t.first, t.second, 4 };
          region.getEntries().addElement(door);
        }
      }
    }
    return region;
  }
}
