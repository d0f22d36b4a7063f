/*
 * Potion consumable that removes one effect of type 3 from its target; all instances compare
 * equal, and its saved form is a single short with no fields to read back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class PotionItem implements Consumable {

    /**
     * Scans the target's effects in order and removes only the first match; it returns true
     * whether or not a match was found.
     */
    public final boolean use(Actor target) {
    	Vector effects;
    	effects = target.getEffects();
    	// Remove the first fire effect (type 3)
    	for (int i = 0; i < effects.size(); i++) {
    		Effect effect;
    		effect = (Effect)effects.elementAt(i);
    		if (effect.getType() == 3) {
    			target.removeEffect(effect);
    			return true;
    		}
    	}
        return true;
    }

    public final void showDescription(MessageBox box) {
        box.addEntry("Extinguish a fire");
    }

    public final int getType() {
        return 5;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        
        // All PotionItems are equal, no more tests needed
        return true;
    }
    
    public final void readData(DataInputStream in) {
        // Nothing to read
    }

    public final void writeData(DataOutputStream out)
    throws IOException {
        // Only this short is written, and readData consumes nothing further.
        out.writeShort(2);
    }

    public final String getUseMessage() {
        return "Potion used!";
    }
}
