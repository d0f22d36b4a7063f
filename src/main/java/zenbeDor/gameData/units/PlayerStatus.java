/*
 * Keeps the player's six attributes, gold, experience, level-up points and rating modifiers on top
 * of the shared unit status, and keeps the values that depend on them in step. Attack and defense
 * ratings and maximum hit and mana points are computed on each call from attribute values after
 * modification. onStatusAttributesChanged updates inventory weight, current hit points or current
 * mana points when strength, vitality or magic change, and the onLoad flag mutes it while load
 * reads attributes back. load must read fields in exactly the order save writes them, base status
 * first.
 */
package zenbeDor.gameData.units;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Status gracza - atrybuty, zloto, doswiadczenie i punkty do rozdania.
 */

public class PlayerStatus extends Status{
	
	private Player 				player;
	
	/**
	 * Strength, vitality and magic get a name and this status, and those three names are the only
	 * ones onStatusAttributesChanged reacts to; the other attributes carry no name.
	 */
	private Attribute 			strength			= new Attribute(1,0,"Strength",this);
	private Attribute 			dexterity 			= new Attribute(1);
	private Attribute 			swiftness 			= new Attribute(1);				
	private Attribute			ingenuity			= new Attribute(1);				
	private Attribute 			vitality			= new Attribute(1,0,"Vitality",this);				
	private Attribute 			magic				= new Attribute(1,0,"Magic",this);					
	
	private int					gold;
	private int 				experience;	
	private int					levelUpPoints		=1; 
	private int					attackRatingMod		=0;
	private int					defenseRatingMod	=0;
	
	/**
	 * True only inside load, so attribute setters called while reading do not adjust inventory,
	 * hit points or mana from half-loaded data.
	 */
	private boolean				onLoad				=false;
	
	public PlayerStatus(Player player){
		super();
		this.player=player;
		// Sets the inventory's max weight from starting strength. player is assigned first because
		// the handler reads it, and a null previous attribute is harmless since the Strength
		// branch never uses it.
		onStatusAttributesChanged("Strength",null);
		
	}
	
	public void load(DataInputStream loadStream) throws IOException 
	{
		onLoad=true;
		super.load(loadStream);
		
		gold 					= loadStream.readInt();
		experience 				= loadStream.readInt();
		levelUpPoints 			= loadStream.readInt();	
		attackRatingMod			= loadStream.readInt();
		defenseRatingMod		= loadStream.readInt();	
		
		strength.setValue(loadStream.readInt());
		strength.setModifier(loadStream.readInt());
		dexterity.setValue(loadStream.readInt());
		dexterity.setModifier(loadStream.readInt());
		swiftness.setValue(loadStream.readInt());
		swiftness.setModifier(loadStream.readInt());
		ingenuity.setValue(loadStream.readInt());
		ingenuity.setModifier(loadStream.readInt());
		vitality.setValue(loadStream.readInt());
		vitality.setModifier(loadStream.readInt());
		magic.setValue(loadStream.readInt());
		magic.setModifier(loadStream.readInt());
			
		// Max weight is recomputed once here because the handler was muted during the reads; it is
		// twice strength after modification, so 6 gives 12.
		player.getInventory().setMaxWeight(getStrength().getValueAfterModification()*2);
		onLoad=false;
	}

	public void save(DataOutputStream saveStream) throws IOException 
	{
		super.save(saveStream);
		
		saveStream.writeInt(gold);
		saveStream.writeInt(experience);
		saveStream.writeInt(levelUpPoints);	
		saveStream.writeInt(attackRatingMod);		
		saveStream.writeInt(defenseRatingMod);	
		
		saveStream.writeInt(strength.getValue());
		saveStream.writeInt(strength.getModifier());
		saveStream.writeInt(dexterity.getValue());
		saveStream.writeInt(dexterity.getModifier());
		saveStream.writeInt(swiftness.getValue());
		saveStream.writeInt(swiftness.getModifier());
		saveStream.writeInt(ingenuity.getValue());
		saveStream.writeInt(ingenuity.getModifier());
		saveStream.writeInt(vitality.getValue());
		saveStream.writeInt(vitality.getModifier());
		saveStream.writeInt(magic.getValue());
		saveStream.writeInt(magic.getModifier());
	}


	public int getLevelUpPoints() {
		return levelUpPoints;
	}


	public void setLevelUpPoints(int levelUpPoints) {
		this.levelUpPoints = levelUpPoints;
	}


	public int getAttackRating() {
		// Integer division drops the remainder: swiftness 4, ingenuity 7 and mod 2 give 4 + 2 + 2
		// = 8.
		return swiftness.getValueAfterModification()+(ingenuity.getValueAfterModification()/3)+attackRatingMod;
	}

	public int getDefenseRating() {
		// Same shape as the attack rating, with dexterity in place of swiftness.
		return dexterity.getValueAfterModification()+(ingenuity.getValueAfterModification()/3)+defenseRatingMod;		
	}

	public void setAttackRatingMod(int value) {
		attackRatingMod=value;
	}

	public void setDefenseRatingMod(int value) {
		defenseRatingMod=value;
	}

	public int getAttackRatingMod() {
		return attackRatingMod;
	}

	public int getDefenseRatingMod() {
		return defenseRatingMod;
	}

	public Attribute getDexterity() {
		return dexterity;
	}

	public Attribute getIngenuity() {
		return ingenuity;
	}

	public Attribute getMagic() {
		return magic;
	}

	public Attribute getStrength() {
		return strength;
	}

	public Attribute getSwiftness() {
		return swiftness;
	}

	public Attribute getVitality() {
		return vitality;
	}

	/**
	 * Liczba hit points wzrasta o 2 za kazdy punkt vitality
	 */
	public int getMaxHitPoints() {
		return 2*vitality.getValueAfterModification();
	}

	/**
	 * Liczba mana points wzrasta o 2 za kazdy punkt magic
	 */
	public int getMaxManaPoints() {
		return 2*magic.getValueAfterModification();
	}

	/**
	 * Inicjalizacja wartosci hit points i mana points na maksimum
	 */
	public void initValues()
	{
		getHitPoints().setValue(this.getMaxHitPoints());
		getManaPoints().setValue(this.getMaxManaPoints());
		
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	void onStatusAttributesChanged(String name,Attribute prevAttribute) {
		//Gdy wykonujemy load to nie wykonuj nic.
		if(onLoad==true)
		{
			return;
		}
		if(name.equals("Strength"))
		{
			player.getInventory().setMaxWeight(getStrength().getValueAfterModification()*2);
		}
		if(name.equals("Vitality"))
		{
			Attribute v=getVitality();
			// Only the change is applied, doubled: vitality going from 3 to 5 with 4 hit points
			// gives 4 + 4 = 8, while 5 to 2 gives 4 - 6 = -2, raised to the floor of 1. The result
			// is not capped at the maximum, and prevAttribute must be non-null here.
			int newHitPoints=(v.getValueAfterModification()-prevAttribute.getValueAfterModification())*2;
			newHitPoints=getHitPoints().getValue()+newHitPoints;
			if(newHitPoints<1)newHitPoints=1;
			getHitPoints().setValue(newHitPoints);
		}
		if(name.equals("Magic"))
		{
			Attribute v=getMagic();
			
			// Mana follows the same rule as hit points: the doubled change is added to current
			// mana and the result is kept at 1 or more.
			int newManaPoints=(v.getValueAfterModification()-prevAttribute.getValueAfterModification())*2;
			newManaPoints=getManaPoints().getValue()+newManaPoints;
			if(newManaPoints<1)newManaPoints=1;
			getManaPoints().setValue(newManaPoints);
		}		
	}

}
