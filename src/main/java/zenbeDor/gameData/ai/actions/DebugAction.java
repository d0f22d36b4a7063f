/*
 * onBegin returns a default ReturnCode. execute prints the message to standard output and always
 * reports FAILED.
 */
package zenbeDor.gameData.ai.actions;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.units.Unit;

public class DebugAction implements IAction
{
	private String message;
	
	public DebugAction(String message)
	{
		this.message = message;
	}
	
	public String getMessage() 
	{
		return message;
	}
	public void setMessage(String message)
	{
		this.message = message;
	}
	public ReturnCode execute(Unit unit, float tpf) 
	{
		System.out.println("Debug : "+message);
		return new ReturnCode(ReturnCode.FAILED);
	}

	public ReturnCode onBegin(Unit unit, float tpf) 
	{
		return new ReturnCode();
	}

}
