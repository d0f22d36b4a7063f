/*
 * Base for spells that hold a level, a time cost and a mana cost, plus a caster and a target.
 * Subclasses supply doCast, isFree, prepare and descriptions; cast runs doCast and then charges
 * the time cost, while castOn charges both costs itself after prepare. Costs are paid through the
 * caster: mana comes from its world's mana stat, and time is added to its armor value next to a
 * NullEffectFactory added to its effect manager.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Spell {
    private int level;
    private Unit caster;
    private Unit target;
    private int timeCost;
    private int manaCost;
    private String message;

    public Spell(int level, int timeCost, int manaCost) {
        this.level = level;
        this.timeCost = timeCost;
        this.manaCost = manaCost;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Expects the stream positioned just past the target-type int that writeState puts first; it
     * reads only the three numbers after it.
     */
    public void readState(DataInputStream stream) throws IOException {
        level = stream.readInt();
        timeCost = stream.readInt();
        manaCost = stream.readInt();
    }

    public void writeState(DataOutputStream stream) throws IOException {
        stream.writeInt(getTargetType());
        stream.writeInt(level);
        stream.writeInt(timeCost);
        stream.writeInt(manaCost);
    }

    /**
     * Needs the caster set beforehand, since it is dereferenced; the mana is deducted without a
     * canAfford check.
     */
    public final boolean castOn(Unit unit) {
        if(unit == null) {
            return false;
        }
        setTarget(unit);
        prepare();
        caster.getEffectManager().add(new NullEffectFactory());
        caster.setArmor(caster.getArmor() + timeCost);
        caster.getWorld().getManaStat().
            addBase(-manaCost);
        return true;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final int getTimeCost() {
        return timeCost;
    }

    public final int getManaCost() {
        return manaCost;
    }

    public final int getLevel() {
        return level;
    }

    public final Unit getCaster() {
        return caster;
    }

    public final void setCaster(Unit caster) {
        this.caster = caster;
    }

    public final Unit getTarget() {
        return target;
    }

    public final void setTarget(Unit target) {
        this.target = target;
    }

    public final boolean canAfford(Unit2 world) {
        int mana = world.getManaStat().getBase();
        // Equal mana is enough: 5 mana covers a cost of 5.
        if (mana >= manaCost) {
            return true;
        }
        return false;
    }

    public abstract boolean isFree();

    public final boolean cast() {
        boolean result;
        result = doCast();
        if (result && !isFree()) {
            caster.getEffectManager().add(new NullEffectFactory());
            caster.setArmor(caster.getArmor() + getTimeCost());
        }
        return result;
    }

    public abstract void prepare();

    public abstract String getName();

    public abstract void describe(MessageBox log);

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }
        Spell other = (Spell) o;
        // Identity check first, then equals. Two spells are equal when their classes and names
        // match, and hashCode also uses only the name.
        if (getName() != other.getName() &&
            !getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 7;
        hash = hash * 67 + getName().hashCode();
        return hash;
    }

    public abstract int getSchool();

    protected abstract boolean doCast();

    protected abstract int getTargetType();
}
