/*
 * Holds two row-major boolean layers, visibility and flags, indexed [y][x]. Bounds checks make
 * out-of-range reads return false and out-of-range writes do nothing. Visibility round-trips
 * through a flat array in which an empty array stands for a fully visible grid, and revealAll
 * overrides both queries to true.
 */
package unnamed;

/**
 * Представление сетки объектов с возможностью определения видимости ячейки
 */
public final class TileGrid {

    /**
     * Контейнер видимости объектов
     */
    private boolean[][] visible;

    /**
     * Контейнер отметки на объектах
     */
    private boolean[][] flagged;

    /**
     * Кол-во столбцов
     */
    private int width;
    /**
     * Кол-во строк
     */
    private int height;

    /**
     * Отображать всё
     */
    private boolean revealAll = false;

    public TileGrid(int width,
                    int height) {

        this.width = width;
        this.height = height;

        visible = new boolean[height][width];
        flagged = new boolean[height][width];
    }

    public final void setVisibleCells(boolean[] data) {

        if (data == null) return;

        // An empty array marks every cell visible, matching what getVisibleCells returns for a
        // fully visible grid. Otherwise width * height values are read row by row, and a shorter
        // array throws ArrayIndexOutOfBoundsException.
        if (data.length == 0) {

            for (int y = 0; y < height; y++) {

                for (int x = 0; x < width; x++) {
                    visible[y][x] = true;
                }
            }
        } else {

            int index = 0;

            for (int y = 0; y < height; y++) {

                for (int x = 0; x < width; x++) {

                    visible[y][x] = data[index];

                    index++;
                }
            }
        }
    }

    public final boolean[] getVisibleCells() {

        boolean[] result = new boolean[width * height];

        int index = 0;
        int count = 0;

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {

                result[index] = visible[y][x];

                if (result[index]) count++;

                index++;
            }
        }

        // Example: a 2 by 2 grid with every cell visible returns a zero-length array, while one
        // hidden cell returns all four values. revealAll also yields the empty form, which
        // setVisibleCells would turn into a fully visible grid.
        if (count == width * height || revealAll) {

            result = new boolean[0];
        }

        return result;
    }

    public final void setRevealAll(boolean flag) {
        revealAll = flag;
    }

    public final boolean isVisible(int x,
                                   int y) {

        // revealAll is checked before the bounds, so any coordinates, even negative ones, report
        // true.
        if (revealAll) return true;

        if (x < 0) return false;
        if (y < 0) return false;

        if (x >= width) return false;
        if (y >= height) return false;

        return visible[y][x];
    }

    public final void setVisible(
            int x,
            int y,
            boolean value) {

        if (x < 0) return;
        if (y < 0) return;

        if (x >= width) return;
        if (y >= height) return;

        visible[y][x] = value;
    }

    public final boolean isFlagged(int x,
                                   int y) {

        // As in isVisible, revealAll makes every cell read as flagged, whatever the stored flags
        // hold.
        if (revealAll) return true;

        if (x < 0) return false;
        if (y < 0) return false;

        if (x >= width) return false;
        if (y >= height) return false;

        return flagged[y][x];
    }

    public final void setFlagged(
            int x,
            int y,
            boolean value) {

        if (x < 0) return;
        if (y < 0) return;

        if (x >= width) return;
        if (y >= height) return;

        flagged[y][x] = value;
    }

    public final void clearFlags() {

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {

                flagged[y][x] = false;
            }
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
