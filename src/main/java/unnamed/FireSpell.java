/*
 * Defines a damage spell whose numbers come from its level. The constructor passes level-derived
 * values to CasterSpell and caches a damage figure. prepare applies elemental damage from caster
 * to target, then places a timed animated marker on the target's map, and describe shows the
 * damage range.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FireSpell extends CasterSpell {

    private int damage;

    public FireSpell(int level) {
        super(level, 1, MathUtil.remapInt(level, 1, 2, 5, 3));

        damage = MathUtil.remapInt(level, 1, 1, 2, 3);
    }

    public final void prepare() {
        ElementalDamage.applyElementalDamage(getCaster(), getTarget(), damage, 1);

        Sprite2 sprite = new Sprite2("/fireSpell.png", 26, 26);
        sprite.setDelay(150);
        sprite.start(true);

        Mover mover = new Mover();
        mover.setPosition(getTarget().getPosX(), getTarget().getPosY());
        mover.setSprite(sprite);
        mover.setRemaining(750);

        getTarget().getMap().getHandler().addMover(mover);
    }

    public final String getName() {
        return "Шаровая молния";
    }

    public final void describe(MessageBox destination) {
        destination.addLine("Наведи огненный шар в цель.");
        destination.addLine("Урон от огня : 1-" + damage);
    }

    public final int getSchool() {
        return 1;
    }

    protected final int getTargetType() {
        return 3;
    }

    public final void readState(DataInputStream os) throws IOException {
        super.readState(os);

        // writeState stores no damage, so damage is rebuilt from the restored level with the same
        // formula the constructor uses.
        damage = MathUtil.remapInt(getLevel(), 1, 1, 2, 3);
    }

    public final void writeState(DataOutputStream os) throws IOException {
        super.writeState(os);
    }
}
