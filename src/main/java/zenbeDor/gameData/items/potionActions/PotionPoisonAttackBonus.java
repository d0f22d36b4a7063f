/*
 * Potion that makes a unit's attacks poisonous for a while by adding a PoisonBonusWeaponPTA to it.
 * dmg and poisonDuration go into the per-turn action's constructor, while duration is applied
 * separately through setTimes. All three fields set the price, equality and the saved form tagged
 * 4.
 */
package zenbeDor.gameData.items.potionActions;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.perTurnActions.PoisonBonusWeaponPTA;

public class PotionPoisonAttackBonus implements IItemUseAction {

    private int dmg;
    private int duration;
    /**
     * Passed to the per-turn action as its poison length, apart from duration, which sets how long
     * the bonus lasts.
     */
    private int poisonDuration;

    public PotionPoisonAttackBonus(int dmg, int duration, int poisonDuration) {
        this.dmg = dmg;
        this.duration = duration;
        this.poisonDuration = poisonDuration;
    }

    public boolean doAction(Unit unit) {
        // The constructor gets poisonDuration, not duration; duration reaches the action only
        // through setTimes.
        PoisonBonusWeaponPTA bonus = new PoisonBonusWeaponPTA(unit, dmg, poisonDuration);

        bonus.setTimes(duration);

        unit.addPerTurnAction(bonus);

        return true;
    }

    public int getPriceForItem() {
        // Sum of all three: dmg 4, duration 10 and poisonDuration 3 give 17.
        return dmg + duration + poisonDuration;
    }

    public void getDescription(MessageState ms) {
        ms.addText("Adds poison attack to non poisoned weapon");
        ms.addText("Poison damage may be reduced by monster's poison resistance");
        ms.addText(null);
        ms.addText("Bonus duration : " + duration);
        ms.addText("Poison damage : " + dmg);
        ms.addText("Poison duration : " + poisonDuration);
    }
    
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Equal only when dmg, duration and poisonDuration all match, consistent with hashCode.
        final PotionPoisonAttackBonus other = (PotionPoisonAttackBonus) obj;
        if (this.dmg != other.dmg) {
            return false;
        }
        if (this.duration != other.duration) {
            return false;
        }
        if (this.poisonDuration != other.poisonDuration) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + this.dmg;
        hash = 53 * hash + this.duration;
        hash = 53 * hash + this.poisonDuration;
        return hash;
    }
    
    public void load(DataInputStream loadStream) throws IOException {
        // Reads the three ints in the order save writes them, after the tag has already been
        // consumed.
        dmg = loadStream.readInt();
        duration = loadStream.readInt();
        poisonDuration = loadStream.readInt();
    }

    public void save(DataOutputStream saveStream) throws IOException {
        // Tag 4 identifies this action type ahead of its three fields.
        saveStream.writeShort(4);
        saveStream.writeInt(dmg);
        saveStream.writeInt(duration);
        saveStream.writeInt(poisonDuration);
    }

    public String getExitMessage() {
        return "Potion used!";
    }
}
