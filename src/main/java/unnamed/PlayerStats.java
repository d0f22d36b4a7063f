/*
 * Holds the player's creature statistics: six Stats, gold, experience, level and flat attack and
 * defense bonuses, from which attack, defense, maximum health and maximum mana are computed.
 * Strength, vitality and magic Stats receive their name and this object, and onStatChanged
 * dispatches on those names to resize the owner's inventory capacity or shift the health and mana
 * bases. load and save handle the same fields in the same order after the superclass data, with a
 * loading flag muting onStatChanged while values are restored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerStats extends Creature
{
	
	// member variables
	private Player owner;

	private Stat strength = new Stat(1, 0, "Strength", this);
	private Stat dexterity = new Stat(1);
	private Stat attackSkill = new Stat(1);
	private Stat defenseSkill = new Stat(1);
	private Stat vitality = new Stat(1, 0, "Vitality", this);
	private Stat magic = new Stat(1, 0, "Magic", this);
	private int gold;
	private int experience;
	private int level = 1;
	
	private int attackBonus = 0;
	private int defenseBonus = 0;
	
	private boolean loading = false;
	
	// methods
	public final void load(DataInputStream in) throws IOException
	{
		// Set before super.load so any onStatChanged call while restoring returns at once instead
		// of shifting the health and mana bases just read from the stream.
		loading = true;

		// load common
		super.load(in);
		
		// load extras
		gold = in.readInt();
		experience = in.readInt();
		level = in.readInt();

		attackBonus = in.readInt();
		defenseBonus = in.readInt();
		
		// read stats
		strength.setBase(in.readInt());
		strength.setBonus(in.readInt());
		dexterity.setBase(in.readInt());
		dexterity.setBonus(in.readInt());
		attackSkill.setBase(in.readInt());
		attackSkill.setBonus(in.readInt());
		defenseSkill.setBase(in.readInt());
		defenseSkill.setBonus(in.readInt());
		vitality.setBase(in.readInt());
		vitality.setBonus(in.readInt());
		magic.setBase(in.readInt());
		magic.setBonus(in.readInt());
		
		// update inventory capacity from the loaded strength
		owner.getInventory().setMaxWeight(2*strength.getTotal());

		loading = false;
	}
	
	/**
	 * The write order must match load exactly, since the stream holds plain ints with no tags.
	 */
	public final void save(DataOutputStream out) throws IOException
	{
		super.save(out);
	
		// save extras
		out.writeInt(gold);
		out.writeInt(experience);
		out.writeInt(level);

		out.writeInt(attackBonus);
		out.writeInt(defenseBonus);
		
		// write stats
		out.writeInt(strength.getBase());
		out.writeInt(strength.getBonus());
		out.writeInt(dexterity.getBase());
		out.writeInt(dexterity.getBonus());
		out.writeInt(attackSkill.getBase());
		out.writeInt(attackSkill.getBonus());
		out.writeInt(defenseSkill.getBase());
		out.writeInt(defenseSkill.getBonus());
		out.writeInt(vitality.getBase());
		out.writeInt(vitality.getBonus());
		out.writeInt(magic.getBase());
		out.writeInt(magic.getBonus());
	}
	
	public PlayerStats(Player owner)
	{
		this.owner = owner;
		
		// first setup
		onStatChanged("Strength", null);	}
	
	public final int getLevel()
	{
		return level;
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}
	
	public final int getAttackRating()
	{
		// Example: attack skill 6, defense skill 7 and bonus 2 give 6 + 7/3 + 2 = 6 + 2 + 2 = 10,
		// with integer division truncating.
		return attackSkill.getTotal() + defenseSkill.getTotal()/3 + attackBonus;
	}
	
	public final int getDefenseRating()
	{
		return dexterity.getTotal() + defenseSkill.getTotal() / 3 + defenseBonus;
	}
	
	public final void setAttackBonus(int n)
	{
		attackBonus = n;
	}

	public final void setDefenseBonus(int n)
	{
		defenseBonus = n;
	}
	
	public final int getAttackBonus()
	{
		return attackBonus;
	}
	
	public final int getDefenseBonus()
	{
		return defenseBonus;
	}

	public final Stat getDexterity()
	{
		return dexterity;
	}
	
	public final Stat getDefenseSkill()
	{
		return defenseSkill;
	}
	
	public final Stat getMagicStat()
	{
		return magic;
	}

	public final Stat getStrength()
	{
		return strength;
	}
	
	public final Stat getAttackSkill()
	{
		return attackSkill;
	}
	
	public final Stat getVitality()
	{
		return vitality;
	}
	
	public final int getMaxHealth()
	{
		return 2*vitality.getTotal();
	}
	
	public final int getMaxMana()
	{
		return 2*magic.getTotal();
	}
	
	public final int getExperience()
	{
		return experience;
	}
	
	public final void setExperience(int experience)
	{
		this.experience = experience;
	}

	public final int getGold()
	{
		return gold;
	}

	public final void setGold(int gold)
	{
		this.gold = gold;
	}
	
	final void onStatChanged(String name, Stat caller)
	{
		if (loading == true)
			return;

		if (name.equals("Strength"))
		{
			owner.getInventory().setMaxWeight(2*strength.getTotal());
		}
		
		if (name.equals("Vitality"))
		{
			// The shift is twice the gap between the current vitality total and caller's total,
			// matching getMaxHealth's factor of 2, and the base is kept at least 1: current 10
			// against caller 12 gives -4, so a base of 3 becomes 1 rather than -1.
			int diff = 2*(vitality.getTotal() - caller.getTotal());
			
			int result;
			if ((result = getHealth().getBase() + diff) < 1)
				result = 1;

			getHealth().setBase(result);
		}
		
		if (name.equals("Magic"))
		{
			// Same rule for mana, using magic's factor of 2 from getMaxMana and a floor of 1.
			int diff = 2*(magic.getTotal() - caller.getTotal());
			
			int result;
			if ((result = getMana().getBase() + diff) < 1)
				result = 1;

			getMana().setBase(result);
		}
	}
}
