/*
 * Turns a compass direction into a one-cell move for a unit on the dungeon grid and answers
 * whether neighbouring cells are free. canMove checks the border of the unit's current cell, and
 * createMoveAction then aims a GoAction at the centre of the next cell. The free-cell test also
 * consults blackboard entries that book cells as travel targets.
 */
package zenbeDor.gameData.units;

import zenbeDor.gameData.SMBlackboardInformationTypes;
import zenbeDor.gameData.ai.actions.GoAction;
import zenbeDor.gameData.ai.blackboard.BlackboardInformation;
import zenbeDor.gameData.ai.blackboard.BlackboardIterator;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;

/**
 * wskazuje jak unit ma isc w danym kierunku.
 */
public class WaypointPlaner {
	
	private DungeonModel dungeonModel;
	
	public static final int NORTH=0;
	public static final int SOUTH=1;
	public static final int WEST=2;
	public static final int EAST=3;
	
	public WaypointPlaner(DungeonModel dungeonModel)
	{
		this.dungeonModel = dungeonModel;		
	}
	
	/**
	 * Returns null when the border blocks the way. For example, a unit at (3.5, 2.5) going NORTH
	 * gets y 1.5, which is truncated to 1 and re-centred, so the target is (3.5, 1.5). A direction
	 * outside 0 to 3 aims at the unit's own cell centre.
	 */
	public GoAction createMoveAction(Unit unit, int direction)
	{
		if(canMove(unit,direction))
		{
			float x = unit.getX();
			float y = unit.getY();
			if(direction==NORTH){
				y-=1;
			}
			else if(direction==SOUTH){
				y+=1;	
			}
			else if(direction==WEST){
				x-=1;
			}
			else if(direction==EAST){
				x+=1;
			}
			//ruszamy sie o 1 cell w kierunku wybranym,				

			//Convert to 0.5 precision
			y = (int)y;
			y+=0.5f;
			x = (int)x;
			x+=0.5f;
			GoAction go=new GoAction(x,y);
			
			return go;
		}			
		return null;
	}

	public DungeonModel getDungeonModel() {
		return dungeonModel;
	}

	public void setDungeonModel(DungeonModel dungeonModel) {
		this.dungeonModel = dungeonModel;
	}
	
	/**
	* Czy na cellu o danych kordach nic nie stoi? I czy nie jest zarezerwowany? 
	*/
	public boolean isCellWithoutUnits(int x, int y)
	{
		Cell cell = dungeonModel.getCell(x, y);
		if(cell!=null)
		{
			if(cell.getUnit()==null)
			{
				//Sprawdz czy nie zarezerwowane
				BlackboardIterator iterator = new BlackboardIterator(SMBlackboardInformationTypes.BOOKED_CELL_TRAVEL_TARGET);
				
				// A cell booked on the blackboard counts as taken even though nobody stands on it
				// yet; each entry holds an int array of x then y.
				while(iterator.findNext())
				{
					BlackboardInformation current=iterator.getCurrent();
					int[]coord=(int[])current.getInformationObject();
					if(x==coord[0] && y==coord[1])
					{
						return false;
					}
				}
	
				return true;
			}
		}
		// Coordinates with no cell also report false, so off-map squares never look free.
		return false;
		
	}	
	
	
	public boolean isCellWithoutUnits(Unit unit, int direction) {
		int x=(int)unit.getX();
		int y=(int)unit.getY();
		
		if(direction==NORTH){
			y--;
		}
		else if(direction==SOUTH){
			y++;	
		}
		else if(direction==WEST){
			x--;
		}
		else if(direction==EAST){
			x++;
		}			
		
		return isCellWithoutUnits(x,y);
	}

	public Cell getCellFromDirection(Unit unit, int direction) {
		int x=(int)unit.getX();
		int y=(int)unit.getY();
		
		if(direction==NORTH){
			y--;
		}
		else if(direction==SOUTH){
			y++;	
		}
		else if(direction==WEST){
			x--;
		}
		else if(direction==EAST){
			x++;
		}			
		
		return dungeonModel.getCell(x,y);
	}

	private boolean canMove(Unit unit, int direction)
	{
		Cell cell = dungeonModel.getCell((int)unit.getX(),(int)unit.getY());
		if(cell!=null)
		{
			ICellBorder border=null;
			if(direction==NORTH){
				border = cell.getNorthBorder();
			}
			else if(direction==SOUTH){
				border = cell.getSouthBorder();
			}
			else if(direction==WEST){
				border = cell.getWestBorder();
			}
			else if(direction==EAST){
				border = cell.getEastBorder();
			}
			// No border on that side means the way is open; a direction outside 0 to 3 also leaves
			// border null and passes.
			if(border==null){
				//Nie ma scianki wiec idz
				return true;
			}
			else if(border.tryPass(unit)){
				return true;
			}

		}
		// A unit standing outside any cell cannot move.
		return false;
	}
	
}
