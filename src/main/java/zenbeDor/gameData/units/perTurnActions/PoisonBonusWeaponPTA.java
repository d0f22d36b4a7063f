/*
 * Stores a poison damage and duration pair, exposed through getters and kept across save and load.
 * It changes no unit itself, since doAction, onEnter and onExit are all empty.
 */
package zenbeDor.gameData.units.perTurnActions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.units.Unit;

/**
 * Holds the poison bonus of a weapon; its <code>doAction()</code> does
 * nothing.
 */
public class PoisonBonusWeaponPTA extends PerTurnAction {

    private int poisonBonus;
    private int poisonDuration;

    /**
     * times is left at its default of 1, so execute returns true on the first call. id 2 matches
     * POISON_WEAPON_BONUS, and equals compares only class and id.
     */
    public PoisonBonusWeaponPTA(Unit unit, int poisonDMG, int poisonDuration) {
        super(unit);
        this.poisonBonus = poisonDMG;
        this.poisonDuration = poisonDuration;
        this.id = 2;
    }

    /**
     * Use this to retrieve poisonDuration.
     *
     * @return poisonDuration
     */
    public int getPoisonDuration() {
        return poisonDuration;
    }

    @Override
    protected void doAction() {
    }

    /**
     * Use this to retrieve poison damage.
     *
     * @return poisonBonus
     */
    public int getPoisonDamage() {
        return poisonBonus;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    protected int getPTAID() {
        return 5;
    }

    /**
     * Base fields come first, then damage, then duration, the order save writes them.
     */
    @Override
    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        poisonBonus = loadStream.readInt();
        poisonDuration = loadStream.readInt();
    }

    @Override
    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
        saveStream.writeInt(poisonBonus);
        saveStream.writeInt(poisonDuration);
    }
}
