/*
 * Targeted spell that sets the target on fire by attaching a FirePTA, which carries the damage per
 * tick, the duration and the caster. castOnTarget then plays a fire animation on the target's
 * tile. Spell.onAimHasTarget sets the target, calls castOnTarget, and then applies mana cost and
 * rest time to the caster. Damage and duration derive from the level and are rebuilt on load.
 */
package zenbeDor.gameData.spells;

import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.units.perTurnActions.FirePTA;

public class KindlingSpell extends SpellWithTarget {
    /**
     * These initial values are always overwritten by the constructor.
     */
    private int fireDamage = 1;
    private int fireDuration = 2;

    public KindlingSpell(int level) {
        // Rest time and mana cost both scale with level through FastMath.linearInterpolation.
        super(level, (int) FastMath.linearInterpolation(level, 1, 2, 6, 3),
                (int) FastMath.linearInterpolation(level, 1, 2, 5, 4));
        fireDamage = level;
        // Level 1 gives (int) 1.5 = 1 turn, and level 4 gives (int) 6.0 = 6.
        fireDuration = (int) (level * 1.5f);
    }

    public void castOnTarget() {
        getTarget().addPerTurnAction(
                new FirePTA(getTarget(), fireDamage, fireDuration, getCaster()));
        Sprite anim = new Sprite("/fireSpell.png", 26, 26);
        anim.setAnimationSpeed(150);
        anim.setUseAutoAnimation(true);
        Effect e = new Effect();
        e.setPosition(getTarget().getX(), getTarget().getY());
        e.setSprite(anim);
        e.setTimeToDie(750);
        getTarget().getDungeonModel().getDungeonView().addEffect(e);
    }

    public String getName() {
        return "Kindling";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Sets target on fire.");
        ms.addText("Fire damage : " + fireDamage);
        ms.addText("Fire duration : " + fireDuration);
    }

    public int getType() {
        return ATTACK_SPELL;
    }

    protected int getID() {
        return 6;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Rebuilt with the constructor's formulas, since neither value is saved.
        fireDamage = getLevel();
        fireDuration = (int) (getLevel() * 1.5f);
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
