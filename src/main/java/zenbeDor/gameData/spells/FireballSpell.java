/*
 * Targeted attack spell: once a target is chosen, castOnTarget hands the caster, the target and a
 * damage cap to MagicAttackCalculator.attack and plays a fire animation on the target's tile.
 * Spell.onAimHasTarget calls castOnTarget and afterwards charges mana and rest time. The damage
 * cap is derived from the level and rebuilt on load, because it is not serialized.
 */
package zenbeDor.gameData.spells;

import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.MagicAttackCalculator;
import zenbeDor.gameData.dungeon.view.effects.Effect;

public class FireballSpell extends SpellWithTarget {
    private int fireDamage;

    public FireballSpell(int level) {
        // Rest time is fixed at 1. Only the mana cost scales with level, through
        // FastMath.linearInterpolation.
        super(level, 1, (int) FastMath.linearInterpolation(level, 1, 2, 5, 3));
        // Truncated to int. The description reports it as the top of a 1-to-fireDamage range.
        fireDamage = (int) FastMath.linearInterpolation(level, 1, 1, 2, 3);
    }

    public void castOnTarget() {
        // The effect is placed using getTarget, so a target must already be set. onAimHasTarget
        // sets it just before this call.
        MagicAttackCalculator.attack(getCaster(), getTarget(), fireDamage,
                1);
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
        return "Fireball";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Casts a fireball on target.");
        ms.addText("Fire damage : 1-" + fireDamage);
    }

    public int getType() {
        return ATTACK_SPELL;
    }

    protected int getID() {
        return 3;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Recomputed with the constructor's formula, since save writes only the base fields.
        fireDamage = (int) FastMath.linearInterpolation(getLevel(), 1, 1, 2, 3);
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
