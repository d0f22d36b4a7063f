/*
 * Defines a spell that poisons its target. The constructor feeds level-derived values to
 * CasterSpell and sets damage to the level and duration to 1.5 times the level, truncated. prepare
 * attaches a PoisonStatus credited to the caster and places a timed animated marker at the target,
 * and describe reports both figures.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PoisonSpell extends CasterSpell {

    /**
     * These initial values are overwritten in every constructor call.
     */
    private int damage = 1;
    private int duration = 2;

    public PoisonSpell(int level) {
        super(level, MathUtil.remapInt(level, 1, 2, 6, 3), MathUtil.remapInt(level, 1, 2, 5, 4));

        this.damage = level;
        // The float product is truncated toward zero: level 3 gives 4.5, so the duration is 4, and
        // level 1 gives 1.
        this.duration = (int) ((float) level * 1.5f);
    }

    public final void prepare() {
        getTarget().addEffect(new PoisonStatus(getTarget(), damage, duration, getCaster()));

        Sprite2 sprite = new Sprite2("/poisonSpell.png", 26, 26);
        sprite.setDelay(150);
        sprite.start(true);

        Mover mover = new Mover();
        mover.setPosition(getTarget().getPosX(), getTarget().getPosY());
        mover.setSprite(sprite);
        mover.setRemaining(750);

        getTarget().getMap().getHandler().addMover(mover);
    }

    public final String getName() {
        return "Яд";
    }

    public final void describe(MessageBox destination) {
        destination.addLine("Бросает яд в цель.");
        destination.addLine("Яд ущерб :" + damage);
        destination.addLine("Яд продолж :" + duration);
    }

    public final int getSchool() {
        return 1;
    }

    protected final int getTargetType() {
        return 7;
    }

    public final void readState(DataInputStream os) throws IOException {
        super.readState(os);

        // writeState stores neither figure, so both are recomputed from the level that the
        // superclass restores.
        this.damage = getLevel();
        this.duration = (int) ((float) getLevel() * 1.5f);
    }

    public final void writeState(DataOutputStream os) throws IOException {
        super.writeState(os);
    }
}
