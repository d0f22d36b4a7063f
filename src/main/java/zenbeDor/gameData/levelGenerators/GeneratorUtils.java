/*
 * Utilities that write walls onto a DungeonModel grid. insertBorder sets one side of a single cell
 * and the facing side of its neighbour. makeRoom replaces a rectangle with new cells, gives each a
 * random floor look, and walls the rectangle's outer edge, copying each wall onto the cell just
 * outside so the shared edge shows from both sides.
 */
package zenbeDor.gameData.levelGenerators;

import gameEngine.FastMath;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;

public class GeneratorUtils {

    /**
     * Direction codes here are 2 south (neighbour at y+1), 8 north (y-1), 4 west (x-1) and 6 east
     * (x+1). Any other code changes nothing, as does a null cell at (x, y). When the neighbour is
     * null only this cell's side is set.
     */
    public static void insertBorder(DungeonModel model, int x, int y, ICellBorder borderForThisCell, ICellBorder borderForNeightbourCell, int direction) {
        Cell cell = model.getCell(x, y);
        if (cell != null) {
            if (direction == 2) {
                cell.setSouthBorder(borderForThisCell);
                Cell nbCell = model.getCell(x, y + 1);
                if (nbCell != null) {
                    nbCell.setNorthBorder(borderForNeightbourCell);
                }
            } else if (direction == 8) {
                cell.setNorthBorder(borderForThisCell);
                Cell nbCell = model.getCell(x, y - 1);
                if (nbCell != null) {
                    nbCell.setSouthBorder(borderForNeightbourCell);
                }
            } else if (direction == 4) {
                cell.setWestBorder(borderForThisCell);
                Cell nbCell = model.getCell(x - 1, y);
                if (nbCell != null) {
                    nbCell.setEastBorder(borderForNeightbourCell);
                }
            } else if (direction == 6) {
                cell.setEastBorder(borderForThisCell);
                Cell nbCell = model.getCell(x + 1, y);
                if (nbCell != null) {
                    nbCell.setWestBorder(borderForNeightbourCell);
                }
            }
        }
    }

    /**
     * Bounds are inclusive, so (0, 0, 3, 3) builds 16 cells. cellBorders is indexed 0 north, 1
     * east, 2 south, 3 west. One random draw is taken per cell in row order, so under a seeded
     * FastMath.rand the same call yields the same floor.
     */
    public static void makeRoom(DungeonModel model, int sx, int sy, int ex, int ey, DisplayStrategy[] floorDisplayStrategies, ICellBorder[] cellBorders) {
        for (int y = sy; y <= ey; y++) {
            for (int x = sx; x <= ex; x++) {
                Cell cell = new Cell();
                int index = FastMath.rand.nextInt(floorDisplayStrategies.length);
                cell.setCellDisplayStrategy(floorDisplayStrategies[index]);
                // The neighbour at y-1 lies outside the rectangle, so it is an existing cell and
                // not one built here. A one-row room (sy == ey) gets both north and south walls.
                if (y == sy) {
                    cell.setNorthBorder(cellBorders[0]);
                    Cell temp = model.getCell(x, y - 1);
                    if (temp != null) {
                        temp.setSouthBorder(cellBorders[2]);
                    }
                }
                if (y == ey) {
                    cell.setSouthBorder(cellBorders[2]);
                    Cell temp = model.getCell(x, y + 1);
                    if (temp != null) {
                        temp.setNorthBorder(cellBorders[0]);
                    }
                }
                if (x == sx) {
                    cell.setWestBorder(cellBorders[3]);
                    Cell temp = model.getCell(x - 1, y);
                    if (temp != null) {
                        temp.setEastBorder(cellBorders[1]);
                    }
                }
                if (x == ex) {
                    cell.setEastBorder(cellBorders[1]);
                    Cell temp = model.getCell(x + 1, y);
                    if (temp != null) {
                        temp.setWestBorder(cellBorders[3]);
                    }
                }
                // Any cell already at (x, y), with its borders, is replaced.
                model.setCell(x, y, cell);
            }
        }
    }
}
