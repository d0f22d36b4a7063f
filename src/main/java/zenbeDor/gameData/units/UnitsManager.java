package zenbeDor.gameData.units;

import gameEngine.ErrorStack;

import java.util.Vector;

import zenbeDor.gameData.ai.Brain;
import zenbeDor.gameData.ai.ReturnCode;

/**
 * Utrzymuje liste wszystkich unitow
 */

public class UnitsManager {
	
	/**
	 * Lazily created single instance; getInsance has no synchronization.
	 */
	private static UnitsManager instance = null;
	private UnitsManager() {
		
	}

	
	public static UnitsManager getInsance() {
		if (instance == null) {
			instance = new UnitsManager();
		}
		return instance;
	}
	
	private Vector units = new Vector();
	private Vector finishedUnits = new Vector();
	private Player playerUnit;
	private boolean suspendUnits = false;
	private boolean monsterInSight=false;

	public boolean isMonsterInSight() {
		return monsterInSight;
	}

	public void setMonsterInSight(boolean monsterInSight) {
		this.monsterInSight = monsterInSight;
	}

	public boolean isSuspendUnits() {
		return suspendUnits;
	}

	public void setSuspendUnits(boolean suspendAttack)
	{		
		this.suspendUnits = suspendAttack;
	}
		
	
	/**
	 * Pomocnicza, mowi czy sa jakies unity AI z restPoints==0
	 */
	public boolean areThereAIUnitsWithActionPoints()
	{
		for(int i=0;i<units.size();i++)
		{
			Unit unit=(Unit)units.elementAt(i);
			if(unit.getRestPoints()==0)return true;
		}	
		return false;
	}
	

	public Player getPlayerUnit() {
		return playerUnit;
	}

	
	/**
	 * Wykonywane co ture
	 */
	public void replenishAIUnitsActionPoints()
	{
		for(int i=0;i<units.size();i++)
		{
			Unit unit=(Unit)units.elementAt(i);
			unit.setRestPoints(unit.getRestPoints()-unit.getRestingSpeedPerTurn());
		}		
	}

	
	public void setPlayerUnit(Player playerUnit) {
		this.playerUnit = playerUnit;
	}


	public void addUnit(Unit unit) {
		units.addElement(unit);
		unit.setUnitsManager(this);
	}

	
	public void removeUnits() {
		for(int i=0; i<units.size(); i++)
		{
			Unit u=(Unit)units.elementAt(i);
			u.setUnitsManager(null);
		}
		for(int i=0; i<finishedUnits.size(); i++)
		{
			Unit u=(Unit)finishedUnits.elementAt(i);
			u.setUnitsManager(null);
		}
		units.removeAllElements();
		finishedUnits.removeAllElements();
	}
	
	/**
	 * Wykonuje akcje playera i zwraca true gdy tura playera sie skonczyla a false gdy akcja trwa
	 */
	public boolean doPlayerAction(float timeStep)
	{
		// A player still resting counts as having finished the turn.
		if(playerUnit.getRestPoints()!=0)
		{
			//Nie moze wykonac akcji
			return true;
		}
		
			ReturnCode returnCode = playerUnit.getBrain().doTick(timeStep);
							
		// A null return code is treated like IN_PROGRESS.
		if(returnCode==null){
			return false;
		}
		
		if(returnCode.getCode()==ReturnCode.IN_PROGRESS)
		{
			return false;
		}
		
		// Every finished player action costs at least 1 rest point, plus the inventory overload
		// penalty.
		int restPointsToAdd=1; 
		//Przeciazenie ekwipunku dodaje rest points
		
		restPointsToAdd+=playerUnit.getInventory().getOverloadRestPoints();
		
		//Add rest points
		playerUnit.setRestPoints(playerUnit.getRestPoints()+restPointsToAdd);

		//Uruchom akcje
		playerUnit.doPerTurnActions();
		
		return true;
	}

	
	/**
	 * Returns:
	 * true-all monsters finished the interaction
	 * false-some are still in progress
	 */
	public boolean doAIAction(float timeStep)
	{		
		// Units leave units for finishedUnits as they finish. The round ends when units is empty,
		// and restoreFinishedUnits must run before the next round.
		for(int i=0; i<units.size(); i++)
		{
			Unit unit = (Unit)units.elementAt(i);
			
			//Jezeli nie moze wykonac akcji to pomin
			if(unit.getRestPoints()!=0)
			{
				finishedUnits.addElement(unit);
				units.removeElementAt(i);
				i--;
				continue;
			}
			Brain brain = unit.getBrain();
			if(brain.getRoot()==null)
			{
				// A unit with no brain root is parked as finished without gaining rest points or
				// running per-turn actions.
				finishedUnits.addElement(unit);
				units.removeElementAt(i);
				i--;		
				ErrorStack.getInstance().AddErrorMessage("Unit without action");
				continue;
			}
			
			// As in the player path, a null return code is treated like IN_PROGRESS.
			ReturnCode returnCode=brain.doTick(timeStep);
			if(returnCode==null)continue;
			short code=returnCode.getCode();
			if(code==ReturnCode.FINISHED||code==ReturnCode.FINISHED_BUT_CALL_ME_AGAIN)
			{
				finishedUnits.addElement(unit);
				units.removeElementAt(i);
				
				//Dodaj 1 do rest points
				unit.setRestPoints(unit.getRestPoints()+1);

				//uruchamiaj wszystkie akcje w turze
				unit.doPerTurnActions();
				

				// The element was removed at i, so i is stepped back to revisit the shifted index.
				i--;
			}
		}

		return units.isEmpty();
	}
	
	public void restoreFinishedUnits()
	{
		// Units are moved back in the order they finished.
		while(finishedUnits.size()!=0){
			units.addElement(finishedUnits.elementAt(0));
			finishedUnits.removeElementAt(0);
		}
	}

	
	public void removeUnit(Unit unit) {
		// A unit may be in either list during a round, so it is removed from both.
		units.removeElement(unit);
		finishedUnits.removeElement(unit);
	}

}
