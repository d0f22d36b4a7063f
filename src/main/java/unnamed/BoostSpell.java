/*
 * Level-scaled spell that, on a successful cast, attaches a RepeatingCountdown built from
 * costBonus and duration to the caster, deducts the mana cost and plays a short sprite animation
 * at the caster's tile. Its two derived fields are not written to the stream, so readState
 * rebuilds them from the level that Spell restores.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BoostSpell extends Spell {
    private int costBonus;
    private int duration;

    public BoostSpell(int level) {
        super(level, MathUtil.remapInt(level, 1, 1, 5, 2),
            MathUtil.remapInt(level, 1, 5, 5, 10));
        costBonus = level;
        // Float multiply, then truncation: level 3 gives 1 + (int) 4.5 = 5.
        duration = 1 + (int) (level * 1.5F);
    }

    public final boolean isFree() {
        return false;
    }

    public final void prepare() {
    }

    public final String getName() {
        return "Повышение Атаки";
    }

    public final void describe(MessageBox log) {
        log.addLine("Увеличивает атаку заклинателя.");
        log.addLine("Повышение стоимости : +" + costBonus);
        log.addLine("Повышение продолж :" + duration);
    }

    public final int getSchool() {
        return 2;
    }

    /**
     * Without a caster or enough mana it sets a message and returns false with no other effect. On
     * success Spell.cast also adds the time cost, since isFree is false.
     */
    protected final boolean doCast() {
        if (getCaster() == null) {
            setMessage("Bug : No caster selected");
            return false;
        }

        Unit2 world = getCaster().getWorld();
        if (!canAfford(world)) {
            setMessage("Not enought mana to cast the spell");
            return false;
        }

        RepeatingCountdown effect = new RepeatingCountdown(getCaster(), costBonus,
                duration);
        getCaster().addEffect(effect);
        world.getManaStat().addBase(-getManaCost());
        Sprite2 sprite = new Sprite2("/genericSpell.png",
                26, 26);
        sprite.setDelay(150);
        sprite.start(true);
        Mover mover = new Mover();
        mover.setPosition(getCaster().getPosX(), getCaster().getPosY());
        mover.setSprite(sprite);
        mover.setRemaining(750);
        getCaster().getMap().getHandler().add(mover);
        return true;
    }

    protected final int getTargetType() {
        return 1;
    }

    public final void readState(DataInputStream stream) throws IOException {
        super.readState(stream);
        // Same formulas as the constructor, so a loaded spell matches a freshly built one of that
        // level.
        costBonus = getLevel();
        duration = 1 + (int) (getLevel() * 1.5F);
    }

    public final void writeState(DataOutputStream stream) throws IOException {
        super.writeState(stream);
    }
}
