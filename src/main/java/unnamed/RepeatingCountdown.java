/*
 * Countdown whose apply sets the owner's world modifier to amount and whose undo sets it back to
 * 0. It does nothing on expiry and has an initialTicks of 1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RepeatingCountdown extends Countdown {
	
	public RepeatingCountdown(Unit owner, int value, int steps) {  
		super(owner);
		amount = value;
		setSteps(steps);
	}
	
	protected void onExpire() {}
	
	private int amount;
	
	public void apply() {
		owner.getWorld().setModifier(amount);
	}
	
	public void undo() {
		owner.getWorld().setModifier(0);
	}
	
	protected int initialTicks() {
		return 1;
	}
	
	/**
	 * amount is written after the base fields, so load reads it last in the same order.
	 */
	public void save(DataOutputStream out) throws IOException {
		super.save(out);
		out.writeInt(amount);
	}
	
	public void load(DataInputStream in) throws IOException {
		super.load(in);
		amount = in.readInt();
	}
}
