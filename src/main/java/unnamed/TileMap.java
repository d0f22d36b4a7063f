/*
 * Fixed-size grid of Tile objects stored as tiles[y][x], with a TileGrid light map of the same
 * size and an optional handler. getTile and setTile treat out-of-range coordinates as empty: reads
 * return null and writes are dropped.
 */
package unnamed;

public final class TileMap {

    private Tile[][] tiles;
    private TileGrid lightMap;
    private int width;
    private int height;
    private BattleObject handler;

    public TileMap(int width, int height) {
        this.width = width;
        this.height = height;
        this.tiles = new Tile[height][width];
        this.lightMap = new TileGrid(width, height);
    }

    public final BattleObject getHandler() {
        return handler;
    }

    public final void setHandler(BattleObject handler) {
        this.handler = handler;
    }

    public final TileGrid getLightMap() {
        return lightMap;
    }

    /**
     * Disposes every tile and then drops the array, so the map must not be read or written after
     * clear.
     */
    public final void clear() {
        for (int row = 0; row < height; ++row) {
            for (int column = 0; column < width; ++column) {
                if (tiles[row][column] != null) {
                    tiles[row][column].dispose();
                }

                tiles[row][column] = null;
            }
        }

        tiles = null;
    }

    public final Tile getTile(int x, int y) {
        if (x < 0) {
            return null;
        } else if (y < 0) {
            return null;
        } else if (x >= width) {
            return null;
        } else {
            // Checking y last still keeps every index inside the array: x was already bounded to 0
            // through width - 1.
            return y >= height ? null : tiles[y][x];
        }
    }

    public final void setTile(int x, int y, Tile tile) {
        if (x < 0) {
            return;
        }

        if (y < 0) {
            return;
        }

        if (x >= width) {
            return;
        }

        if (y >= height) {
            return;
        }

        tiles[y][x] = tile;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
