/*
 * Drives one root action for a unit, one tick at a time. A root is begun with onBegin and, if that
 * reports FINISHED, executed in the same tick. While execution reports IN_PROGRESS, later ticks
 * keep executing it, and any other result makes the next tick begin the root again.
 */
package zenbeDor.gameData.ai;

import zenbeDor.gameData.ai.actions.IAction;
import zenbeDor.gameData.units.Unit;

public class Brain
{
	private Unit unit;
	private IAction root;
	private ReturnCode returnCode;
	
	public Brain(Unit unit)
	{
		this.unit = unit;
	}
	
	public ReturnCode doTick(float deltaTime)
	{
		if(root == null) return null;
		
		if(returnCode == null)
		{
			returnCode = root.onBegin(unit, deltaTime);
			if(returnCode.getCode() == ReturnCode.FINISHED) returnCode = root.execute(unit, deltaTime);
		}
		else if(returnCode.getCode() == ReturnCode.IN_PROGRESS) returnCode = root.execute(unit, deltaTime);
		else
		{
			returnCode = root.onBegin(unit, deltaTime);
			if(returnCode.getCode() == ReturnCode.FINISHED) returnCode = root.execute(unit, deltaTime);
		}
		return returnCode;
	}
	
	public IAction getRoot() 
	{
		return root;
	}

	public void setRoot(IAction newRoot)
	{
		this.root = newRoot;
		// Clearing the code makes the next tick call onBegin on the new root.
		returnCode = null;
	}
}
