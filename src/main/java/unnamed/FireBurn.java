/*
 * A damage-over-time effect that, each tick, deals resistance-reduced damage and shows a floating
 * damage number. If health reaches zero or below, it adds a kill label, kills the target and
 * credits the kill actor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Effect that burns the target at regular intervals
 */
public final class FireBurn extends Effect {

    /**
     * Damage to be dealt every time
     */
    private int damage;

    /**
     * Actor credited when the target dies from this effect
     */
    private Actor onKill;

    public FireBurn(Actor source, int damage, int duration, Actor onKill) {
        super(source);
        this.damage = damage;
        setDuration(duration);
        this.onKill = onKill;
        this.tickInterval = 3;
    }

    public final void onStart() {
    }

    protected final void tick() {
        MessageBox log = Log.getInstance();
        if (log == null) {
            Log.init();
        }
        Creature creature = target.getStats();
        // Resistance cuts damage by a percentage. With damage 10 and resistance 25, 10 × 0.75 =
        // 7.5 is truncated to 7, and any result below 1 is raised to 1.
        int dmg = (int) (damage * ((100 - creature.getResistance()) / 100f));
        if (dmg < 1) dmg = 1;
        creature.getHealth().adjust(-dmg);
        FloatingText text = new FloatingText(FloatingText.defaultStyle, 8);
        text.setBold(true);
        text.setScale(1);
        FloatingTextEffect effect = new FloatingTextEffect();
        EffectLayer layer = target.getWorld().getEffects();
        effect.setPosition(target.getX(), target.getY() + 0.5f);
        // The start time comes from the timeline. The text drifts from half a unit above the
        // target to half a unit below and expires 600 units after scheduling.
        int start = layer.getTimeline().schedule(effect);
        effect.setMove(new MoveTween(start, target.getY() + 0.5f, start + 600, target.getY() - 0.5f));
        effect.setContent(text);
        effect.setExpiry(start + 600);
        layer.addEffect(effect);
        text.setText("-" + dmg + "HP from fire");
        // Death is checked after the damage label is added, so both labels appear on the killing
        // tick. The credited actor is passed on only when one was given.
        if (creature.getHealth().current() <= 0) {
            FloatingText text2 = new FloatingText(FloatingText.defaultStyle, 8);
            text2.setBold(true);
            text2.setScale(1);
            FloatingTextEffect effect2 = new FloatingTextEffect();
            effect2.setPosition(target.getX(), target.getY() + 0.5f);
            int t = layer.getTimeline().schedule(effect2);
            effect2.setMove(new MoveTween(t, target.getY() + 0.5f, t + 600, target.getY() - 0.5f));
            effect2.setContent(text2);
            effect2.setExpiry(t + 600);
            layer.addEffect(effect2);
            text2.setText("Killed");
            target.die();
            if (onKill != null) CreatureKillHandler.handle(onKill, target);
        }
    }

    public final void onEnd() {
    }

    protected final int getPriority() {
        return 4;
    }

    public final void readFrom(DataInputStream dis) throws IOException {
        super.readFrom(dis);
        // The damage is read after the base fields, in the same order that writeTo writes them.
        damage = dis.readInt();
    }

    public final void writeTo(DataOutputStream dos) throws IOException {
        super.writeTo(dos);
        dos.writeInt(damage);
    }

}
