/*
 * Base of every spell. It holds the level, mana cost, rest time, caster, target and last error
 * message. There are two cast paths. For untargeted spells, tryCast calls onCast, which spends
 * mana itself; on success tryCast idles the caster and adds rest time. For targeted spells,
 * onAimHasTarget sets the target, runs castOnTarget, idles the caster, adds rest time and spends
 * mana. save writes the subclass id followed by three ints, and equality is by class and name, not
 * level.
 */
package zenbeDor.gameData.spells;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.ai.actions.IdleAction;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.Unit;

public abstract class Spell {

    public Spell(int level, int restTimeAfterUse, int manaNeeded) {
        this.level = level;
        this.restTimeAfterUse = restTimeAfterUse;
        this.manaNeeded = manaNeeded;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Reading starts at level, so the id that save writes first must be read by the caller
     * beforehand, probably to pick the subclass.
     */
    public void load(DataInputStream loadStream) throws IOException {
        level = loadStream.readInt();
        restTimeAfterUse = loadStream.readInt();
        manaNeeded = loadStream.readInt();
    }

    public void save(DataOutputStream saveStream) throws IOException {
        // The id comes first so a reader can tell which subclass to build before the remaining
        // fields are read.
        saveStream.writeInt(getID());
        saveStream.writeInt(level);
        saveStream.writeInt(restTimeAfterUse);
        saveStream.writeInt(manaNeeded);
    }

    /**
     * A null selection returns false with no side effects, so the caller can keep aiming.
     */
    public boolean onAimHasTarget(Unit selected) {
        if (selected == null) {
            return false;
        }
        setTarget(selected);
        // The target is set first because castOnTarget reads it through getTarget.
        castOnTarget();
        // Resetting the brain to IdleAction ends the caster's current plan once the spell is done.
        getCaster().getBrain().setRoot(new IdleAction());
        getCaster().setRestPoints(getCaster().getRestPoints() + restTimeAfterUse);
        // For targeted spells mana is spent here, after the effect, with no mana check in this
        // method.
        getCaster().getStatus().getManaPoints().deltaValue(-getManaNeeded());
        return true;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getRestTimeAfterUse() {
        return restTimeAfterUse;
    }

    public void setRestTimeAfterUse(int restTimeAfterUse) {
        this.restTimeAfterUse = restTimeAfterUse;
    }

    public int getManaNeeded() {
        return manaNeeded;
    }

    public void setManaNeeded(int manaNeeded) {
        this.manaNeeded = manaNeeded;
    }

    public int getLevel() {
        return level;
    }

    public Unit getCaster() {
        return caster;
    }

    public void setCaster(Unit caster) {
        this.caster = caster;
    }

    public Unit getTarget() {
        return target;
    }

    public void setTarget(Unit target) {
        this.target = target;
    }

    public boolean isEnoughMana(Status status) {
        // An equal amount counts as enough: with 5 mana and a cost of 5 the cast passes.
        if (status.getManaPoints().getValue() < getManaNeeded()) {
            return false;
        } else {
            return true;
        }
    }

    public abstract boolean requireTarget();

    protected abstract boolean onCast();

    public boolean tryCast() {
        // Targeted spells may report success here while the cast is still waiting for a target. In
        // that case rest time is applied later by onAimHasTarget, not here.
        boolean casted = onCast();
        if (casted && !requireTarget()) {
            getCaster().getBrain().setRoot(new IdleAction());
            getCaster().setRestPoints(getCaster().getRestPoints() + restTimeAfterUse);
        }
        return casted;
    }

    public abstract void castOnTarget();

    public abstract String getName();

    public abstract void getDescrition(MessageState ms);

    protected abstract int getID();

    /**
     * Level is ignored, so two spells of the same class and name are equal at any level.
     * KnownSpellsList depends on this to detect upgrades.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Spell other = (Spell) obj;
        if ((this.getName() == null) ? (other.getName() != null)
                : !this.getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    /**
     * Built from the class name and the spell name, the same inputs equals compares, so equal
     * spells hash alike.
     */
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + getClass().getName().hashCode();
        hash = 67 * hash + (this.getName() != null ? this.getName().hashCode() : 0);
        return hash;
    }
    private int level;
    private Unit caster;
    private Unit target;
    private int restTimeAfterUse;
    private int manaNeeded;
    private String errorMessage;

    public abstract int getType();
    /**
     * Category codes returned by getType.
     */
    public static final int ATTACK_SPELL = 1;
    public static final int DEFENSE_SPELL = 2;
    public static final int OTHER_SPELL = 3;
}
