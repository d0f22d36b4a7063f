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
 * Defines what it means for a <code>Unit</code> to be poisoned.
 */
public class PoisonPTA extends PerTurnAction {

    /**
     * Damage points subtracted from the hit points per turn.
     */
    private int poisonDmg;

    /**
     * Receives XP if the poison kills the unit.
     */
    private Unit attacker;

    /**
     * @param unit The <code>Unit</code> being poisoned.
     * @param poisonDmg Damage per turn before poison resistance.
     * @param poisonDuration How long the poison damage lasts.
     * @param attacker The <code>Unit</code> attacking, may be null.
     */
    public PoisonPTA(Unit unit, int poisonDmg, int poisonDuration, Unit attacker) {
        super(unit);
        this.poisonDmg = poisonDmg;
        // poisonDuration counts runs of doAction; 0 means damage on every tick with no end.
        setTimes(poisonDuration);
        this.attacker = attacker;
        // Matches POISON_HARM, which equals compares; separate from the type tag from getPTAID.
        this.id = 1;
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
        // Resistance is a percentage and the result is truncated: poisonDmg 5 with resistance 30
        // gives (int)(5 * 0.7) = 3. Resistance of 100 or more gives 0 or less, which is raised to
        // 1 below.
        int dmg = (int) (poisonDmg * ((100 - status.getPoisonResistance()) / 100F));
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
        textSprite.setText("-" + dmg + "HP from poison");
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
     * @return poisonDmg Total damage to do per turn.
     */
    public int getPoisonDmg() {
        return poisonDmg;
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
        return 6;
    }

    @Override
    public void load(DataInputStream loadStream) throws IOException {
        super.load(loadStream);
        // Read in the same order save writes: base fields, then poisonDmg.
        poisonDmg = loadStream.readInt();
    }

    @Override
    public void save(DataOutputStream saveStream) throws IOException {
        super.save(saveStream);
        saveStream.writeInt(poisonDmg);
    }

}
