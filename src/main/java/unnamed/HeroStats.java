/*
 * Keeps a hero's six StatValue attributes plus experience, health, a level and two bonuses, and
 * saves and restores them after the superclass state in one fixed field order that readState and
 * writeState must keep in step. Three stats are built with a label and this object, and
 * onStatChanged reacts to those labels. Durability sets the owner's inventory capacity, while
 * vitality and magic shift the base of the inherited health and mana stats. The loading flag mutes
 * those reactions during readState, which then sets the capacity itself.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HeroStats extends Attributes
{
	private Player owner;
	private StatValue durability;
	private StatValue strength;
	private StatValue agility;
	private StatValue intellect;
	private StatValue vitality;
	private StatValue magic;
	private int experience;
	private int health;
	private int level2;
	private int attackBonus;
	private int defenseBonus;
	private boolean loading = false;

	public HeroStats(Player owner)
	{
		level2 = 1;
		attackBonus = 0;
		defenseBonus = 0;
		durability = new StatValue(1, 0, "\u041f\u0440\u043E\u0447\u043D\u043E\u0441\u0442\u044C", this);
		strength = new StatValue(1);
		agility = new StatValue(1);
		intellect = new StatValue(1);
		vitality = new StatValue(1, 0, "\u0416\u0438\u0432\u0443\u0447\u0435\u0441\u0442\u044C", this);
		magic = new StatValue(1, 0, "\u041C\u0430\u0433\u0438\u044F", this);
		this.owner = owner;
		// owner is assigned first because this call reads the owner's inventory. The durability
		// branch never uses the value argument, so null is allowed here, and a durability total of
		// 1 gives a starting capacity of 2.
		onStatChanged("\u041F\u0440\u043E\u0447\u043D\u043E\u0441\u0442\u044C", null);
	}

	public final void readState(DataInputStream is)
		throws IOException
	{
		// suppresses stat-change callbacks while the values are restored
		loading = true;
		super.readState(is);
		experience = is.readInt();
		health = is.readInt();
		level2 = is.readInt();
		attackBonus = is.readInt();
		defenseBonus = is.readInt();
		durability.setBase(is.readInt());
		durability.setBonus(is.readInt());
		strength.setBase(is.readInt());
		strength.setBonus(is.readInt());
		agility.setBase(is.readInt());
		agility.setBonus(is.readInt());
		intellect.setBase(is.readInt());
		intellect.setBonus(is.readInt());
		vitality.setBase(is.readInt());
		vitality.setBonus(is.readInt());
		magic.setBase(is.readInt());
		magic.setBonus(is.readInt());
		Inventory inventory = owner.getInventory();
		HeroStats heroStats = this;
		// Callbacks were muted while loading, so the capacity rule from onStatChanged is repeated
		// here by hand: the durability total times two.
		int v = durability.getTotal();
		int size = v << 1;
		int caps = size;
		inventory.setCapacity(caps);
		loading = false;
	}

	public final void writeState(DataOutputStream os)
		throws IOException
	{
		super.writeState(os);
		os.writeInt(experience);
		os.writeInt(health);
		os.writeInt(level2);
		os.writeInt(attackBonus);
		os.writeInt(defenseBonus);
		os.writeInt(durability.getBase());
		os.writeInt(durability.getBonus());
		os.writeInt(strength.getBase());
		os.writeInt(strength.getBonus());
		os.writeInt(agility.getBase());
		os.writeInt(agility.getBonus());
		os.writeInt(intellect.getBase());
		os.writeInt(intellect.getBonus());
		os.writeInt(vitality.getBase());
		os.writeInt(vitality.getBonus());
		os.writeInt(magic.getBase());
		os.writeInt(magic.getBonus());
	}

	public final int getLevel2()
	{
		return level2;
	}

	public final void setLevel2(int level2)
	{
		this.level2 = level2;
	}

	public final int getHealth()
	{
		// Agility total plus a third of intellect (integer division) plus attackBonus, e.g. 10 +
		// 7/3 + 1 = 13.
		return agility.getTotal() + intellect.getTotal() / 3 + attackBonus;
	}

	public final int getMana()
	{
		return strength.getTotal() + intellect.getTotal() / 3 + defenseBonus;
	}

	public final void modifyHealth(int health)
	{
		// Overwrites attackBonus, the term getHealth adds; the health field is left alone.
		attackBonus = health;
	}

	public final void modifyMana(int mana)
	{
		defenseBonus = mana;
	}

	public final int getAttackBonus()
	{
		return attackBonus;
	}

	public final int getDefenseBonus()
	{
		return defenseBonus;
	}

	public final StatValue getStrength()
	{
		return strength;
	}

	public final StatValue getIntellect()
	{
		return intellect;
	}

	public final StatValue getMagic()
	{
		return magic;
	}

	public final StatValue getDurability()
	{
		return durability;
	}

	public final StatValue getAgility()
	{
		return agility;
	}

	public final StatValue getVitality()
	{
		return vitality;
	}

	public final int getMaxMana()
	{
		// Twice the vitality total; StatSyncListener refills the health stat to this value.
		return vitality.getTotal() << 1;
	}

	public final int getMaxHealth()
	{
		return magic.getTotal() << 1;
	}

	public final int getHealth2()
	{
		return health;
	}

	public final void setHealth(int health)
	{
		this.health = health;
	}

	public final int getExperience()
	{
		return experience;
	}

	public final void setExperience(int experience)
	{
		this.experience = experience;
	}

	final void onStatChanged(String stat, StatValue value)
	{
		// Returns at once while readState is restoring values, so partly loaded stats trigger no
		// recomputation.
		if (loading)
		{
			return;
		}
		if (stat.equals("\u041F\u0440\u043E\u0447\u043D\u043E\u0441\u0442\u044C"))
		{
			Inventory inventory = owner.getInventory();
			HeroStats heroStats = this;
			int v = durability.getTotal();
			int size = v << 1;
			int caps = size;
			inventory.setCapacity(caps);
		}
		if (stat.equals("\u0416\u0438\u0432\u0443\u0447\u0435\u0441\u0442\u044C"))
		{
			int vitality1 = vitality.getTotal();
			HeroStats heroStats = this;
			// Shift binds looser than minus, so this is (vitality total minus value's total) times
			// two, added to the current health base. For example, totals 5 and 3 with a base of 10
			// give 14. The result is floored at 1, and value must be non-null for this label.
			int health1 = (vitality1 - value.getTotal() << 1) + getHealthStat().getBase();
			if (health1 < 1)
			{
				health1 = 1;
			}
			getHealthStat().setBase(health1);
		}
		if (stat.equals("\u041C\u0430\u0433\u0438\u044F"))
		{
			int magic1 = magic.getTotal();
			HeroStats heroStats = this;
			// Same rule for the mana stat base: magic totals 4 and 6 with a base of 3 give -1,
			// which is raised to 1.
			int mana1 = (magic1 - value.getTotal() << 1) + getManaStat().getBase();
			if (mana1 < 1)
			{
				mana1 = 1;
			}
			getManaStat().setBase(mana1);
		}
	}
}
