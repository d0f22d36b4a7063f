/*
 * A Unit whose health and mana live in a Player2 held in world; getMaxHealth and takeDamage pass
 * straight through to it. Damage is rolled from minDamage and maxDamage, and getDamageFor always
 * returns armor2. Several setters write different Player2 fields than their names say. die() runs
 * the Unit death, then may drop an item and gold onto the monster's tile. Unless killed is set, it
 * also records monsterId on the map's current tile.
 */
package unnamed;

import java.util.Vector;

/////////////////////////* A monster unit *////////

public class Monster extends Unit
{
	private int gold;
	private int minDamage;
	private int maxDamage;
	private int armor2;
	/**
	 * Default 10. die() draws nextInt(101), giving 0 to 100, and drops when the roll is at most
	 * this value, so 10 wins on 11 of the 101 outcomes.
	 */
	private int spawnChance;
	// unused
	private int luck;
	private int agility;
	private int mana;
	// id recorded on the current tile when the monster dies, unless marked killed
	private int monsterId;
	/**
	 * When true, die() does not record monsterId on the current tile.
	 */
	private boolean killed;
	// set once by freeze()
	private boolean frozen2;

	public final void markKilled( boolean killed)
	{
		this.killed = true;
	}

	public final int getMonsterId()
	{
		return monsterId;
	}
	public final void setMonsterId( int monsterId)
	{
		this.monsterId = monsterId;
	}

	public final int getMaxHealth()
	{
		return world.getMaxHealth();
	}
	public final void takeDamage( int damage)
	{	
		world.takeDamage( damage);
	}

	public Monster()
	{
		minDamage = maxDamage = 1;
		world = new Player2();
		world.setName( "Monster");
		armor2 = 0;
		gold = 0;
		spawnChance = 10;

		luck = 0;
		agility = 0;
		mana = 0;
	}

	/**
	 * Rolls the attack damage with MathUtil.randomRange between minDamage and maxDamage; the
	 * constructor sets both to 1, so it yields 1 until the setters change them.
	 */
	public final int getWidth()
	{	
		return MathUtil.randomRange( minDamage, maxDamage);
	}

	/**
	 * The argument is not used: the result is always armor2.
	 */
	public final int getDamageFor( int strength)
	{
		return armor2;
	}

	public final void setMaxDamage( int maxDamage)
	{
		this.maxDamage = maxDamage;
	}
	public final void setMinDamage( int minDamage)
	{
		this.minDamage = minDamage;
	}
	public final void setArmor2( int armor2)
	{
		this.armor2 = armor2;
	}

	/**
	 * Adds to the stat block's maximum health rather than replacing it.
	 */
	public final void setMaxHealth( int maxHealth)
	{	
		((Player2)world).addMaxHealth( maxHealth);
	}
	/**
	 * Despite the name, the value goes to addMaxMana.
	 */
	public final void setHealth( int maxMana)
	{
		((Player2)world).addMaxMana( maxMana);
	}
	/**
	 * Sets maximum mana and current mana to the same number, so the monster starts with full mana.
	 */
	public final void setStrength( int strength)
	{
		((Player2)world).setMaxMana( strength);
		((Player2)world).getManaStat().setValue( strength);
	}
	/**
	 * Sets maximum health and current health to the same number, so the monster starts at full
	 * health.
	 */
	public final void setDefense( int defense)
	{
		((Player2)world).setMaxHealth( defense);
		((Player2)world).getHealthStat().setValue( defense);
	}
	public final int getHeight()
	{
		return 0;
	}
	public final int getRange()
	{
		return 0;
	}
	public final int getCost()
	{
		// stubbed out
		return 0;
	}

	public final void setSpawnChance( int spawnChance)
	{
		this.spawnChance = spawnChance;
	}

	public void die()
	{
		super.die();

		/*
		 * Sometimes, by the spawn chance, drop an item on the ground
		 */
		int drop = MathUtil.random.nextInt( 101);
		if (drop <= spawnChance)
		{
			Tile tile = getTile();
			// Item level follows the monster's maximum health.
			tile.addListener( LootGenerator.generateItem( world.getMaxHealth()));
		}
		
		/*
		 * In difficulty 0, 30% of the time drop some gold coins
		 */
		if (Settings.difficulty == 0)
		{
			int gold = MathUtil.random.nextInt( 100);
			if (gold < 30)
			{
				Tile tile = getTile();

				// Coins are drawn between the current X minus 5 and the current X, and anything
				// under 2 becomes 2. For example, X = 4 gives -1 to 4, and a roll of 0 is paid as
				// 2.
				int X = MapStack.getInstance().getCurrentX();
				int low = X-5;
				int high = X;
				int coins = MathUtil.randomRange( low, high);
				if (coins < 2)
				{
					coins = 2;
				}
				tile.addListener( LootGenerator.createGold( coins));
			}
		}
		if (killed == false)
		{
			// The monsterId is appended to the current tile's image vector.
			Vector ImageIcon = MapStack.getInstance().getCurrentTile().getImage();
			ImageIcon.addElement( new Integer( monsterId));
		}
	}

	/*
	 * mark a monster as having been looted
	 */
	private boolean looted;
	public final void markLooted( boolean looted)
	{
		this.looted = true;
	}

	public final boolean isLooted()
	{
		return looted;
	}

	public final boolean isFrozen2()
	{
		return frozen2;
	}
	public final void freeze( boolean freeze)
	{
		frozen2 = true;
	}

	public final int getMaxDamage()
	{
		return maxDamage;
	}
	public final int getMinDamage()
	{
		return minDamage;
	}
	public final int getSpawnChance()
	{
		return spawnChance;
	}
}
