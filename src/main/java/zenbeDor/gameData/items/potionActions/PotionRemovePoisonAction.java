/*
 * Potion that cures poison by removing one of a unit's per-turn actions with id 1. It is
 * stateless, so it is saved as tag 5 alone.
 */
package zenbeDor.gameData.items.potionActions;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.perTurnActions.PerTurnAction;

public class PotionRemovePoisonAction implements IItemUseAction {

    public boolean doAction(Unit unit) {
        
        Vector perTurnActions = unit.getPerTurnActions();
        
        for(int i = 0;i < perTurnActions.size();i++){
            PerTurnAction action = (PerTurnAction)perTurnActions.elementAt(i);
            
            // Only the first match is removed, and returning at once avoids walking the vector
            // after it has changed.
            if (action.getId() == 1){
                unit.removePerTurnAction(action);
                return true;
            }
        }
        
        // Unlike the fire potion, this reports false when the unit had nothing to cure.
        return false;
    }
    
    public int getPriceForItem() {
        return 10;
    }
    
    public void getDescription(MessageState ms){
        ms.addText("Cures poison");
    }
    
    /**
     * All instances are equal, and hashCode uses the class hash to agree.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        return true;
    }
    
    public int hashCode() {
        return getClass().hashCode();
    }
    
    /**
     * Nothing to read; the tag alone is enough to restore it.
     */
    public void load(DataInputStream loadStream) throws IOException {
    }
    
    public void save(DataOutputStream saveStream) throws IOException {
        saveStream.writeShort(5);
    }

    public String getExitMessage() {
        return "Poison removed!";
    }
}
