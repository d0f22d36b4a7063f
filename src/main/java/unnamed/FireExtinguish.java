package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Effect that removes the first fire countdown from a unit
 */
public final class FireExtinguish implements Effect {

	/* (non-Javadoc)
	 * @see unnamed.Effect#apply(unnamed.Unit)
	 */
	public final boolean apply(Unit sufferer) {
		Vector effects = sufferer.getEffects();
		// Every effect must be a Countdown, or the cast fails. Only the first one whose value is 3
		// is removed. true is returned whether or not one was found.
		for (int eff = 0; eff < effects.size(); eff++) {
			Countdown countdo = (Countdown) effects.elementAt(eff);
			if (countdo.getValue() == 3) {
				sufferer.removeEffect(countdo);
				return true;
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see unnamed.Effect#describe(unnamed.MessageBox)
	 */
	public final void describe(MessageBox msg) {
		msg.addLine("Потушить пожар");
	}

	/* (non-Javadoc)
	 * @see unnamed.Effect#totalValue()
	 */
	public final int totalValue() {
		return 5;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object o) {
		  // Any two instances are equal, since the class holds no state.
		  if (o == null)
			  return false;
		  if (this.getClass() != o.getClass())
			  return false;
		  return true;
	 }
	
	/**
	 * @param i data to read from
	 */
	public final void load(DataInputStream i) {
	}
	
	/**
	 * @see unnamed.Effect#save(java.io.DataOutputStream)
	 */
	public final void save(DataOutputStream outStream) throws IOException {
		// Only the short 2 is written and load reads nothing.
		outStream.writeShort(2);
	}
	
	/* (non-Javadoc)
	 * @see unnamed.Effect#getName()
	 */
	public final String getName() {
		return "Зелье исп!";
	}
}
