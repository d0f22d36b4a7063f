package zenbeDor.gameData.units;

/**
 * Attack and defense ratings are Attributes, with a base value and a modifier. Max hit and mana
 * points are plain ints that default to 1.
 */
public class MonsterStatus extends Status {

	private Attribute attackRating = new Attribute(1);
	private Attribute defenseRating = new Attribute(1);
	private int maxHitPoints = 1;
	private int maxManaPoints = 1;
	

	
	public MonsterStatus() {
		super();
		
	}
	
	/**
	 * Sets only the base ratings; modifiers keep their initial state.
	 */
	public MonsterStatus(int atackRating, int defenseRating) {
		super();
		this.attackRating.setValue(atackRating);
		this.defenseRating.setValue(defenseRating);
	}	
	/**
	 * @return the attackRating after modification
	 */
	public int getAttackRating() {
		return attackRating.getValueAfterModification();
	}

	/**
	 * @return the defenseRating after modification
	 */
	public int getDefenseRating() {
		return defenseRating.getValueAfterModification();
	}

	/**
	 * @param value the attackRating to set
	 */
	public void setAttackRating(int value) {
		// Changes only the base value; any modifier is kept.
		this.attackRating.setValue(value);
	}

	/**
	 * @param value the defenseRating to set
	 */
	public void setDefenseRating(int value) {
		this.defenseRating.setValue(value);
	}

	/**
	 * @param value the attackRating modifier to set
	 */
	public void setAttackRatingMod(int value) {
		this.attackRating.setModifier(value);
	}

	/**
	 * @param value the defenseRating modifier to set
	 */
	public void setDefenseRatingMod(int value) {
		this.defenseRating.setModifier(value);
	}

	/**
	 * @return the attackRating modifier
	 */
	public int getAttackRatingMod() {
		return attackRating.getModifier();
	}

	/**
	 * @return the defenseRating modifier
	 */
	public int getDefenseRatingMod() {
		return defenseRating.getModifier();
	}
	
	/**
	 * @return the maxHitPoints
	 */
	public int getMaxHitPoints() {
		return maxHitPoints;
	}

	/**
	 * @return the maxManaPoints
	 */
	public int getMaxManaPoints() {
		return maxManaPoints;
	}

	/**
	 * @param maxHitPoints the maxHitPoints to set
	 */
	public void setMaxHitPoints(int maxHitPoints) {
		this.maxHitPoints = maxHitPoints;
	}

	/**
	 * @param maxManaPoints the maxManaPoints to set
	 */
	public void setMaxManaPoints(int maxManaPoints) {
		this.maxManaPoints = maxManaPoints;
	}

	
}
