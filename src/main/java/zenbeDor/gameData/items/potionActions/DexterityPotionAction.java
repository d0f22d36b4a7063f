/*
 * Potion effect that gives a unit a temporary dexterity bonus by registering a DexterityPTA built
 * from the potion's value and duration. The two ints also set the price, equality and the saved
 * form, tagged 1.
 */
package zenbeDor.gameData.items.potionActions;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.perTurnActions.DexterityPTA;

public class DexterityPotionAction implements IItemUseAction {

    private int value;
    private int duration;

    public DexterityPotionAction(int value, int duration) {
        this.value = value;
        this.duration = duration;
    }

    public boolean doAction(Unit unit) {
        // The per-turn action carries the bonus; this method only hands it to the unit and always
        // returns true.
        DexterityPTA pta = new DexterityPTA(unit, value, duration);
        unit.addPerTurnAction(pta);

        return true;
    }

    public void getDescription(MessageState ms) {
        ms.addText("Adds temporary bonus to dexterity.");
        ms.addText(null);
        ms.addText("Bonus duration : " + duration);
        ms.addText("Bonus value : " + value);
    }

    /**
     * The price is a plain sum, so value 3 with duration 10 costs 13.
     */
    public int getPriceForItem() {
        return duration + value;
    }

    /**
     * Equal when both value and duration match, in line with hashCode.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DexterityPotionAction other = (DexterityPotionAction) obj;
        if (this.value != other.value) {
            return false;
        }
        if (this.duration != other.duration) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + this.value;
        hash = 59 * hash + this.duration;
        return hash;
    }
    
    public void load(DataInputStream loadStream) throws IOException {
        // Reads value then duration, the order save writes them; the short tag is not read here.
        value = loadStream.readInt();
        duration = loadStream.readInt();
    }
    
    public void save(DataOutputStream saveStream) throws IOException {
        // Tag 1 is written first so the stored action type can be told apart from the other item
        // actions.
        saveStream.writeShort(1);
        saveStream.writeInt(value);
        saveStream.writeInt(duration);
    }

    public String getExitMessage() {
        return "Potion used!";
    }
}
