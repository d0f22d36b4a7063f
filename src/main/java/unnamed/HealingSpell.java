/*
 * A self-targeted healing spell. needsTarget returns false, and the work happens in applyEffect.
 * It checks for a caster, enough mana and missing health, then heals by healAmount, caps the
 * result at max health, deducts the mana cost and plays an animation at the caster. Each failed
 * check shows a message and returns false with nothing changed. healAmount is twice the level, and
 * load recomputes it from readValue() the same way.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HealingSpell extends AbstractSpell
{
    public HealingSpell(final int level)
    {
        super(level, MathHelper.scaledRandomRange(level, 1, 3, 5, 5), MathHelper.scaledRandomRange(level, 1, 5, 5, 8));
        this.healAmount = level * 2;
    }
    
    public final boolean needsTarget()
    {
        return false;
    }
    
    public boolean applyEffect()
    {
        if (this.getCaster() == null)
        {
            this.showMessage("Bug : No caster selected");
            return false;
        }
        final Creature caster = this.getCaster().getCreature();
        if (!this.hasEnoughMana(caster))
        {
            this.showMessage("Not enought mana to cast the spell");
            return false;
        }
        // Casting at full health is refused before any mana is spent.
        if (caster.getHealth().getCurrent() == caster.getMaxHealth())
        {
            this.showMessage("You are already at full health");
            return false;
        }
        // Example: max 20, current 15 and healAmount 8 give 23, which the next check clamps to 20.
        caster.getHealth().add(this.healAmount);
        if (caster.getHealth().getCurrent() > caster.getMaxHealth())
        {
            caster.getHealth().setCurrent(caster.getMaxHealth());
        }
        // Mana is spent only after every check has passed, so refused casts cost nothing.
        caster.getMana().add(-this.getManaCost());
        final Icon icon = new Icon("/genericSpell.png", 26, 26);
        icon.setFrameDelay(150);
        icon.setLooping(true);
        final Animation anim = new Animation();
        anim.setPosition(this.getCaster().getX(), this.getCaster().getY());
        anim.setIcon(icon);
        anim.setDuration(750);
        this.getCaster().getDisplay().getEffectLayer().addAnimation(anim);
        return true;
    }
    
    public String getName()
    {
        return "Healing";
    }
    
    public int getCost()
    {
        return 3;
    }
    
    public void describe(final MessageBox mbox)
    {
        mbox.addLine("Heals the caster");
        mbox.addLine("Heals " + this.healAmount + "hp");
    }
    
    public void cast()
    {
    }
    
    protected int getSpellId()
    {
        return 5;
    }
    
    public void load(final DataInputStream din) throws IOException
    {
        super.load(din);
        this.healAmount = 2 * this.readValue();
    }
    
    public void save(final DataOutputStream dout) throws IOException
    {
        super.save(dout);
    }
    
    private int healAmount;
}
