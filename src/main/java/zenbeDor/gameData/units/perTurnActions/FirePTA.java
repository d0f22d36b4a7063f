package zenbeDor.gameData.units.perTurnActions;

import gameEngine.AnimationHelper;
import gameEngine.TextSprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.MessageObject;
import zenbeDor.gameData.XPCalculator;
import zenbeDor.gameData.dungeon.view.DungeonView;
import zenbeDor.gameData.dungeon.view.effects.TextEffect;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.Unit;

/**
 * Defines what it means for a <code>Unit</code> to be on fire.
 */
public class FirePTA extends PerTurnAction {

    /**
     * Damage points subtracted from the hit points per turn.
     */
    private int fireDmg;

    /**
     * Receives XP if the burn kills the unit.
     */
    private Unit attacker;

    /**
     * @param unit The <code>Unit</code> being burned.
     * @param fireDmg Damage per turn before fire resistance.
     * @param duration How long the fire damage lasts.
     * @param attacker The <code>Unit</code> attacking, may be null.
     */
    public FirePTA(Unit unit, int fireDmg, int duration, Unit attacker) {
        super(unit);
        this.fireDmg = fireDmg;
        // duration counts runs of doAction; 0 means it burns on every tick with no end.
        setTimes(duration);
        this.attacker = attacker;
        // Matches FIRE_HARM, which equals compares; separate from the type tag from getPTAID.
        this.id = 3;
    }

    /**
     * Taking away the unit's hit points per turn.
     */
    @Override
    protected void doAction() {
        //Accessing the one message used throughout the game.
        MessageState message = MessageObject.getMessage();
        // Creates the shared message on first use.
        if (message == null) {
            MessageObject.createMessage();
            message = MessageObject.getMessage();
        }
        // green for monsters, red otherwise
        int color = 65280;
        if (!(unit instanceof Monster)) {
            color = 16711680;
        }
        Status status = unit.getStatus();
        // Resistance is a percentage and the result is truncated: fireDmg 7 with resistance 40
        // gives (int)(7 * 0.6) = 4. Resistance of 100 or more gives 0 or less, which is raised to
        // 1 below.
        int dmg = (int) (fireDmg * ((100 - status.getFireResistance()) / 100F));
        // always do at least 1 damage.
        if (dmg < 1) {
            dmg = 1;
        }
        status.getHitPoints().deltaValue(-dmg);
        // also do a little animation over the unit.
        TextSprite textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
        textSprite.useDefaultBindings(true);
        textSprite.setAlign(1);
        TextEffect te = new TextEffect();
        DungeonView dungeonView = unit.getDungeonModel().getDungeonView();
        te.setPosition(unit.getX(), unit.getY() + .5f);
        int startTime = dungeonView.getEffectQueue().getFreeStartSlot(te);
        // Text rises from half a tile below the unit's y to half above it over 600 time units,
        // starting at the first free slot.
        AnimationHelper yAnim = new AnimationHelper(startTime, unit.getY() + .5f, startTime + 600, unit.getY() - .5f);
        te.setYAnimator(yAnim);
        te.setTextSprite(textSprite);
        // Removed when the rise ends.
        te.setTimeToDie(600 + startTime);
        dungeonView.addEffect(te);
        textSprite.setText("-" + dmg + "HP from fire");
        // Death is checked after damage is applied, so both the damage text and the kill text are
        // queued.
        if (status.getHitPoints().getValue() <= 0) {
            // again add an animation effect
            textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
            textSprite.useDefaultBindings(true);
            textSprite.setAlign(1);
            te = new TextEffect();
            te.setPosition(unit.getX(), unit.getY() + .5f);
            startTime = dungeonView.getEffectQueue().getFreeStartSlot(te);
            yAnim = new AnimationHelper(startTime, unit.getY() + .5f, startTime + 600, unit.getY() - .5f);
            te.setYAnimator(yAnim);
            te.setTextSprite(textSprite);
            te.setTimeToDie(600 + startTime);
            dungeonView.addEffect(te);
            textSprite.setText("Killed");
            unit.killUnit();
            // give the attacker the xp he/she deserves.
            if (attacker != null) {
                // XP is awarded only when an attacker was given.
                XPCalculator.gainXP(attacker, unit);
            }
        }
    }

    /**
     * @return fireDmg Total damage to do per turn.
     */
    public int getFireDmg() {
        return fireDmg;
    }

    @Override
    public void onEnter() {
        // no affect on Enter.
    }

    @Override
    public void onExit() {
        // no affect on exit.
    }

    @Override
    protected int getPTAID() {
        return 4;
    }

    @Override
    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Read in the same order save writes: base fields, then fireDmg.
        fireDmg = loadStream.readInt();
    }

    @Override
    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
        saveStream.writeInt(fireDmg);
    }

}
