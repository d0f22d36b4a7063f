/*
 * Moves a unit one step in a random direction. onBegin picks one of four directions and asks
 * WaypointPlaner for a GoAction. It fails if none exists or the cell holds another unit, and
 * otherwise books the destination cell on the shared Blackboard. execute then drives that GoAction
 * until it finishes.
 */
package zenbeDor.gameData.ai.actions;

import gameEngine.FastMath;

import zenbeDor.gameData.SMBlackboardInformationTypes;
import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.ai.blackboard.Blackboard;
import zenbeDor.gameData.ai.blackboard.BlackboardInformation;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.WaypointPlaner;

public class WanderAction implements IAction
{
	private GoAction goAction = null;
	private DungeonModel dungeonModel;
	
	public WanderAction(DungeonModel dungeonModel) 
	{
		this.dungeonModel = dungeonModel;
	}
	
	public ReturnCode execute(Unit unit, float tpf) 
	{
		ReturnCode rc = goAction.execute(unit, tpf);
		// Dropping the finished move means the next execute needs a fresh onBegin.
		if(rc.getCode() == ReturnCode.FINISHED) goAction = null;
		
		return rc;
	}

	public ReturnCode onBegin(Unit unit, float tpf) 
	{
		ReturnCode rc = new ReturnCode();
		//choice direction to wandering
		int dir = FastMath.rand.nextInt(4);
		WaypointPlaner wp = new WaypointPlaner(dungeonModel);
		goAction = wp.createMoveAction(unit, dir);
		if(goAction == null) rc.setCode(ReturnCode.FAILED);
		else
		{
			//check for other units
			if(!wp.isCellWithoutUnits(unit, dir))
			{
				rc.setCode(ReturnCode.FAILED);
				goAction = null;
			}
			else
			{
				//book the position in blackboard
				int []target = new int[2];
				target[0] = (int)goAction.getDestinationX();
				target[1] = (int)goAction.getDestinationY();
				BlackboardInformation info = new BlackboardInformation(SMBlackboardInformationTypes.BOOKED_CELL_TRAVEL_TARGET, target); 
				Blackboard.getInstance().addInformation(info);
			}
		}
		
		return rc;
	}
}
