/*
 * Countdown holding a power and a speed for a unit; it starts with 5 ticks and value 2, and its
 * apply, undo and onExpire hooks do nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ChargedSpell extends Countdown {
    private int power;
    private int speed;

    public ChargedSpell(Unit target, int power, int speed) {
        super(target);
        this.power = power;
        this.speed = speed;
        value = 2;
    }

    public final int getSpeed() {
        return speed;
    }

    protected final void onExpire() {
    }

    public final int getPower() {
        return power;
    }

    public final void apply() {
    }

    public final void undo() {
    }

    protected final int initialTicks() {
        return 5;
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        power = stream.readInt();
        speed = stream.readInt();
    }

    /**
     * Writes power, then speed, after the base data, in the same order load reads them back.
     */
    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeInt(power);
        stream.writeInt(speed);
    }
}
