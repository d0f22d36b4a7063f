package zenbeDor.gameData.ai.actions;

import zenbeDor.gameData.MeleeAttackCalculator;
import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;

/**
 * The Class MeleeAtackAction.
 */
public class MeleeAtackAction implements IAction
{
	/** The Constant NORTH. */
	public static final int NORTH = 0;
	
	/** The Constant SOUTH. */
	public static final int SOUTH = 1;
	
	/** The Constant WEST. */
	public static final int WEST = 2;
	
	/** The Constant EAST. */
	public static final int EAST = 3;
	
	/** The attacked cell coordinates. */
	private int x, y;
	
	/** The target. */
	private Unit unitToAtack = null;
	
	/**
	 * Instantiates a new melee atack action.
	 * @param unit unit that will attack a tile adjacent to it
	 * @param direction direction to attack
	 */
	public MeleeAtackAction(Player unit, int direction)
	{
		x = (int)unit.getX();
		y = (int)unit.getY();
		if(direction == NORTH) y--;
		else if(direction == SOUTH) y++;
		else if(direction == WEST) x--;
		else if(direction == EAST) x++;
	}
	
	/**
	 * Instantiates a new melee atack action.
	 * @param x the x
	 * @param y the y
	 */
	public MeleeAtackAction(int x, int y)
	{
		this.x = x;
		this.y = y;
	}	
	
	/**
	 * Fixed-target mode ignores the x and y coordinates.
	 */
	public MeleeAtackAction(Unit target)
	{
		unitToAtack = target;
	}
	public ReturnCode execute(Unit unit, float tpf)
	{
		if(unitToAtack != null)
		{
			MeleeAttackCalculator.attack(unit, unitToAtack);
			unit.setRestPoints(unit.getRestPoints() + unit.getNonMagicAttackRestPoints());
		}
		else
		{
			// Cell mode reads the occupant when executing, not when built.
			Unit atackedUnit = unit.getDungeonModel().getCell(x, y).getUnit();
			MeleeAttackCalculator.attack(unit, atackedUnit);
			unit.setRestPoints(unit.getRestPoints() + unit.getNonMagicAttackRestPoints());
		}
		return new ReturnCode();
	}
	
	/**
	 * Fixed-target mode always succeeds; cell mode fails when the cell is absent or empty.
	 */
	public ReturnCode onBegin(Unit unit, float tpf)
	{
		ReturnCode rc = new ReturnCode(ReturnCode.FAILED);
		if(unitToAtack != null)
		{
			rc.setCode(ReturnCode.FINISHED);
			return rc;
		}
		Cell cell = unit.getDungeonModel().getCell(x, y);
		if(cell != null) 
			if(cell.getUnit() != null) rc.setCode(ReturnCode.FINISHED);
		return rc;
	}	
}
