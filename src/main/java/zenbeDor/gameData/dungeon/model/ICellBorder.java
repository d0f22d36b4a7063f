/*
 * Contract for a cell edge: whether an object may cross it, and its picture.
 */
package zenbeDor.gameData.dungeon.model;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;

public interface ICellBorder
{
    public boolean tryPass (Object passingObject);
    public DisplayStrategy getDisplayStrategy ();
}
