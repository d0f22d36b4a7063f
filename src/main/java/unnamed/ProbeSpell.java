/*
 * An information spell. cast writes the target's name, damage, attack and defense ratings, current
 * hit points and level to the shared Log message box, then plays the generic spell animation at
 * the target. It keeps no state of its own, so load and save just defer to the base class.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ProbeSpell extends Spell
{
    public ProbeSpell(final int level)
    {
        super(level, 1, 2);
    }
    
    public void cast()
    {
        // The log box may not exist yet. After initMessageBox it is fetched again so the lines
        // below have a box to go into.
        MessageBox mbox = Log.getMessageBox();
        if (mbox == null)
        {
            Log.initMessageBox();
            mbox = Log.getMessageBox();
        }
        mbox.addLine(this.getTarget().getCreature().getName(), 16777215);
        // A null line separates the name from the stats.
        mbox.addLine(null);
        mbox.addLine("Damage : " + this.getTarget().getDamage());
        mbox.addLine("Attack Rating : " + this.getTarget().getCreature().getAttackRating());
        mbox.addLine("Defense Rating : " + this.getTarget().getCreature().getDefenseRating());
        mbox.addLine("Hit Points : " + this.getTarget().getCreature().getHealth().getCurrent());
        mbox.addLine("Level : " + this.getTarget().getCreature().getLevel());
        final Icon icon = new Icon("/genericSpell.png", 26, 26);
        icon.setFrameDelay(150);
        icon.setLooping(true);
        final Animation anim = new Animation();
        anim.setPosition(this.getTarget().getX(), this.getTarget().getY());
        anim.setIcon(icon);
        anim.setDuration(750);
        this.getTarget().getDisplay().getEffectLayer().addAnimation(anim);
    }
    
    public String getName()
    {
        return "Probe";
    }
    
    public void describe(final MessageBox mbox)
    {
        mbox.addLine("Shows statistics of the enemy");
    }
    
    public int getCost()
    {
        return 3;
    }
    
    protected int getSpellId()
    {
        return 8;
    }
    
    public void load(final DataInputStream din) throws IOException
    {
        super.load(din);
    }
    
    public void save(final DataOutputStream dout) throws IOException
    {
        super.save(dout);
    }
}
