/*
 * Builds map regions from Tile objects and keeps the edge layers of neighbouring tiles in step:
 * vertical neighbours pair a wall layer with a floor layer, and horizontal neighbours pair a top
 * layer with an object layer. linkTile joins one existing tile to one neighbour, while fillArea
 * replaces a whole rectangle with new tiles and sets the layers along its border.
 */
package unnamed;

public final class MapTiles
{
    // Sets the edge layer of a tile and the opposite edge layer of its neighbour;
    // direction as on the keypad: 2 = y + 1, 8 = y - 1, 4 = x - 1, 6 = x + 1
    public static void linkTile(Level map, int linkX, int linkY, Filter linkedFilter, Filter adjacentFilter, int direction)
    {
        Tile thisTile;
        // Nothing happens if the tile is absent or if direction is not 2, 4, 6 or 8; a missing
        // neighbour only skips the neighbour's half.
        if ((thisTile = map.getTile(linkX, linkY)) != null)
        {
            if (direction == 2)
            {
                thisTile.setWallLayer(linkedFilter);
                Tile nTile;
                if ((nTile = map.getTile(linkX, linkY + 1)) != null)
                {
                    nTile.setFloorLayer(adjacentFilter);
                }
            }
            else if (direction == 8)
            {
                thisTile.setFloorLayer(linkedFilter);
                Tile sTile;
                if ((sTile = map.getTile(linkX, linkY - 1)) != null)
                {
                    sTile.setWallLayer(adjacentFilter);
                }
            }
            else if (direction == 4)
            {
                thisTile.setObjectLayer(linkedFilter);
                Tile eTile;
                if ((eTile = map.getTile(linkX - 1, linkY)) != null)
                {
                    eTile.setTopLayer(adjacentFilter);
                }
            }
            else if (direction == 6)
            {
                thisTile.setTopLayer(linkedFilter);
                Tile wTile;
                if ((wTile = map.getTile(linkX + 1, linkY)) != null)
                {
                    wTile.setObjectLayer(adjacentFilter);
                }
            }
        }
    }

    /**
     * Bounds are inclusive, so minX=1, maxX=3, minY=1, maxY=2 places 6 tiles and replaces any
     * tiles already there. layers needs at least 4 entries, used as 0 floor, 1 top, 2 wall and 3
     * object, and an empty overlays array cannot supply an index.
     */
    public static void fillArea(Level map, int minX, int minY, int maxX, int maxY, GridNode[] overlays, Filter[] layers)
    {
        Tile mapTile;

        for (int y = minY; y <= maxY; y++)
        {
            for (int x = minX; x <= maxX; x++)
            {
                mapTile = new Tile();
                mapTile.setOverlay(overlays[MathUtil.random.nextInt(overlays.length)]);

                // Neighbour lookups only reach outside the rectangle, since an edge tile's outer
                // neighbour lies beyond minY, maxY, minX or maxX. When minY equals maxY the row
                // gets both a floor and a wall layer, and corner tiles get two layers.
                if (y == minY)
                {
                    mapTile.setFloorLayer(layers[0]);
                    Tile nTile;
                    if ((nTile = map.getTile(x, y - 1)) != null)
                    {
                        nTile.setWallLayer(layers[2]);
                    }
                }
                if (y == maxY)
                {
                    mapTile.setWallLayer(layers[2]);
                    Tile nTile;
                    if ((nTile = map.getTile(x, y + 1)) != null)
                    {
                        nTile.setFloorLayer(layers[0]);
                    }
                }
                if (x == minX)
                {
                    mapTile.setObjectLayer(layers[3]);
                    Tile wTile;
                    if ((wTile = map.getTile(x - 1, y)) != null)
                    {
                        wTile.setTopLayer(layers[1]);
                    }
                }
                if (x == maxX)
                {
                    mapTile.setTopLayer(layers[1]);
                    Tile wTile;
                    if ((wTile = map.getTile(x + 1, y)) != null)
                    {
                        wTile.setObjectLayer(layers[3]);
                    }
                }
                map.setTile(x, y, mapTile);
            }
        }
    }
}
