/*
 * onBegin prepares an action for a unit; execute advances it by tpf.
 */
package zenbeDor.gameData.ai.actions;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.units.Unit;

public interface IAction
{
	public ReturnCode execute(Unit unit, float tpf);
	public ReturnCode onBegin(Unit unit, float tpf);
}
