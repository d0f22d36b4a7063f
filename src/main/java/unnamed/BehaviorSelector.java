/*
 * Steps through a sequence of children, calling each one's tryActions first and its update only
 * when tryActions returns code 0. update keeps advancing while the result is CONTINUE and more
 * children remain, and stores the last result in the state field. On the next call it picks its
 * path from that stored code: null or FINISHED runs tryActions on the current child again, and
 * BLOCKED resumes the current child's update directly. A result of 0 or CONTINUE resets the
 * sequence and clears state; FAILED does the same but is returned as CONTINUE.
 */
package unnamed;

public final class BehaviorSelector extends Sequence
{

	/**
	 * The float parameter state shadows the field; this.state is the ResultCode kept between
	 * calls.
	 */
	public final ResultCode update(Unit parent, float state)
	{
		ResultCode result = null;

		if (current == null)
		{
			// With no current child, the first child in items whose tryActions gives a nonzero
			// code ends this call with that code before the sequence advances.
			result = tryActions(parent, state);

			if (result.getCode() != 0)
				return result;

			if (hasNext())
				next();
		}

		// Если следующая деятельность не доступна - перейти к следующей
		if (current == null)
			result = new ResultCode(ResultCode.CONTINUE);
		else if (this.state == null) // Ничего не выполняется - начать текущую
										// деятельность
		{
			result = current.tryActions(parent, state);

			if (result.getCode() == 0)
				result = current.update(parent, state);

			while (result.getCode() == ResultCode.CONTINUE && hasNext())
			{
				next();

				result = current.tryActions(parent, state);

				if (result.getCode() == 0)
					result = current.update(parent, state);
			}
			this.state = result;
		} else if (this.state.getCode() == ResultCode.FINISHED)
		{
			// Any previous action has finished, find first action that can be
			// initialized
			// and update it
			result = current.tryActions(parent, state);

			if (result.getCode() == 0)
				result = current.update(parent, state);

			while (result.getCode() == ResultCode.CONTINUE && hasNext())
			{
				next();

				result = current.tryActions(parent, state);

				if (result.getCode() == 0)
					result = current.update(parent, state);
			}
			this.state = result;
		} else if (this.state.getCode() == ResultCode.BLOCKED)
		{
			result = current.update(parent, state);

			while (result.getCode() == ResultCode.CONTINUE && hasNext())
			{
				next();

				result = current.tryActions(parent, state);

				if (result.getCode() == 0)
					result = current.update(parent, state);
			}

			this.state = result;
		}

		if (result.getCode() == 0
				|| result.getCode() == ResultCode.CONTINUE)
		{
			reset();
			this.state = null;
		} else if (result.getCode() == ResultCode.FAILED)
		{
			reset();

			this.state = null;

			result.setCode(ResultCode.CONTINUE);
		}
		return result;
	}

	public final ResultCode tryActions(Unit parent, float state)
	{
		ResultCode result = new ResultCode();

		TargetAction act;

		for (int i = 0; i < items.size(); i++)
		{
			act = (TargetAction) items.elementAt(i);

			result = act.tryActions(parent, state);

			if (result.getCode() != 0)
				break;
		}
		return result;
	}
}
