/*
 * A Countdown effect that adds amount to the owning player's strength in apply and subtracts the
 * same amount in undo; it lasts the given number of steps, and amount is saved after the base
 * state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An effect that increases the unit's Strength for a number of turns.
 */
public final class StatBonus extends Countdown
{

	private int amount;
	
	
	public StatBonus(final Unit owner, final int level, final int time)
	{
		super(owner);
		// The level argument becomes the strength bonus.
		this.amount = level;
		setSteps(time);
	}

	protected void onExpire()
	{
	
	}

	public void apply()
	{
		// Both apply and undo skip owners that are not a Player, so the two calls stay balanced.
		if (owner instanceof Player)
		{
			final HeroStats world = (HeroStats)owner.getWorld();
			world.getStrength().add(amount);
		}
	}

	public void undo()
	{
		if (owner instanceof Player)
		{
			final HeroStats world = (HeroStats)owner.getWorld();
			world.getStrength().add(-amount);
		}
	}

	protected int initialTicks()
	{
		return 3;
	}

	public void load(DataInputStream stream) throws IOException
	{
		// The base state is read first and amount second, matching the order in save.
		super.load(stream);
		amount = stream.readInt();
	}

	public void save(DataOutputStream stream) throws IOException
	{
		super.save(stream);
		stream.writeInt(amount);
	}
}
