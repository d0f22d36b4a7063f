/*
 * Implements an effect that raises a unit's health stat by a fixed amount, and stores that amount
 * in a binary save format.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HealingPotion implements Effect {
    private int amount;

    public HealingPotion(int amount) { this.amount = amount; }

    /**
     * Adds amount to the health stat's base, capped at the world's getMaxMana value: base 40 plus
     * 25 with a cap of 50 gives 50. It always reports success.
     */
    public final boolean apply(Unit target)
    {
        StatValue health = target.getWorld().getHealthStat();
        int ceiling = target.getWorld().getMaxMana();
        int value = health.getBase() + amount;
        if (value > ceiling) {
            value = ceiling;
        }
        health.setBase(value);
        return true;
    }

    /**
     * Value is twice the amount: 25 gives 50.
     */
    public final int totalValue() { return amount << 1; }

    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        HealingPotion casted = (HealingPotion)other;
        if (this.amount != casted.amount) {
            return false;
        }
        return true;
    }

    /**
     * Equality depends only on amount, so the hash does too: 335 plus amount.
     */
    public final int hashCode() {
        int hash = 5;
        hash = 67 * hash + this.amount;
        return hash;
    }

    public final void describe(MessageBox out)
    {
        out.addLine("Лечебное зелье");
        out.addLine("\u0412\u043e\u0441\u0441\u0442\u0430\u043da\u0432 :" + amount + " hp");
    }

    /**
     * Reads only the amount. save writes a short 3 before it, so the stream must already be past
     * that short when load runs.
     */
    public final void load(DataInputStream in) throws IOException {
        this.amount = in.readInt();
    }

    public final void save(DataOutputStream out) throws IOException {
        out.writeShort(3);
        out.writeInt(this.amount);
    }

    public final String getName() {
        return "Зелье исп!";
    }
}
