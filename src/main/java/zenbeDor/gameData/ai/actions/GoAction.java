package zenbeDor.gameData.ai.actions;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.units.Unit;

/**
 * The Class GoAction.
 * Will order unit to go to given destination
 */
public class GoAction implements IAction
{
	
	/** The destination coordinates. */
	private float destinationX, destinationY;
	
	/**
	 * Instantiates a new go action.
	 * @param destinationX the destination x
	 * @param destinationY the destination y
	 */
	public GoAction(float destinationX, float destinationY)
	{
		this.destinationX = destinationX;
		this.destinationY = destinationY;
	}
	
	public ReturnCode execute(Unit unit, float tpf) 
	{
		ReturnCode rc = new ReturnCode(ReturnCode.IN_PROGRESS);
		
		// The cell's on-enter action fires once, on arrival, at the truncated position.
		if(unit.tryToGoTo(destinationX, destinationY, tpf))
		{
			rc.setCode(ReturnCode.FINISHED);
			unit.getDungeonModel().
				getCell((int) unit.getX(), (int) unit.getY()).executeOnEnterAction(unit);
		}
		
		return rc;
	}

	public ReturnCode onBegin(Unit unit, float tpf) 
	{	
		return new ReturnCode();
	}
	
	/**
	 * Gets the destination x.
	 * 
	 * @return the destination x
	 */
	public float getDestinationX() 
	{
		return destinationX;
	}

	/**
	 * Gets the destination y.
	 * 
	 * @return the destination y
	 */
	public float getDestinationY() 
	{
		return destinationY;
	}

}
