/*
 * Spell effect that, when applied, attaches to the unit a StatBonus carrying its bonus value and
 * duration, and always reports success. Two instances are equal when both numbers match, and
 * hashCode mixes the same two fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TempBonusEffect implements SpellEffect {

    private int bonusValue;

    private int duration;

    public final boolean apply(Unit unit) {
        unit.addEffect(new StatBonus(unit, bonusValue, duration));
        return true;
    }

    public final void describe(MessageBox box) {
        box.addLine("Добавляет временной бонус к ловкости.");
        box.addLine((String) null);
        box.addLine("Бонус продолж :" + this.duration);
        box.addLine("Bonus value : " + this.bonusValue);
    }

    public final String getName() {
        return "Зелье исп!";
    }

    /**
     * A plain sum: bonus 3 with duration 5 gives 8.
     */
    public final int totalValue() {
        return this.duration + this.bonusValue;
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        TempBonusEffect e = (TempBonusEffect) o;
        if (this.bonusValue != e.bonusValue) {
            return false;
        } else if (this.duration != e.duration) {
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Example: bonus 2 and duration 3 give (413 + 2) * 59 + 3 = 24488.
        int hash = 413 + this.bonusValue;
        hash = 59 * hash + this.duration;
        return hash;
    }

    public TempBonusEffect(int bonus, int length) {
        this.bonusValue = bonus;
        this.duration = length;
    }

    public final void load(DataInputStream in) throws IOException {
        this.bonusValue = in.readInt();
        this.duration = in.readInt();
    }

    public final void save(DataOutputStream dout) throws IOException {
        // save writes a short type id of 1 ahead of the two ints; load reads only the two ints.
        dout.writeShort(1);
        // type id number
        dout.writeInt(this.bonusValue);
        dout.writeInt(this.duration);
    }
}
