/*
 * Effect that, on apply, wraps value and duration in a StatModifier for the target, adds it to the
 * target and always reports success. save writes a short tag before the two ints, while load reads
 * only the two ints. equals and hashCode use both fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Effect that adds a timed modifier to its target.
 */
public final class SpeedBonus implements Effect {
	public SpeedBonus(int val, int dur) {
		value = val;
		duration = dur;
	}

	public boolean apply(Unit target) {
        	StatModifier speedAdjust = new StatModifier(target, value, duration);
        target.addEffect(speedAdjust);
        return true;
	}
 
	public void describe(MessageBox box) {
		box.addLine("Добавляет временный бонус к быстроте."); 	
		box.addLine(null);
		box.addLine("Бонус продолж :" + duration); 
		box.addLine("Bonus value : " + value);
	}

	private int value;
	private int duration;

	/**
	 * A plain sum: value 3 and duration 10 give 13.
	 */
	public int totalValue() {
		return duration + value;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
        	if (this.getClass() != o.getClass()) {
            	return false;
        	}
		final SpeedBonus other = (SpeedBonus) o;
		if (this.value != other.value) {
			return false;
		}
		if (this.duration != other.duration) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int hash = 7; 
		hash = 59 * hash + value;
		hash = 59 * hash + duration;
		return hash;
	}

	public void load(DataInputStream in) throws IOException { 
		value = in.readInt();
		duration = in.readInt();
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeShort(0x0007);
		out.writeInt(value);
		out.writeInt(duration);
	}

	public String getName() { 
		return "Зелье исп!";
	}
}
