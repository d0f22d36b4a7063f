/*
 * Defines a potion-like bonus. apply attaches a StatBoostEffect carrying the stored value and
 * duration to the target and always reports success. equals and hashCode both compare value and
 * duration, so bonuses with the same numbers are interchangeable. save writes a short type tag
 * before the two ints while load reads only the ints, so load expects the stream to be positioned
 * after that tag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TimedBonus implements Effect {

    private int value;
    private int duration;

    public TimedBonus(int value, int duration) {
        this.value = value;
        this.duration = duration;
    }

    public final boolean apply(Unit target) {
        target.addEffect(new StatBoostEffect(target, value, duration));

        return true;
    }

    public final void describe(MessageBox destination) {
        destination.addLine("Добавляет временной бонус к силе.");
        destination.addLine(null);
        destination.addLine("Бонус продолж :" + duration);
        destination.addLine("Бонус значение :" + value);
    }

    public final int totalValue() {
        // Returns the sum of both fields; for example, value 2 and duration 5 give 7.
        return duration + value;
    }

    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final TimedBonus other = (TimedBonus) obj;
        if (this.value != other.value) return false;
        if (this.duration != other.duration) return false;
        return true;
    }

    public final int hashCode() {
        int hash = 7;
        // For example, value 2 and duration 5 hash to 59*7+2 = 415, then 415*59+5 = 24490.
        hash = 59 * hash + this.value;
        hash = 59 * hash + this.duration;
        return hash;
    }

    public final void load(DataInputStream os) throws IOException {
        value = os.readInt();
        duration = os.readInt();
    }

    public final void save(DataOutputStream os) throws IOException {
        // This tag is not read back by load, which starts at the first int.
        os.writeShort(6);

        os.writeInt(value);
        os.writeInt(duration);
    }

    public final String getName() {
        return "Зелье использ.";
    }
}
