/*
 * Gives a unit a defense rating modifier for a set number of turns. onEnter writes the value to
 * the status and onExit replaces it with 0. doAction stays empty, so only the turn count matters.
 */
package zenbeDor.gameData.units.perTurnActions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.units.Unit;

public class DefenseRatingChangePTA extends PerTurnAction {

    private int value;

    public DefenseRatingChangePTA(Unit unit, int value, int duration) {
        super(unit);
        this.value = value;
        setTimes(duration);
    }

    protected void doAction() {
    }

    public void onEnter() {
        unit.getStatus().setDefenseRatingMod(value);
    }

    public void onExit() {
        unit.getStatus().setDefenseRatingMod(0);
    }

    protected int getPTAID() {
        return 2;
    }

    /**
     * Reads in the order save writes: the base fields first, then value.
     */
    @Override
    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        value = loadStream.readInt();
    }

    @Override
    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
        saveStream.writeInt(value);
    }

}
