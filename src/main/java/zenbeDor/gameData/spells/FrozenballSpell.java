/*
 * Targeted spell that deals cold damage and may stun. castOnTarget draws a random stun length,
 * runs MagicAttackCalculator.attack, and adds the stun to the target's rest points, so the target
 * waits extra turns. It always queues an ice animation, and it adds a floating text effect only
 * when the stun is nonzero. Damage and stun cap derive from the level and are rebuilt on load.
 */
package zenbeDor.gameData.spells;

import gameEngine.AnimationHelper;
import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.TextSprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.MagicAttackCalculator;
import zenbeDor.gameData.MessageObject;
import zenbeDor.gameData.dungeon.view.DungeonView;
import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.dungeon.view.effects.TextEffect;

public class FrozenballSpell extends SpellWithTarget {
    private int frozenDamage;
    private int frozenStunDuration;

    public FrozenballSpell(int level) {
        // Rest time is fixed at 1, and the mana cost scales with level through
        // FastMath.linearInterpolation.
        super(level, 1, (int) FastMath.linearInterpolation(level, 1, 3, 5, 6));
        // Level 3 gives (int) 4.5 = 4 damage, and level 1 gives (int) 1.5 = 1.
        frozenDamage = (int) (level * 1.5f);
        frozenStunDuration = level;
    }

    public void castOnTarget() {
        // The lower bound is below zero and negative results are clamped to 0, so part of the
        // range gives no stun at all and the chance of a stun rises with frozenStunDuration.
        int fsd = FastMath.randomBetween(-2, frozenStunDuration);
        if (fsd < 0) {
            fsd = 0;
        }
        MagicAttackCalculator.attack(getCaster(), getTarget(), frozenDamage,
                2);
        // Stun is applied as extra rest points on top of whatever the target already has, so it
        // stacks with existing rest.
        getTarget().setRestPoints(getTarget().getRestPoints() + fsd);

        MessageState message = MessageObject.getMessage();
        // The shared message is created lazily if none exists yet.
        if (message == null) {
            MessageObject.createMessage();
            message = MessageObject.getMessage();
        }

        // show effect
        Sprite anim = new Sprite("/iceSpell.png", 26, 26);
        anim.setAnimationSpeed(150);
        anim.setUseAutoAnimation(true);
        Effect e = new Effect();
        e.setPosition(getTarget().getX(), getTarget().getY());
        e.setSprite(anim);
        e.setTimeToDie(750);
        getTarget().getDungeonModel().getDungeonView().addEffect(e);

        // Skipping the text at zero avoids showing "Stunned for 0 turns".
        if (fsd != 0) {
            TextSprite textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
            textSprite.useDefaultBindings(true);
            textSprite.setAlign(1);
            TextEffect te = new TextEffect();
            DungeonView dungeonView = getTarget().getDungeonModel().getDungeonView();
            te.setPosition(getTarget().getX(), getTarget().getY() + 0.5f);
            // The start time comes from the effect queue, so the text begins in a free slot
            // instead of overlapping other effects.
            int startTime = dungeonView.getEffectQueue().getFreeStartSlot(te);
            // The text rises one unit, from half a unit above the target to half a unit below it
            // in y, over 600 time units.
            AnimationHelper yAnim = new AnimationHelper(startTime, getTarget().getY()
                    + 0.5f, startTime + 600, getTarget().getY() - 0.5f);
            te.setYAnimator(yAnim);
            te.setTextSprite(textSprite);
            // Death time is absolute, startTime + 600, so it ends exactly when the y animation
            // finishes.
            te.setTimeToDie(startTime + 600);
            dungeonView.addEffect(te);
            // The text is set after the effect is queued. The sprite is shared by reference, so it
            // still shows.
            textSprite.setText("Stunned for " + fsd + " turns");
        }
    }

    public String getName() {
        return "Frozenball";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Casts frozenball on target. In addition to cold damage it also stuns the target.");
        ms.addText("Cold damage :  1-" + frozenDamage);
        ms.addText("Stun duration : 0-" + frozenStunDuration);
    }

    public int getType() {
        return ATTACK_SPELL;
    }

    protected int getID() {
        return 4;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Not serialized, so both values are rebuilt from the level as in the constructor.
        frozenDamage = (int) (getLevel() * 1.5f);
        frozenStunDuration = getLevel();
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
