/*
 * A monster type that keeps a short rank and, when it dies, leaves one or two random weapons or
 * armour pieces, each with random stats, on the tile where it stood.
 */
package unnamed;

/**
 * 
 * Босс в игре
 */
public final class BossMonster extends Monster {

	/**
	 * 
	 * Ранг босса
	 */
	private short rank = 0;
	
	public BossMonster() {
		// устанавливаем имя монстра
		getWorld().setName("Boss Monster");
	}
	
	public final short getRank() {
		return rank;
	}
	
	public final void setRank(short value) {
		this.rank = value;
	}
	
	public final void die() {
		super.die();

		Tile myTile = getTile();
		// nextInt(2) returns 0 or 1, so max is 1 or 2; each drop is a coin flip between a weapon
		// and armour, both sized by depth.getRange().
		int max = 1 + MathUtil.random.nextInt(2);
		
		for (int i = 0; i < max; i++) {
			
			if (MathUtil.random.nextBoolean()) {
				myTile.addListener(LootGenerator.applyRandomStats(LootGenerator.createWeapon(depth.getRange())));
			}
			else {
				myTile.addListener(LootGenerator.applyRandomStats(LootGenerator.createArmor(depth.getRange())));
			}
		}
	}

}
