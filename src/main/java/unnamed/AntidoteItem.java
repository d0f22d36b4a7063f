package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Stateless effect; one use removes a single matching effect.
 */
public final class AntidoteItem implements Effect {

	/**
	 * Removes the first poison effect from the target.
	 * 
	 * @return true if an effect was removed
	 */
	public final boolean apply(Unit target) {
		Vector elems = target.getEffects();
		for (int i = 0; i < elems.size(); ++i) {
			Countdown elem = (Countdown) elems.elementAt(i);
			// Only the first effect with value 1 is removed, so several such effects need several
			// applications.
			if (elem.getValue() == 1) {
				target.removeEffect(elem);
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the totalValue attribute of the AntidoteItem object
	 * 
	 * @return The totalValue value
	 */
	public final int totalValue() {
		return 10;
	}

	public final void describe(MessageBox box) {
		box.addLine("Cures poison");
	}

	/**
	 * All instances are equal because the class has no fields.
	 */
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		return true;
	}

	/**
	 * Nothing is read because the class has no state.
	 */
	public final void load(DataInputStream stream) {
	}

	public final void save(DataOutputStream stream) throws IOException {
		stream.writeShort(5);
	}

	/**
	 * Gets the name attribute of the AntidoteItem object
	 * 
	 * @return The name value
	 */
	public final String getName() {
		return "Poison removed!";
	}
}
