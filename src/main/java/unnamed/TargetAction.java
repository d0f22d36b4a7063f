/*
 * Contract for unit actions that take a time step and return a ResultCode.
 */
package unnamed;

public interface TargetAction
{
	ResultCode execute(Unit unit, float f);

	ResultCode check(Unit unit, float f);
}
