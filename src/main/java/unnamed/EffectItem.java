/*
 * Stores a power, extra and duration triple and applies it to a unit by attaching a ChargedSpell
 * built from those values. The triple is written and read as three ints. Equality, hashing and
 * totalValue all derive from the same three fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Представляет эффект спелла, которое как заклинания прикладываются к оружию
 */
public final class EffectItem implements Effect {

    private int power;
    private int extra;
    private int duration;

    public EffectItem(int power, int extra, int duration) {

        this.power = power;
        this.extra = extra;
        this.duration = duration;
    }

    public final boolean apply(Unit target) {

        // A new ChargedSpell is added on every call, and apply always reports success.
        ChargedSpell effect = new ChargedSpell(target, power, duration);
        effect.setExtra(extra);

        target.addEffect(effect);

        return true;
    }

    /**
     * Example: power 4, extra 2 and duration 3 give 9.
     */
    public final int totalValue() {
        return power + extra + duration;
    }

    public final void describe(MessageBox overlay) {
        overlay.addLine("Добавляет 'яд' атаку,не отравленному оружию");
        overlay.addLine("ущерб от яда может быть уменьшен сопротивлению яду монстра");
        overlay.addLine((String) null);
        overlay.addLine("Бонус продолж" + " :" + extra);
        overlay.addLine("Яд ущерб" + " :" + power);
        overlay.addLine("Яд продолж" + " :" + duration);
    }

    public final boolean equals(Object obj) {

        if (obj == null) return false;

        if (getClass() != obj.getClass()) return false;

        final EffectItem other = (EffectItem) obj;

        if (power != other.power) return false;

        if (extra != other.extra) return false;

        if (duration != other.duration) return false;

        return true;
    }

    public final int hashCode() {

        int hash = 0;

        hash = 7;

        // Example: power 1, extra 0 and duration 2 give ((7*53+1)*53+0)*53+2 = 1044950.
        hash = (53 * hash) + power;
        hash = (53 * hash) + extra;
        hash = (53 * hash) + duration;

        return hash;
    }

    /**
     * load reads only the three ints, so the leading short that save writes must already have been
     * consumed by the caller.
     */
    public final void load(DataInputStream dIn)
            throws IOException {

        power = dIn.readInt();
        extra = dIn.readInt();
        duration = dIn.readInt();
    }

    public final void save(DataOutputStream dOut)
            throws IOException {

        dOut.writeShort(4);

        dOut.writeInt(power);
        dOut.writeInt(extra);
        dOut.writeInt(duration);
    }

    public final String getName() {
        return "Зелье исп!";
    }
}
