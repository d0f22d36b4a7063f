/*
 * Effect that adds three times its power to a unit's health base, capped at the world's getMaxMana
 * value, and spawns a short sprite at the unit. Equality and hashing depend only on the heal
 * amount.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HealSpell2 implements Effect {
    private int healAmount;

    public HealSpell2(int power) {
        healAmount = power * 3;
    }

    public final boolean apply(Unit unit) {
        // Exactly at the cap: nothing is healed, no sprite is shown and false is returned.
        if (unit.getWorld().getHealthStat().getBase() == unit.getWorld().getMaxMana()) {
            return false;
        }
        unit.getWorld().getHealthStat().addBase(healAmount);
        // Clamp after adding: power 4 heals 12, so health 95 with a cap of 100 becomes 107 and
        // then 100.
        if (unit.getWorld().getHealthStat().getBase() > unit.getWorld().getMaxMana()) {
            unit.getWorld().getHealthStat().setBase(unit.getWorld().getMaxMana());
        }
        Sprite2 sprite = new Sprite2("/genericSpell.png",
                26, 26);
        sprite.setDelay(150);
        sprite.start(true);
        Mover mover = new Mover();
        mover.setPosition(unit.getPosX(), unit.getPosY());
        mover.setSprite(sprite);
        mover.setRemaining(750);
        unit.getMap().getHandler().add(mover);
        return true;
    }

    public final void describe(MessageBox log) {
        log.addLine("Лечит заклинатель");
        log.addLine("Лечит" + healAmount + "hp");
    }

    public final int totalValue() {
        // Left shift by one doubles the amount, e.g. 12 gives 24.
        return healAmount << 1;
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        HealSpell2 other = (HealSpell2) o;
        if (healAmount != other.healAmount) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash = 5;
        hash = hash * 67 + healAmount;
        return hash;
    }

    public final void load(DataInputStream stream) throws IOException {
        healAmount = stream.readInt();
    }

    public final void save(DataOutputStream stream) throws IOException {
        // A short tag precedes the amount, but load reads only the int, so the reader must consume
        // the tag before calling load.
        stream.writeShort(8);
        stream.writeInt(healAmount);
    }

    public final String getName() {
        return "Scroll spell casted!";
    }
}
