/*
 * Potion that puts out a fire on a unit by removing one of its per-turn actions with id 3. It has
 * no fields, so it saves only its tag 2.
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

public class PotionExtinguishFire implements IItemUseAction {

    public boolean doAction(Unit unit) {
        
        Vector perTurnActions = unit.getPerTurnActions();
        
        // Stops at the first match, so removing from the vector never disturbs the loop and at
        // most one such action goes.
        for(int i = 0;i < perTurnActions.size();i++){
            PerTurnAction action = (PerTurnAction)perTurnActions.elementAt(i);
            
            if (action.getId() == 3){
                unit.removePerTurnAction(action);
                return true;
            }
        }
        
        // Returns true even when no fire was found.
        return true;
    }
    
    public void getDescription(MessageState ms){
        ms.addText("Extinguish a fire");
    }
    
    public int getPriceForItem() {
        return 5;
    }
    
    /**
     * Every instance equals every other, and hashCode uses the class hash to agree.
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
        saveStream.writeShort(2);
    }

    public String getExitMessage() {
        return "Potion used!";
    }
}
