/*
 * Does nothing: both onBegin and execute return a default ReturnCode.
 */
package zenbeDor.gameData.ai.actions;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.units.Unit;

public class IdleAction implements IAction
{
	public ReturnCode execute(Unit unit, float tpf)
	{
		return new ReturnCode();
	}
	
	public ReturnCode onBegin(Unit unit, float tpf)
	{
		return new ReturnCode();		
	}	
}
