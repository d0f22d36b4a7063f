package gameEngine;

import java.util.Vector;

public final class ErrorStack
{
	private Vector exceptions;
	/**
	 * Kept in step with the vector: push clears it, and pop sets it again when it removes the last
	 * message.
	 */
	private boolean empty;

	private static ErrorStack instance = null;
	/**
	 * Created on the first call and shared after that.
	 */
	public static ErrorStack getInstance()
	{
		if (instance == null)
		{
			instance = new ErrorStack();
		}
		return instance;
	}
	private ErrorStack()
	{
		exceptions = new Vector();
		empty = true;
	}

	final boolean isEmpty()
	{
		return empty;
	}

	/*
	 * Log an exception message onto the stack.
	 */
	public final void AddErrorMessage( String error)
	{
		exceptions.addElement( error);
		empty = false;
	}

	// remove and return the most recent message on the stack, or "No Exception" when it is empty
	final String pop()
	{
		if (empty == false)
		{
			String exception = (String)exceptions.elementAt( exceptions.size()-1);
			exceptions.removeElementAt( exceptions.size()-1);
			if (exceptions.size() == 0)
			{
				empty = true;
			}
			return exception;
		}
		return "No Exception";
	}
}
