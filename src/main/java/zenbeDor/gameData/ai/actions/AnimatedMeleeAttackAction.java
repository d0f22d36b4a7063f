package zenbeDor.gameData.ai.actions;

import zenbeDor.gameData.MeleeAttackCalculator;
import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;

/**
 * The Class AnimatedMeleeAttackAction.
 * 
 * Allows the unit to attack, with animation.
 */
public class AnimatedMeleeAttackAction implements IAction
{								   
	/** The Constant NORTH. */
	public static final int NORTH = 0;
	
	/** The Constant SOUTH. */
	public static final int SOUTH = 1;
	
	/** The Constant WEST. */
	public static final int WEST = 2;
	
	/** The Constant EAST. */
	public static final int EAST = 3;
	
	/** The start x. */
	private float startX;

	/** The start y. */
	private float startY;

	/** The dest x. */
	private float destX;

	/** The dest y. */
	private float destY;

	/** The start phase. */
	private boolean startPhase;

	/** The target. */
	private Unit target;

	/**
	 * @param target the target
	 */
	public AnimatedMeleeAttackAction(Unit target)
	{
		this.target = target;
	}

	/**
	 * @param unit the unit
	 * @param direction the direction
	 */
	public AnimatedMeleeAttackAction(Player unit, int direction)
	{
		// The attacked cell is the neighbour in the given direction; any other direction value
		// keeps the unit's own cell.
		destX = (int) unit.getX();
		destY = (int) unit.getY();
		if (direction == NORTH)
		{
			destY = destY - 1;
		}
		else if (direction == SOUTH)
		{
			destY = destY + 1;
		}
		else if (direction == WEST)
		{
			destX = destX - 1;
		}
		else if (direction == EAST)
		{
			destX = destX + 1;
		}
		// The target is whichever unit stands in that cell when the action is built.
		target = unit.getDungeonModel().getCell((int) destX, (int) destY).getUnit();
	}

	public ReturnCode execute(Unit unit, float tpf)
	{
		ReturnCode rc = new ReturnCode(ReturnCode.IN_PROGRESS);

		// Two legs: lunge to the halfway point, then return to the start; damage is dealt only
		// after the return.
		if (unit.tryToGoTo(destX, destY, tpf))
		{
			if (startPhase)
			{
				startPhase = false;
				destX = startX;
				destY = startY;
			}
			else
			{
				rc.setCode(ReturnCode.FINISHED);
				// Cell updates are re-enabled before the attack resolves.
				unit.setSuspendCellUpdate(false);
				MeleeAttackCalculator.attack(unit, target);
				unit.setRestPoints(unit.getRestPoints() + unit.getNonMagicAttackRestPoints());
			}
		}
		return rc;
	}

	public ReturnCode onBegin(Unit unit, float tpf)
	{
		startPhase = true;
		startX = unit.getX();
		startY = unit.getY();
		destX = target.getX();
		destY = target.getY();
		// Halfway point, e.g. unit at x 3 and target at x 4 gives 4 - (4-3)*0.5 = 3.5.
		destX = destX - (destX - startX) * 0.5f;
		destY = destY - (destY - startY) * 0.5f;

		// Keeps the unit from being re-registered in a cell while it stands between cells.
		unit.setSuspendCellUpdate(true);

		return new ReturnCode();
	}
}
