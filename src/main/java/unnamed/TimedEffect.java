package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Effect that modifies the owner's mana for a number of turns
 */
public final class TimedEffect extends Countdown {

	private int amount;
	
	/**
	 * @param owner owner of the effect
	 * @param amount amount of repetition
	 * @param tick number of steps
	 */
	public TimedEffect(Unit owner, int amount, int tick){
		// Steps come from tick. amount is what each apply() passes to modifyMana.
		super(owner);
		this.amount=amount;
		setSteps(tick);
	}
	
	/* (non-Javadoc)
	 * @see Countdown#onExpire()
	 */
	protected final void onExpire() {
	}

	public final void apply(){
		owner.getWorld().modifyMana(amount);
	}
	
	public final void undo(){
		owner.getWorld().modifyMana(0);
	}

	/* (non-Javadoc)
	 * @see Countdown#initialTicks()
	 */
	protected final int initialTicks() {
		return 2;
	}
	
	/**
	 * @see Countdown#load(java.io.DataInputStream)
	 */
	public final void load(DataInputStream stream) throws IOException {
		// amount follows the base state, in the same order save writes it.
		super.load(stream);
		amount = stream.readInt();
	}
	
	/**
	 * @see Countdown#save(java.io.DataOutputStream)
	 */
	public final void save(DataOutputStream stream) throws IOException {
		super.save(stream);
		stream.writeInt(amount);
	}
}
