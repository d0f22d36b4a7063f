/*
 * Walks a monster toward a target unit along waypoints from WaypointsMaker, then attacks. onBegin
 * plans the path and fails when the two units are in different dungeon models or no path is set.
 * Each execute that needs a new step pops one waypoint, books its cell on the shared Blackboard
 * and runs a GoAction over later calls. It returns FINISHED_BUT_CALL_ME_AGAIN while waypoints
 * remain, and the last waypoint becomes an AnimatedMeleeAttackAction.
 */
package zenbeDor.gameData.ai.actions;

import gameEngine.Vector2f;

import java.util.Vector;

import zenbeDor.gameData.SMBlackboardInformationTypes;
import zenbeDor.gameData.WaypointsMaker;
import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.ai.blackboard.Blackboard;
import zenbeDor.gameData.ai.blackboard.BlackboardInformation;
import zenbeDor.gameData.ai.blackboard.BlackboardIterator;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.Unit;

public class FindAndAttack implements IAction
{
	private Unit targetUnit;
	private Vector waypoints;
	/**
	 * Null means the next execute must choose and begin a new sub-action; otherwise this holds the
	 * sub-action's last result.
	 */
	private ReturnCode previousReturnCode;
	private IAction subAction;
	private int distance;
	
	public FindAndAttack(Unit targetUnit, int distance)
	{
		this.targetUnit = targetUnit;
		this.distance = distance;
	}
	
	public ReturnCode execute(Unit unit, float tpf)
	{		
		if(previousReturnCode == null)
		{
			if(waypoints.size() > 1)
			{	
				//when monster have distance weapon - use it
				if(((Monster)unit).hasDistanceWeapon() && targetUnit.getDungeonModel().getFogOfWar().getUnshadowedCell((int)unit.getX(), (int)unit.getY()))
				{
					// A monster with a distance weapon standing on an unshadowed cell hits the
					// target's cell directly. It drops the rest of the path and returns that
					// result without storing it.
					subAction = new MeleeAtackAction((int)targetUnit.getX(), (int)targetUnit.getY());
					waypoints.removeAllElements();
					return subAction.execute(unit, tpf);
				}
				
				Vector2f point = (Vector2f)waypoints.elementAt(0);
				waypoints.removeElementAt(0);
				
				//check if target for movement was already booked
				BlackboardIterator iterator = new BlackboardIterator(SMBlackboardInformationTypes.BOOKED_CELL_TRAVEL_TARGET);
				while(iterator.findNext())
				{
					BlackboardInformation current = iterator.getCurrent();
					int []coord = (int[])current.getInformationObject();
					if((int)point.x == coord[0] && (int)point.y == coord[1])
					{
						// Another unit booked this cell. The waypoint is already removed, so the
						// next call moves on to the following one.
						return new ReturnCode(ReturnCode.FINISHED_BUT_CALL_ME_AGAIN);						
					}
					
				}
				
				int []target = new int[2];
				target[0] = (int)point.x;
				target[1] = (int)point.y;
				
				//book a target in blackboard
				BlackboardInformation info = new BlackboardInformation(SMBlackboardInformationTypes.BOOKED_CELL_TRAVEL_TARGET, target);
				Blackboard.getInstance().addInformation(info);
				
				subAction = new GoAction(point.x, point.y);
				
			}
			else if(waypoints.size() == 1) /**Target is in neighborhood*/
			{
				subAction = new AnimatedMeleeAttackAction(targetUnit);
				waypoints.removeElementAt(0);
			}
		}
		
		if(previousReturnCode == null)
		{
			// A new sub-action is begun and, if it reports FINISHED, executed at once; an
			// IN_PROGRESS one keeps executing on later calls.
			previousReturnCode = subAction.onBegin(unit, tpf);
			if(previousReturnCode.getCode() == ReturnCode.FINISHED)
				previousReturnCode = subAction.execute(unit, tpf);
		}
		else
			if(previousReturnCode.getCode() == ReturnCode.IN_PROGRESS)
				previousReturnCode = subAction.execute(unit, tpf);
		
		ReturnCode rc = new ReturnCode(previousReturnCode.getCode());
		// A finished step resets the state. With three waypoints left after a GoAction finishes,
		// the result becomes FINISHED_BUT_CALL_ME_AGAIN.
		if(rc.getCode() == ReturnCode.FINISHED)
		{
			previousReturnCode = null;
			if(!waypoints.isEmpty()) rc.setCode(ReturnCode.FINISHED_BUT_CALL_ME_AGAIN);				
		}
		return rc;		
	}

	public ReturnCode onBegin(Unit unit, float tpf)
	{
		ReturnCode rc = new ReturnCode(ReturnCode.FAILED);
		
		if(unit.getDungeonModel() != targetUnit.getDungeonModel()) return rc; 
		// On success the path is read back from WaypointsMaker's static getter.
		if(WaypointsMaker.setWaypoints(unit, (int)targetUnit.getX(), (int)targetUnit.getY(), distance))
		{
			waypoints = WaypointsMaker.getWayPoints();
			rc.setCode(ReturnCode.FINISHED);
		}
		return rc;	
	}	
}
