/*
 * Self-cast spell that puts an AttackRatingChangePTA on the caster, with a bonus equal to the
 * spell level and a duration derived from the level. requireTarget returns false, so Spell.tryCast
 * drives it. onCast checks the caster and mana, queues the per-turn action, deducts mana and shows
 * an animation. tryCast then idles the caster and adds rest time. save writes only the base Spell
 * fields, so value and duration are rebuilt from the level on load.
 */
package zenbeDor.gameData.spells;

import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.perTurnActions.AttackRatingChangePTA;

public class AttackRatingBoostSpell extends Spell {
    private int value;
    private int duration;

    public AttackRatingBoostSpell(int level) {
        // Rest time and mana cost both come from the level through FastMath.linearInterpolation,
        // truncated to int.
        super(level, (int) FastMath.linearInterpolation(level, 1, 1, 5, 2),
                (int) FastMath.linearInterpolation(level, 1, 5, 5, 10));
        value = level;
        // Level 1 gives 1 + (int) 1.5 = 2 turns, and level 3 gives 1 + (int) 4.5 = 5 turns.
        duration = 1 + (int) (level * 1.5f);
    }

    public boolean requireTarget() {
        return false;
    }

    /**
     * Empty because requireTarget is false, so the targeted path through onAimHasTarget is not the
     * one used for this spell.
     */
    public void castOnTarget() {
    }

    public String getName() {
        return "Attack Rating Boost";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Boosts attack rating of the caster.");
        ms.addText("Boost value : +" + value);
        ms.addText("Boost duration : " + duration);
    }

    public int getType() {
        return DEFENSE_SPELL;
    }

    protected boolean onCast() {
        // Checked before getStatus is called, because every later step dereferences the caster.
        if (getCaster() == null) {
            setErrorMessage("Bug : No caster selected");
            return false;
        }

        Status status = getCaster().getStatus();
        if (!isEnoughMana(status)) {
            setErrorMessage("Not enought mana to cast the spell");
            return false;
        }

        AttackRatingChangePTA action = new AttackRatingChangePTA(getCaster(), value,
                duration);
        // The boost is attached only after both checks pass, so a refused cast changes nothing.
        getCaster().addPerTurnAction(action);

        // Mana is deducted here, not by tryCast, which for untargeted spells only adds rest time
        // and idles the caster.
        status.getManaPoints().deltaValue(-getManaNeeded());
        Sprite anim = new Sprite("/genericSpell.png", 26, 26);
        anim.setAnimationSpeed(150);
        anim.setUseAutoAnimation(true);
        Effect e = new Effect();
        e.setPosition(getCaster().getX(), getCaster().getY());
        e.setSprite(anim);
        e.setTimeToDie(750);
        getCaster().getDungeonModel().getDungeonView().addEffect(e);
        return true;
    }

    protected int getID() {
        return 1;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Must match the constructor's formulas, or a loaded spell would differ from a freshly
        // created one of the same level.
        value = getLevel();
        duration = 1 + (int) (getLevel() * 1.5f);
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
