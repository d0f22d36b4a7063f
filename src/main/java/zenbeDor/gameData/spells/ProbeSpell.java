/*
 * Targeted spell that writes the target's name, damage, attack rating, defense rating, hit points
 * and level into the shared message, creating that message if none exists. It then plays a generic
 * animation on the target. Cost and rest time are fixed, whatever the level.
 */
package zenbeDor.gameData.spells;

import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.MessageObject;
import zenbeDor.gameData.dungeon.view.effects.Effect;

public class ProbeSpell extends SpellWithTarget {

    public ProbeSpell(int level) {
        // Rest time 1 and mana 2 at every level, so level changes nothing here.
        super(level, 1, 2);
    }

    public void castOnTarget() {

        MessageState message = MessageObject.getMessage();
        // The message is created on demand so the statistics have somewhere to go.
        if (message == null) {
            MessageObject.createMessage();
            message = MessageObject.getMessage();
        }

        message.addText(getTarget().getStatus().getName(), 0xffffff);
        // A null entry sits between the name line and the statistics.
        message.addText(null);
        message.addText("Damage : " + getTarget().getDamage());
        message.addText("Attack Rating : " + getTarget().getStatus().getAttackRating());
        message.addText("Defense Rating : " + getTarget().getStatus().getDefenseRating());
        message.addText("Hit Points : " + getTarget().getStatus().getHitPoints().getValue());
        message.addText("Level : " + getTarget().getStatus().getLevel());

        Sprite anim = new Sprite("/genericSpell.png", 26, 26);
        anim.setAnimationSpeed(150);
        anim.setUseAutoAnimation(true);
        Effect e = new Effect();
        e.setPosition(getTarget().getX(), getTarget().getY());
        e.setSprite(anim);
        e.setTimeToDie(750);
        getTarget().getDungeonModel().getDungeonView().addEffect(e);
    }

    public String getName() {
        return "Probe";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Shows statistics of the enemy");
    }

    public int getType() {
        return OTHER_SPELL;
    }

    protected int getID() {
        return 8;
    }

    public void load(DataInputStream loadStream) throws IOException {
        // No derived fields exist, so only the base state is restored.
        super.load(loadStream);
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
