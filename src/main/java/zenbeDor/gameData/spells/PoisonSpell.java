/*
 * Targeted spell that poisons the target by attaching a PoisonPTA with damage, duration and the
 * caster, and shows a poison animation on the target's tile. Spell.onAimHasTarget sets the target,
 * calls castOnTarget, then charges mana and adds rest time. Damage and duration come from the
 * level and are rebuilt on load because they are not saved.
 */
package zenbeDor.gameData.spells;

import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;

public class PoisonSpell extends SpellWithTarget {
    /**
     * The constructor replaces these defaults in every case.
     */
    private int poisonDamage = 1;
    private int poisonDuration = 2;

    public PoisonSpell(int level) {
        // Rest time and mana cost both scale with level through FastMath.linearInterpolation.
        super(level, (int) FastMath.linearInterpolation(level, 1, 2, 6, 3),
                (int) FastMath.linearInterpolation(level, 1, 2, 5, 4));
        poisonDamage = level;
        // Level 2 gives (int) 3.0 = 3 turns, and level 3 gives (int) 4.5 = 4.
        poisonDuration = (int) (level * 1.5f);
    }

    public void castOnTarget() {
        getTarget().addPerTurnAction(
                new PoisonPTA(getTarget(), poisonDamage, poisonDuration, getCaster()));
        Sprite anim = new Sprite("/poisonSpell.png", 26, 26);
        anim.setAnimationSpeed(150);
        anim.setUseAutoAnimation(true);
        Effect e = new Effect();
        e.setPosition(getTarget().getX(), getTarget().getY());
        e.setSprite(anim);
        e.setTimeToDie(750);
        getTarget().getDungeonModel().getDungeonView().addEffect(e);
    }

    public String getName() {
        return "Poison";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Casts poison on target.");
        ms.addText("Poison damage : " + poisonDamage);
        ms.addText("Poison duration : " + poisonDuration);
    }

    public int getType() {
        return ATTACK_SPELL;
    }

    protected int getID() {
        return 7;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Same formulas as the constructor, so a loaded spell matches a new one of the same level.
        poisonDamage = getLevel();
        poisonDuration = (int) (getLevel() * 1.5f);
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
