/*
 * A consumable potion that holds a strength bonus and a duration. apply always adds a
 * StrengthBonusEffect with those values to the actor and reports success. equals and hashCode both
 * use exactly these two fields. save writes the short 6 followed by the two ints, and load reads
 * back only the ints.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StrengthPotion implements Consumable
{
    public StrengthPotion(final int strengthBonus, final int duration)
    {
        this.strengthBonus = strengthBonus;
        this.duration = duration;
    }
    
    public boolean apply(final Actor actor)
    {
        actor.addEffect(new StrengthBonusEffect(actor, this.strengthBonus, this.duration));
        return true;
    }
    
    public String getUseMessage()
    {
        return "Potion used!";
    }
    
    public void describe(final MessageBox mbox)
    {
        mbox.addLine("Adds temporary bonus to strength.");
        mbox.addLine(null);
        mbox.addLine("Bonus duration : " + this.duration);
        mbox.addLine("Bonus value : " + this.strengthBonus);
    }
    
    public int getTotal()
    {
        // The sum of duration and bonus, for example duration 10 and bonus 2 give 12.
        return this.duration + this.strengthBonus;
    }
    
    public boolean equals(final Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        final StrengthPotion other = (StrengthPotion)obj;
        return this.strengthBonus == other.strengthBonus && this.duration == other.duration;
    }
    
    public int hashCode()
    {
        // Example: bonus 2 and duration 10 give 59*7+2 = 415, then 59*415+10 = 24495.
        int hash = 7;
        hash = 59 * hash + this.strengthBonus;
        hash = 59 * hash + this.duration;
        return hash;
    }
    
    public void load(final DataInputStream din) throws IOException
    {
        // Reads the ints in the order save writes them after its leading short, which is not read
        // here.
        this.strengthBonus = din.readInt();
        this.duration = din.readInt();
    }
    
    public void save(final DataOutputStream dout) throws IOException
    {
        dout.writeShort(6);
        dout.writeInt(this.strengthBonus);
        dout.writeInt(this.duration);
    }
    
    private int strengthBonus;
    private int duration;
}
