/*
 * Self-cast spell that puts a DefenseRatingChangePTA on the caster, adding the spell level to
 * defense rating for a number of turns derived from the level. Spell.tryCast calls onCast, which
 * checks that a caster exists and has enough mana, attaches the per-turn action, deducts mana and
 * queues a visual effect at the caster's position. Afterwards tryCast idles the caster and adds
 * the rest time. Only level, rest time and mana cost are persisted, and load recomputes the rest.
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
import zenbeDor.gameData.units.perTurnActions.DefenseRatingChangePTA;

public class DefenseRatingBoostSpell extends Spell {
    private int value;
    private int duration;

    public DefenseRatingBoostSpell(int level) {
        // Rest time and mana cost are read from the level through FastMath.linearInterpolation,
        // and the results are truncated to int.
        super(level, (int) FastMath.linearInterpolation(level, 1, 1, 5, 2),
                (int) FastMath.linearInterpolation(level, 1, 5, 5, 10));
        value = level;
        // Truncation applies after the multiply: level 2 gives 1 + (int) 3.0 = 4 turns, and level
        // 5 gives 1 + (int) 7.5 = 8 turns.
        duration = 1 + (int) (level * 1.5f);
    }

    public boolean requireTarget() {
        return false;
    }

    /**
     * Left empty because this spell never takes a target.
     */
    public void castOnTarget() {
    }

    public String getName() {
        return "Defense Rating Boost";
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Boosts defense rating of the caster.");
        ms.addText("Boost value : +" + value);
        ms.addText("Boost duration : " + duration);
    }

    public int getType() {
        return DEFENSE_SPELL;
    }

    protected boolean onCast() {
        // Without a caster there is no status to check mana against, so the cast is refused with
        // an error message.
        if (getCaster() == null) {
            setErrorMessage("Bug : No caster selected");
            return false;
        }

        Status status = getCaster().getStatus();
        if (!isEnoughMana(status)) {
            setErrorMessage("Not enought mana to cast the spell");
            return false;
        }

        DefenseRatingChangePTA action = new DefenseRatingChangePTA(getCaster(), value,
                duration);
        // Added before mana is spent, but only after both checks have passed, so a failed check
        // leaves the caster untouched.
        getCaster().addPerTurnAction(action);

        // This spell spends its own mana in onCast, because tryCast spends none for untargeted
        // spells.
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
        return 2;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // save stores no value or duration, so both are rebuilt from the restored level with the
        // constructor's formulas.
        value = getLevel();
        duration = 1 + (int) (getLevel() * 1.5f);
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
