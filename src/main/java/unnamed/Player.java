/*
 * The player Unit, whose stats are a HeroStats built around this object and stored in world. It
 * owns an inventory, skills and a StatModifierSet of equipment. Attack damage, getHeight, getRange
 * and getCost all read the equipment's head modifier item, so each falls back to a fixed value
 * when that slot is empty. The constructor assigns world before it creates the equipment set.
 */
package unnamed;

/////////////////////////* The player unit *////////

public final class Player extends Unit
{
	private Inventory inventory;
	private StatModifierSet equipment;
	private boolean moved;

	private int level;
	private int[] stats;
	private Skills skills;

	public Player()
	{
		inventory = new Inventory();
		moved = false;
		level = 1; // Default starting level
		skills = new Skills();

		HeroStats st = new HeroStats( this);
		world = st;
		world.setName( "Player");
		// Mana and health start at their base values. Experience starts at 20, and the shop and
		// loot screens spend and add to it as money.
		st.getManaStat().setValue( st.getBaseMana());
		st.getHealthStat().setValue( st.getBaseHealth());
		st.setHealth( 50);
		st.setExperience( 20);

		equipment = new StatModifierSet( this);
	}
	public final int[] getStats()
	{ return stats; }
	/**
	 * True only while Door.openSpriteShown is set and intellect reaches a threshold remapped from
	 * the map's current X.
	 */
	public final boolean canAdvance()
	{
		if (Door.openSpriteShown == true)
		{
			HeroStats st = (HeroStats)world;
			int low = 2;
			int X = MapStack.getInstance().getCurrentX();
			int high = MathUtil.remapInt( X, low, low, 30, 15);
			if (st.getIntellect().getValue() >= high)
			{
				return true;
			}
		}
		return false;
	}
	public final void setStats( int[] stats)
	{ this.stats = stats; }

	public void die()
	{
		super.die();

		// Set on death and read back through hasMoved().
		moved = true;
	}

	public final boolean hasMoved()
	{
		return moved;
	}

	public final Inventory getInventory()
	{
		return inventory;
	}
	public final StatModifierSet getEquipment()
	{
		return equipment;
	}

	public final int getWidth()
	{

		int low = 1;
		int high = 1;

		Item temp = equipment.getHeadModifier();
		// With no head modifier, the base damage is 1. Otherwise nextInt(high-low+1) adds 0 to
		// high-low, so an item with 3 to 7 damage rolls 3 to 7.
		if (temp != null)
		{
			low = temp.getMinDamage();
			high = temp.getMaxDamage();
			low = low+MathUtil.random.nextInt( high-low+1);
		}

		HeroStats st = (HeroStats)world;
		// Integer division: a durability of 8 adds 2.
		return low+st.getDurability().getValue()/3;
	}

	public final int getDamageFor( int damage)
	{
		return equipment.totalBonus();
	}

	public final int getLevel()
	{
		return level;
	}
	/**
	 * The level only ever goes up; a lower or equal argument is ignored.
	 */
	public final void raiseLevel( int level)
	{
		if (this.level < level)
		{
			this.level = level;
		}
	}
	public final Skills getSkills()
	{
		return skills;
	}

	public final int getMaxHealth()
	{
		return world.getMaxHealth();
	}

	public final int getHeight()
	{
		int ap = 0;
		if (equipment.getHeadModifier() != null)
		{
			ap = equipment.getHeadModifier().getCooldown();
		}
		return ap;
	}

	public final int getRange()
	{
		int dice = 0;
		if (equipment.getHeadModifier() != null)
		{
			dice = equipment.getHeadModifier().getStunChance();
		}
		return dice;
	}

	public final int getCost()
	{
		int duration = 0;
		if (equipment.getHeadModifier() != null)
		{
			duration = equipment.getHeadModifier().getStunDuration();
		}
		return duration;
	}
}
