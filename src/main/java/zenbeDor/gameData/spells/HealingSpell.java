/*
 * Self-cast spell that restores the caster's hit points by twice the spell level, capped at the
 * maximum. tryCast calls onCast, which refuses the cast when there is no caster, too little mana
 * or full health, and otherwise heals, spends mana and shows an animation. tryCast then idles the
 * caster and adds rest time. The heal amount is rebuilt from the level on load.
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

public class HealingSpell extends Spell {
    private int healAmount;

    public HealingSpell(int level) {
        // Rest time and mana cost both scale with level through FastMath.linearInterpolation.
        super(level, (int) FastMath.linearInterpolation(level, 1, 3, 5, 5),
                (int) FastMath.linearInterpolation(level, 1, 5, 5, 8));
        healAmount = 2 * level;
    }

    public boolean requireTarget() {
        return false;
    }

    public boolean onCast() {
        if (getCaster() == null) {
            setErrorMessage("Bug : No caster selected");
            return false;
        }

        Status status = getCaster().getStatus();
        if (!isEnoughMana(status)) {
            setErrorMessage("Not enought mana to cast the spell");
            return false;
        }

        // Refused before any mana is spent, so trying at full health costs nothing.
        if (status.getHitPoints().getValue() == status.getMaxHitPoints()) {
            setErrorMessage("You are already at full health");
            return false;
        }

        // The full amount is added first and clamped afterwards. With a maximum of 10, current 8
        // and level 2, the heal of 4 gives 12, which is clamped to 10.
        status.getHitPoints().deltaValue(healAmount);
        if (status.getHitPoints().getValue() > status.getMaxHitPoints()) {
            status.getHitPoints().setValue(status.getMaxHitPoints());
        }

        // Mana is spent only on a successful heal, after the clamp.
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

    public String getName() {
        return "Healing";
    }

    public int getType() {
        return OTHER_SPELL;
    }

    public void getDescrition(MessageState ms) {
        ms.addText("Heals the caster");
        ms.addText("Heals " + healAmount + "hp");
    }

    /**
     * Unused because requireTarget is false.
     */
    public void castOnTarget() {
    }

    protected int getID() {
        return 5;
    }

    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Recomputed from the restored level, because save writes only the base fields.
        healAmount = 2 * getLevel();
    }

    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
    }
}
