/*
 * Moves a unit toward a fixed point and, on arrival, places it in the tile under its truncated
 * position.
 */
package unnamed;

public final class PointAction implements TargetAction
{
	private float x;
	private float y;

	public PointAction(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final ResultCode execute(Unit unit, float dt) {
		// Stays BLOCKED until moveToward reports arrival, then becomes 0.
		ResultCode result = new ResultCode(ResultCode.BLOCKED);
		if (unit.moveToward(x, y, dt)) {
			result.setCode((short)0);
			unit.getMap().getTile((int)unit.getPosX(), (int)unit.getPosY()).moveTo(unit);
		}
		return result;
	}

	public final ResultCode check(Unit unit, float dt) {
		return new ResultCode();
	}

	public final float getX()
	{
		return x;
	}

	public final float getY()
	{
		return y;
	}
}
