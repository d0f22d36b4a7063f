/*
 * Raises or lowers a player's dexterity modifier by a fixed amount for a number of turns. onEnter
 * adds the amount and onExit subtracts the same amount, so other modifiers on the stat are kept.
 * Units that are not a Player are left unchanged.
 */
package zenbeDor.gameData.units.perTurnActions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.Unit;

public class DexterityPTA extends PerTurnAction {

    private int mod;

    /**
     * With the default wait of 1, duration 3 makes execute return true on its third call; duration
     * 0 never ends.
     */
    public DexterityPTA(Unit unit, int value, int duration) {
        super(unit);
        mod = value;
        setTimes(duration);
    }

    protected void doAction() {
    }

    public void onEnter() {
        if (unit instanceof Player) {
            PlayerStatus ps = (PlayerStatus) unit.getStatus();
            ps.getDexterity().deltaModifier(mod);
        }
    }

    public void onExit() {
        if (unit instanceof Player) {
            PlayerStatus ps = (PlayerStatus) unit.getStatus();
            ps.getDexterity().deltaModifier(-mod);
        }
    }

    protected int getPTAID() {
        return 3;
    }

    @Override
    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        mod = loadStream.readInt();
    }

    @Override
    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
        saveStream.writeInt(mod);
    }

}
