/*
 * Holds an integer attribute as a base value plus a modifier, and reports each change to an owning
 * PlayerStatus. Each setter and delta method first snapshots the old state with clone_2, then
 * applies the change. It then passes the attribute name and that snapshot to
 * onStatusAttributesChanged, so the listener can compare the state before and after.
 */
package zenbeDor.gameData.units;

public class Attribute
{
    private int value;
    private int modifier;
    
    private String name;
    
    private PlayerStatus playerStatus;
    
    /**
     * With this constructor, name and playerStatus stay null, so later changes notify no listener.
     */
    public Attribute(int value)
    {
        this.value=value;
        modifier=0;
    }
    
    public Attribute(int value,int modifier,
                     String name,PlayerStatus playerStatus)
    {
        this.value=value;
        this.modifier=modifier;
        this.name=name;
        this.playerStatus=playerStatus;
    }
    
    /**
     * The copy keeps the same PlayerStatus reference; it is used only as a record of the previous
     * state.
     */
    public Attribute clone_2()
    {
        Attribute copy=new Attribute(value,modifier,name,playerStatus);
        return copy; 
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getModifier()
    {
        return modifier;
    }
    
    public void setModifier(int modifier)
    {
        Attribute prev=clone_2(); 
        this.modifier=modifier;
        if(playerStatus!=null)
            playerStatus.onStatusAttributesChanged(name,prev);
    }
    
    public int getValue()
    {
        return value;
    }
    
    public void setValue(int value)
    {
        Attribute prev=clone_2();
        this.value=value;
        if(playerStatus!=null)
            playerStatus.onStatusAttributesChanged(name,prev);
    }
    
    /**
     * Example: value 10 with modifier -3 gives 7.
     */
    public int getValueAfterModification()
    {
        return value+modifier;
    }
    
    public void deltaValue(int delta)
    {
        Attribute prev=clone_2();
        value+=delta;
        if(playerStatus!=null)
            playerStatus.onStatusAttributesChanged(name,prev);
    }
    
    public void deltaModifier(int delta)
    {
        Attribute prev=clone_2();
        modifier+=delta;
        if(playerStatus!=null)
            playerStatus.onStatusAttributesChanged(name,prev);
    }
    
    /**
     * Writes the value, then the modifier with its sign, so value 10 and modifier -3 give "10 -3"
     * and modifier 4 gives "10 +4". A zero modifier shows the value alone.
     */
    public String toString()
    {
        StringBuffer sb=new StringBuffer();
        sb.append(value);
        if(modifier>0)
        {
            sb.append(" +");
            sb.append(modifier);
        }
        else
        if(modifier<0)
        {
            sb.append(" -");
            sb.append(-modifier);
        }
        return sb.toString();
    }
}
