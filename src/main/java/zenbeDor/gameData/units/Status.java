/*
 * Holds the per-unit values shared by every kind of unit: name, level, resistances, current hit
 * and mana points and the mana regeneration timer. Subclasses supply maximum hit and mana points
 * and the attack and defense ratings. save and load write and read the fields in one fixed order
 * that both sides must keep. onTurnPassed is the per-turn hook that counts down the timer and adds
 * mana, capped at the subclass maximum.
 */
package zenbeDor.gameData.units;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Status unita, kazdemu unitowi przypisujemy 1 status
 *  Status to wartosci charakterystyczne dla konkretnego unita, np. max mana points, odpornosci etc
 */

public abstract class Status {
	private String name;
	private Attribute	hitPoints				= new Attribute(1);
	private Attribute	manaPoints				= new Attribute(1);
	private int			level					=1;

	private int			stunResistance			= 0;
	private int			poisonResistance		= 0;
	private int			fireResistance			= 0;
	private int			coldResistance			= 0;
	private int			manaReplenishRate		= 1;				//ile many przywracane jest na raz
	private int			manaReplenishTurns		= 2;				//co ile tur przywracana jest mana
	/**
	 * Starts at the turn interval, which relies on manaReplenishTurns being initialized on the
	 * line above; with the defaults, mana is added every second counted turn.
	 */
	private int			manaReplenishTurnsCounter= manaReplenishTurns;			//licznik tur do nastepnego przywrocenia
		
	/**
	 * Zwraca nazwe z poziomem w nawiasach kwadratowych
	 */
	public String getName() {
		// name must be set first, since a StringBuffer cannot be built from null; a unit named
		// Goblin at level 3 yields Goblin[3].
		StringBuffer sb=new StringBuffer(name);
		sb.append("[");
		sb.append(level);
		sb.append("]");
		return sb.toString();
	}

	public void load(DataInputStream loadStream) throws IOException 
	{
		name=loadStream.readUTF();
		level 						= loadStream.readInt();
		stunResistance 				= loadStream.readInt();
		poisonResistance 			= loadStream.readInt();
		fireResistance 				= loadStream.readInt();
		coldResistance 				= loadStream.readInt();
		manaReplenishRate 			= loadStream.readInt();
		manaReplenishTurns 			= loadStream.readInt();
		// The countdown is saved and restored, so regeneration resumes mid-interval after loading.
		manaReplenishTurnsCounter	= loadStream.readInt();		
		// Hit and mana points come last in the stream, each as value then modifier, matching save.
		hitPoints.setValue(loadStream.readInt());
		hitPoints.setModifier(loadStream.readInt());
		manaPoints.setValue(loadStream.readInt());
		manaPoints.setModifier(loadStream.readInt());
	}

	public void save(DataOutputStream saveStream) throws IOException 
	{
		saveStream.writeUTF(name);
		saveStream.writeInt(level);
		saveStream.writeInt(stunResistance);
		saveStream.writeInt(poisonResistance);
		saveStream.writeInt(fireResistance);
		saveStream.writeInt(coldResistance);
		saveStream.writeInt(manaReplenishRate);
		saveStream.writeInt(manaReplenishTurns);
		saveStream.writeInt(manaReplenishTurnsCounter);		
		saveStream.writeInt(hitPoints.getValue());
		saveStream.writeInt(hitPoints.getModifier());
		saveStream.writeInt(manaPoints.getValue());		
		saveStream.writeInt(manaPoints.getModifier());
	}
	
	
	public void setName(String name) {
		this.name = name;
	}

	public Attribute getHitPoints() {
		return hitPoints;
	}

	public Attribute getManaPoints() {
		return manaPoints;
	}

	public abstract int getMaxHitPoints();

	public abstract int getMaxManaPoints();

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getStunResistance() {
		return stunResistance;
	}

	public void setStunResistance(int stunResistance) {
		this.stunResistance = stunResistance;
	}
	
	public int getPoisonResistance() {
		return poisonResistance;
	}

	public void setPoisonResistance(int poisonResitance) {
		this.poisonResistance = poisonResitance;
	}
	
	public int getColdResistance() {
		return coldResistance;
	}

	public void setColdResistance(int coldResitance) {
		this.coldResistance = coldResitance;
	}


	public int getFireResistance() {
		return fireResistance;
	}

	public void setFireResistance(int fireResitance) {
		this.fireResistance = fireResitance;
	}	


	public int getManaReplenishTurns() {
		return manaReplenishTurns;
	}

	public void setManaReplenishTurns(int manaReplenishTurns) {
		this.manaReplenishTurns = manaReplenishTurns;
	}

	public int getManaReplenishRate() {
		return manaReplenishRate;
	}

	public void setManaReplenishRate(int manaReplenishRate) {
		this.manaReplenishRate = manaReplenishRate;
	}

	public abstract int getAttackRating();
	
	public abstract int getDefenseRating();	

	public abstract void setAttackRatingMod(int value);

	public abstract void setDefenseRatingMod(int value);

	public abstract int getAttackRatingMod();

	public abstract int getDefenseRatingMod();

	/**
	 * Runs once per turn for the unit. At exactly max mana neither the counter nor mana changes.
	 * With the defaults of rate 1 and interval 2, a unit below max gains 1 mana every 2 counted
	 * turns, and the counter is reset to the interval each time it reaches 0.
	 */
	void onTurnPassed() {
		//Gdy mamy max to nie wykonuj
		if(manaPoints.getValue()==getMaxManaPoints())return;
		
		//Specjalne operacja na playerze zeby nie replenishil mu gdy widac potwora
		if(name.equals("Player"))
		{
			// For the unit named Player, the countdown only advances while the shared units
			// manager reports no monster in sight, so mana does not regenerate during an
			// encounter.
			if(UnitsManager.getInsance().isMonsterInSight()==false)
			{
				manaReplenishTurnsCounter--;				
			}
	
			if(manaReplenishTurnsCounter==0)
			{
				manaReplenishTurnsCounter=manaReplenishTurns;
				manaPoints.deltaValue(manaReplenishRate);
				if(manaPoints.getValue()>getMaxManaPoints())
				{
					// Caps mana at the subclass maximum when the added rate would overshoot it.
					manaPoints.setValue(getMaxManaPoints());
				}
			}		
		}
		else 
		{
			// Other units count down every turn, whatever is in sight.
			manaReplenishTurnsCounter--;
			if(manaReplenishTurnsCounter==0)
			{
				manaReplenishTurnsCounter=manaReplenishTurns;
				manaPoints.deltaValue(manaReplenishRate);
				if(manaPoints.getValue()>getMaxManaPoints())
				{
					manaPoints.setValue(getMaxManaPoints());
				}
			}				
		}

	}

}
