/*
 * Casts a buff on the caster itself. After checking mana it attaches a TimedEffect built from the
 * spell level and duration, deducts the mana cost from the caster's mana stat, and spawns a
 * short-lived animated marker at the caster's position. Level and duration are derived rather than
 * serialized, so readState recomputes them after the superclass has restored its state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BuffSpell extends Spell {

    private int level;

    private int duration;

    public BuffSpell(int level) {

        super(level, MathUtil.remapInt(level, 1, 1, 5, 2),
                MathUtil.remapInt(level, 1, 5, 5, 10));

        this.level = level;

        // Example: level 3 gives 1 + (int) 4.5 = 5, since the cast truncates toward zero.
        duration = 1 + (int) (level * 1.5f);
    }

    public final boolean isFree() {
        return false;
    }

    public final void prepare() {
    }

    public final String getName() {
        return "Повышение выносливости";
    }

    public final void describe(MessageBox overlay) {
        overlay.addLine("Увеличивает защиту от заклинателя.");
        overlay.addLine("Повышение стоимости" + " : +" + level);
        overlay.addLine("Повышение продолж" + " :" + duration);
    }

    public final int getSchool() {
        return 2;
    }

    protected final boolean doCast() {

        if (getCaster() == null) {
            setMessage("Bug : No caster selected");
            return false;
        }

        Unit2 stats = getCaster().getWorld();

        if (!canAfford(stats)) {

            setMessage("Not enought mana to cast the spell");
            return false;
        }

        // Apply buff as a timed effect
        TimedEffect effect = new TimedEffect(getCaster(), level, duration);
        getCaster().addEffect(effect);

        // Отнять стоимость
        stats.getManaStat().addBase(-getManaCost());

        Sprite2 sprite = new Sprite2("/genericSpell.png",
                26, 26);
        sprite.setDelay(150);
        sprite.start(true);

        Mover mover = new Mover();

        mover.setPosition(getCaster().getPosX(),
                getCaster().getPosY());
        mover.setSprite(sprite);
        mover.setRemaining(750);

        getCaster().getMap().getMovers().add(mover);

        return true;
    }

    protected final int getTargetType() {
        return 2;
    }

    public final void readState(DataInputStream dIn) throws IOException {

        super.readState(dIn);

        level = getLevel();
        duration = 1 + (int) (getLevel() * 1.5f);
    }

    public final void writeState(DataOutputStream dOut) throws IOException {
        // Writes nothing of its own; level and duration come back from getLevel() in readState.
        super.writeState(dOut);
    }
}
