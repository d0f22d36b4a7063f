/*
 * A cell edge that never lets anything pass and always shows the picture supplied at construction.
 */
package zenbeDor.gameData.dungeon.cellBorders;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.model.ICellBorder;

public class Wall implements ICellBorder
{
    private DisplayStrategy displayStrategy;

    public Wall (DisplayStrategy displayStrategy)
    {
        this.displayStrategy = displayStrategy;
    }

    /**
     * Blocks every object, player or not.
     */
    public boolean tryPass (Object passingObject)
    {
        return false;
    }

    public DisplayStrategy getDisplayStrategy ()
    {
        return displayStrategy;
    }
}
