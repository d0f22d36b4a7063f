/*
 * A damaging spell. The constructor derives fireDamage from the level, and cast applies it to the
 * target through ElementalDamage, then plays a looping fire icon at the target's position.
 * describe reports the damage as the top of a range starting at 1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FireballSpell extends Spell
{
    public FireballSpell(final int level)
    {
        super(level, 1, MathHelper.scaledRandomRange(level, 1, 2, 5, 3));
        this.fireDamage = MathHelper.scaledRandomRange(level, 1, 1, 2, 3);
    }
    
    public void cast()
    {
        // Damage is applied before the animation is queued on the target display's effect layer.
        ElementalDamage.applyElementalDamage(this.getCaster(), this.getTarget(), this.fireDamage, 1);
        final Icon icon = new Icon("/fireSpell.png", 26, 26);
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
        return "Fireball";
    }
    
    public void describe(final MessageBox mbox)
    {
        mbox.addLine("Casts a fireball on target.");
        mbox.addLine("Fire damage : 1-" + this.fireDamage);
    }
    
    public int getCost()
    {
        return 1;
    }
    
    protected int getSpellId()
    {
        return 3;
    }
    
    public void load(final DataInputStream din) throws IOException
    {
        super.load(din);
        // save writes nothing beyond the base state, so fireDamage is rebuilt here from
        // readValue() with the same scaledRandomRange arguments the constructor uses with the
        // level.
        this.fireDamage = MathHelper.scaledRandomRange(this.readValue(), 1, 1, 2, 3);
    }
    
    public void save(final DataOutputStream dout) throws IOException
    {
        super.save(dout);
    }
    
    private int fireDamage;
}
