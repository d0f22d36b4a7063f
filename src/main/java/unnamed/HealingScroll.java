/*
 * Restores a fixed amount of an actor's health, never above its maximum, and queues a short spell
 * animation on the actor's map. It also describes itself, derives its mana cost from the heal,
 * compares by heal amount, and writes or reads that amount on a data stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HealingScroll implements Consumable
{
	private int healAmount;
	
	public HealingScroll( int amount )
	{
		// The stored heal is three times the argument, so 5 gives 15.
		this.healAmount = amount*3;
	}
	
	public final boolean cast( Actor actor )
	{
		// Only exact equality with maximum health refuses the cast; it returns false before any
		// healing or animation.
		if( actor.getStats().getHealth().getCurrent() == actor.getStats().getMaxHealth() )
			return false;
		
		actor.getStats().getHealth().heal( healAmount );
		
		// heal applies the full amount, so any overshoot is clamped back to the maximum.
		if( actor.getStats().getHealth().getCurrent() > actor.getStats().getMaxHealth() )
			actor.getStats().getHealth().setCurrent( actor.getStats().getMaxHealth() );
		
		Icon spellAnim = new Icon( "/genericSpell.png", 26, 26 );
		spellAnim.setFrameDelay( 150 );
		spellAnim.setLooping( true );		
		Animation anim = new Animation();
		anim.setPosition( actor.getX(), actor.getY() );
		anim.setIcon( spellAnim );
		anim.setDuration( 750 );			
		actor.getMap().getAnimations().add( anim );
		
		return true;	
	}
	
	public final String getCastMessage()
	{		
		return "Scroll spell casted!";
	}
	
	public final void describe( MessageBox messages )
	{
		messages.addLine( "Heals the caster" );
		messages.addLine( "Heals "+this.healAmount+"hp" );	
	}
	
	public final int getManaCost()
	{
		// Twice the heal: a scroll healing 15 costs 30.
		return (this.healAmount << 1);
	}
	
	public final boolean equals( Object object )
	{
		if( object == null )
			return false;
		
		if( getClass() != object.getClass() )
			return false;
		
		final HealingScroll other = (HealingScroll)object;
		
		if( this.healAmount != other.healAmount )
			return false;
		
		return true;
	}

	public final int hashCode() 
	{
		int hash = 0;
		
		hash = 31*hash+335+this.healAmount;
		
		return hash;
	}
	
	public final void load( DataInputStream input ) throws IOException
	{
		this.healAmount = input.readInt();
	}
	
	public final void save( DataOutputStream output ) throws IOException
	{
		// The short 8 is written ahead of the amount, but load reads only the int, so whoever
		// reads the stream consumes that leading value before calling load.
		output.writeShort( 8 );
		
		output.writeInt( this.healAmount );
	}
}
