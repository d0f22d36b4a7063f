/*
 * Potion that restores hit points to a unit, capped at the unit's maximum. healPoints is its only
 * state and drives price, equality and the saved form tagged 3.
 */
package zenbeDor.gameData.items.potionActions;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.units.Attribute;
import zenbeDor.gameData.units.Unit;

public class PotionHealAction implements IItemUseAction{
	private int healPoints;
	
	public PotionHealAction(int healPoints){
		this.healPoints=healPoints;
	}
	
	public boolean doAction(Unit unit){
		
		Attribute hPoints = unit.getStatus().getHitPoints();
		int maxhPoints = unit.getStatus().getMaxHitPoints();
		// Adds first, then clamps: 40 hp with a maximum of 50 and healPoints 25 gives 65, cut to
		// 50.
		int newValue = hPoints.getValue() + healPoints;
		if (newValue > maxhPoints) {
			newValue = maxhPoints;
		}
		hPoints.setValue(newValue);
		
		// Success is reported even when the unit was already at full health.
		return true;
	}

    public int getPriceForItem() {
        // Costs twice the healing, so 25 hp costs 50.
        return 2 * healPoints;
    }
    
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PotionHealAction other = (PotionHealAction) obj;
        // Equal exactly when healPoints match, consistent with hashCode.
        if (this.healPoints != other.healPoints) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 5;
        hash = 67 * hash + this.healPoints;
        return hash;
    }

    //zwraca to co jest napisane w tooltipie itema
    public void getDescription(MessageState ms){
        ms.addText("Healing potion");
        ms.addText("Restores : " + healPoints + " hp");
    }

    //zczytywanie i zapisywanie
    public void load(DataInputStream loadStream) throws IOException {
        // Reads only healPoints, so the stream must already be past the short tag that save writes
        // first.
        healPoints = loadStream.readInt();
    }

    public void save(DataOutputStream saveStream) throws IOException {
        saveStream.writeShort(3);
        saveStream.writeInt(healPoints);
    }

    public String getExitMessage() {
        return "Potion used!";
    }
}
