/*
 * A cold spell that damages the target and may stun it. The constructor sets damage to the level
 * times 1.5, truncated, and stunDuration to the level. cast draws a stun length, applies cold
 * damage and adds the stun to the target's existing stun turns. It then plays an ice animation and
 * floats a text label over the target only when the stun is nonzero. load recomputes both fields
 * from readValue() the way the constructor does from the level, since save writes nothing extra.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FrozenballSpell extends Spell
{
    public FrozenballSpell(final int level)
    {
        super(level, 1, MathHelper.scaledRandomRange(level, 1, 3, 5, 6));
        // Example: level 3 gives 4.5, which the cast truncates to 4.
        this.damage = (int)(level * 1.5f);
        this.stunDuration = level;
    }
    
    public void cast()
    {
        // The lower bound is below zero, and any negative draw is clamped to 0, so a cast can
        // apply no stun at all.
        int standUpTime = MathHelper.randomBetween(-2, this.stunDuration);
        if (standUpTime < 0)
        {
            standUpTime = 0;
        }
        ElementalDamage.applyElementalDamage(this.getCaster(), this.getTarget(), this.damage, 2);
        // Adds to, rather than replaces, the stun turns already on the target.
        this.getTarget().setStunTurns(this.getTarget().getStunTurns() + standUpTime);
        MessageBox mbox = Log.getMessageBox();
        if (mbox == null)
        {
            Log.initMessageBox();
        }
        final Icon icon = new Icon("/iceSpell.png", 26, 26);
        icon.setFrameDelay(150);
        icon.setLooping(true);
        final Animation anim = new Animation();
        anim.setPosition(this.getTarget().getX(), this.getTarget().getY());
        anim.setIcon(icon);
        anim.setDuration(750);
        this.getTarget().getDisplay().getEffectLayer().addAnimation(anim);
        if (standUpTime != 0)
        {
            final FloatingText ftext = new FloatingText(FloatingText.defaultColor, 8);
            ftext.setBold(true);
            ftext.setLayer(1);
            final FloatingTextEffect textEffect = new FloatingTextEffect();
            final EffectLayer layer = this.getTarget().getDisplay().getEffectLayer();
            textEffect.setPosition(this.getTarget().getX(), this.getTarget().getY() + 0.5f);
            // startTime comes from the layer's bounds. The label then moves from y + 0.5 to y -
            // 0.5 over 600 time units, and the effect ends at that same moment.
            final int startTime = layer.getBounds().findStartTime(textEffect);
            textEffect.setMovement(new MoveTween(startTime, this.getTarget().getY() + 0.5f, startTime + 600, this.getTarget().getY() - 0.5f));
            textEffect.setLabel(ftext);
            textEffect.setEndTime(startTime + 600);
            layer.addText(textEffect);
            ftext.setText("Stunned for " + standUpTime + " turns");
        }
    }
    
    public String getName()
    {
        return "Frozenball";
    }
    
    public void describe(final MessageBox mbox)
    {
        mbox.addLine("Casts frozenball on target. In addition to cold damage it also stuns the target.");
        mbox.addLine("Cold damage :  1-" + this.damage);
        mbox.addLine("Stun duration : 0-" + this.stunDuration);
    }
    
    public int getCost()
    {
        return 1;
    }
    
    protected int getSpellId()
    {
        return 4;
    }
    
    public void load(final DataInputStream din) throws IOException
    {
        super.load(din);
        this.damage = (int)(this.readValue() * 1.5f);
        this.stunDuration = this.readValue();
    }
    
    public void save(final DataOutputStream dout) throws IOException
    {
        super.save(dout);
    }
    
    private int damage;
    private int stunDuration;
}
