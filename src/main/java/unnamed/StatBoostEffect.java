/*
 * Countdown effect that calls modifyMana on the owner's durability, adding amount in apply and
 * subtracting the same amount in undo, and only when the owner is a Player. Saving and loading
 * extend the Countdown state with that one int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Временный бонус к характеристике героя
 */
public final class StatBoostEffect extends Countdown {

    private int amount;

    public StatBoostEffect(Unit owner, int amount, int lifetime) {
        super(owner);
        this.amount = amount;
        // The lifetime given here sets the steps, while initialTicks separately returns 7.
        this.setSteps(lifetime);
    }

    protected final void onExpire() {
    }

    public final void apply() {
        if (this.owner instanceof Player) {
            final HeroStats stats = (HeroStats) this.owner.getWorld();
            stats.getDurability().modifyMana(this.amount);
        }
    }

    public final void undo() {
        if (this.owner instanceof Player) {
            final HeroStats stats = (HeroStats) this.owner.getWorld();
            stats.getDurability().modifyMana(-this.amount);
        }
    }

    protected final int initialTicks() {
        return 7;
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        // Read after the base state, in the same order save writes it.
        this.amount = in.readInt();
    }

    public final void save(DataOutputStream dout) throws IOException {
        super.save(dout);
        dout.writeInt(this.amount);
    }
}
