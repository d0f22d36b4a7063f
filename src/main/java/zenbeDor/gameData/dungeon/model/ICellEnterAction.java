/*
 * Callback that a Cell runs, with itself and the arriving unit, when a unit enters it.
 */
package zenbeDor.gameData.dungeon.model;

import zenbeDor.gameData.units.Unit;

public interface ICellEnterAction
{
    public void onEnter (Cell cell, Unit unit);
}
