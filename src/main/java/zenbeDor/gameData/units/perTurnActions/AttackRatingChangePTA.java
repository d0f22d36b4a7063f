/*
 * Applies a fixed attack rating modifier to a unit for a number of turns. onEnter sets the
 * modifier and onExit sets it back to 0. doAction is empty, so the base class's execute only
 * counts down the duration given to setTimes.
 */
package zenbeDor.gameData.units.perTurnActions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.units.Unit;

public class AttackRatingChangePTA extends PerTurnAction {

    private int mod;

    public AttackRatingChangePTA(Unit unit, int value, int duration) {
        super(unit);
        mod = value;
        setTimes(duration);
    }

    protected void doAction() {
    }

    public void onEnter() {
        unit.getStatus().setAttackRatingMod(mod);
    }

    public void onExit() {
        unit.getStatus().setAttackRatingMod(0);
    }

    /**
     * Tag that save writes ahead of the base fields, so a loader can pick this class.
     */
    protected int getPTAID() {
        return 1;
    }

    @Override
    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
        saveStream.writeInt(mod);
    }

    @Override
    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        mod = loadStream.readInt();
    }

}
