/*
 * Base for a timed effect on a unit. A caller drives tick(), which counts ticksLeft down and, each
 * time it reaches zero, calls the subclass's onExpire and uses up one step. Subclasses supply
 * apply, undo and initialTicks. equals and hashCode use only the concrete class and value, so
 * countdowns that differ in ticks or steps still compare equal.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Timed effect on a unit that counts down ticks within a number of steps.
 */
public abstract class Countdown
{
	public final int getValue()
	{
		return value;
	}

	// Ticks remaining in the current step
	private int ticksLeft = 1;
	private int ticksPerStep = 1;
	/**
	 * Steps left. If it is already zero when a step expires, tick reloads the counter without
	 * decrementing, so onExpire keeps firing every ticksPerStep ticks.
	 */
	private int steps = 1;

	protected Unit owner;

	public Countdown(Unit owner) 
	{
		this.owner = owner;
	}

	protected int value = 0;
	

	/**
	 * Reads four ints, matching the last four that save writes. The initialTicks value that save
	 * writes first is not read here.
	 */
	public void load(DataInputStream in) throws IOException 
	{
		ticksLeft = in.readInt();
		ticksPerStep = in.readInt();	
		steps  = in.readInt();
		value = in.readInt();
	}

	public void save(DataOutputStream out) throws IOException 
	{
		out.writeInt(initialTicks());
		out.writeInt(ticksLeft);
		out.writeInt(ticksPerStep);
		out.writeInt(steps);
		out.writeInt(value);
	}
	
	protected abstract void onExpire();
	
	public abstract void apply();
	
	public abstract void undo();
	
	protected abstract int initialTicks();

	public final int getSteps() {
		return steps;
	}
	
    		/**
    		 * Returns false only when a step ends and more steps remain. Example with ticksLeft 1,
    		 * ticksPerStep 1, steps 2: the first tick calls onExpire, drops steps to 1, reloads
    		 * and returns false. The second tick calls onExpire, drops steps to 0 and returns
    		 * true, leaving ticksLeft at 0.
    		 */
    		public final boolean tick() {
		ticksLeft--; 
		if (ticksLeft == 0) {
			onExpire();
			if (steps == 0) {
				ticksLeft = ticksPerStep;
				return false;
			}
			steps--; 

			if (steps != 0) {
				ticksLeft = ticksPerStep;
				return false;
			}
		}
		return true;
	} 

	public final void setSteps(int i){
		steps = i;
	}
    
    public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
        	if (this.getClass() != o.getClass()) {
            	return false;
        	}
		final Countdown other = (Countdown) o;
		if (this.value != other.value) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int hash = 3; 
		hash = 47 * hash + getClass().hashCode();
		hash = 47 * hash + value;
		return hash;
	}
}
