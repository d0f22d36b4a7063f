/*
 * An item effect keyed by a spell number from 1 to 8. Applied to a Player, it builds the matching
 * Spell one level above the player's current one, or at level 1 if the player lacks it, and passes
 * it to updateSpell. The number also picks the lookup name and the description line. totalValue
 * prices the book from the turn owner's level in that spell plus matching books carried, and
 * save/load persist only the number.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SpellBook implements Effect
{

	//1 - Шаровая молния
	//2 - Ледяной мяч
	//3 - Яд
	//4 - Разжигание
	//5 - Исцеление
	//6 - Probe
	//7 - Повышение Рейтинга Атаки
	//8 - Повышение выносливости
	private int type;

	public SpellBook(int type)
	{
		this.type = type;
	}

	/**
	 * Units other than Player are ignored, but the result is true either way.
	 */
	public final boolean apply(Unit unit) 
	{
		if (unit instanceof Player) {

			Player p = (Player)unit;
			SpellBook2 stats = p.getSkills();
			String str = "";

			if (type == 1) str = "Шаровая молния";
			else if (type == 2) str = "Ледяной мяч";
			else if (type == 3) str = "Яд";
			else if (type == 4) str = "Разжигание";
			else if (type == 5) str = "Исцеление";
			else if (type == 6) str = "Probe";
			else if (type == 7) str = "Повышение Рейтинга Атаки";
			else if (type == 8) str = "Повышение выносливости";

			// Lookup is by name string, so these names must match those that indexOfSpell compares
			// against; an unknown type leaves the string empty.
			int ind = stats.indexOfSpell(str);
			Spell spell = null;
			int dmg = 1;
			Spell pe = null;
			// Example: a spell held at level 2 gives a new spell at level 3; if the spell is
			// absent, dmg stays 1.
			if (ind != -1) {
				pe = stats.getSpell(ind);
				dmg = pe.getLevel();
				dmg++;
			}

			if (type == 1) {
				spell = new FireSpell(dmg);
			}
			else if (type == 2) {
				spell = new IceBolt(dmg);
			}
			else if (type == 3) {
				spell = new PoisonSpell(dmg);
			}
			else if (type == 4) {
				spell = new KindlingSpell(dmg);
			}
			else if (type == 5) {
				spell = new HealSpell(dmg);
			}
			else if (type == 6) {
				spell = new ThunderSpell(dmg);	
			}
			else if (type == 7) {
				spell = new BoostSpell(dmg);
			}
			else if (type == 8) {
				spell = new BuffSpell(dmg);
			}

			stats.updateSpell(spell, unit);
		}
		
		return true;
	}

	public final void describe(MessageBox menu)
	{
		if (type == 1) {
			menu.addLine("Читай эту книгу и подними свой уровень в атаке 'огненным шаром'");
		}
		else if (type == 2) {
			menu.addLine("Читай эту книгу и повышай свой уровень в атаке 'лед.шаром' ");
		}
		else if (type == 3) {
			menu.addLine("Читай эту книгу и повышай свой уровень в атаке 'ядом' ");
		}
		else if (type == 4) {
			menu.addLine("Читай эту книгу и повышай свой уровень в 'разжигании'");
		}
		else if (type == 5) {
			menu.addLine("Читай эту книгу и повышай уровень в магии 'исцеления'");
		}
		else if (type == 6) {
			menu.addLine("Читай эту книгу и повишай свой уровень в магии 'зонд'");
		}
		else if (type == 7) {
			menu.addLine("Читай эту книгу и повышай свой уровень в заклинании 'импульс'");
		}
		else if (type == 8) {
			menu.addLine("Читай эту книгу и повышай свой уровень в заклинании 'обороны'");
		}
	}

	/**
	 * Books are equal when their type numbers match, and hashCode, 623 plus type, agrees with
	 * that.
	 */
	public final boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (this.getClass() != obj.getClass()) return false;
		final SpellBook castedObj = (SpellBook)obj;

		if (this.type != castedObj.type) return false;
				

		return true;
	}

	public final int hashCode() 
	{
		int hash = 0;
		hash += (623) + type;
		return hash;
	}

	/**
	 * Worth is 20 plus 20 for each level held and each matching book carried, capped at 100. For
	 * example, level 2 with one book gives 20 + 3*20 = 80. It reads the turn owner, not a passed
	 * unit.
	 */
	public final int totalValue() 
	{
		Player p = TurnManager.getInstance().getOwner();
		SpellBook2 stats = p.getSkills();
		String str = "";

		if (type == 1) str = "Шаровая молния";
		else if (type == 2) str = "Ледяной мяч";
		else if (type == 3) str = "Яд";
		else if (type == 4) str = "Разжигание";
		else if (type == 5) str = "Исцеление";
		else if (type == 6) str = "Probe";
		else if (type == 7) str = "Повышение Рейтинга Атаки";
		else if (type == 8) str = "Повышение выносливости";

		int ind = stats.indexOfSpell(str);
		int dmg = 0;
		Spell pe = null; 
		if (ind != -1) {
			pe = stats.getSpell(ind);
			dmg = pe.getLevel();
		}

		// Books are recognised by item name, 'Книги' joined directly to the spell name, and each
		// matching stack adds its count.
		for (int i = 0; i < p.getInventory().size(); i++) 
		{
			ItemStack is = p.getInventory().get(i);
			if (is.getItem().getName().equals("Книги" + str))
			{
				dmg += is.getCount();
			}
		}

		

		int b = 20 + dmg * 20;
		if (b > 100) b = 100;
		return b;

	}

	public final void load(DataInputStream iStream) throws IOException
	{
		type = iStream.readInt();
	}

	/**
	 * The leading short 10 is not read by load, which starts at the int, so the reader has to
	 * consume it before calling load.
	 */
	public final void save(DataOutputStream oStream) throws IOException
	{
		oStream.writeShort(10);
		oStream.writeInt(type);
	}

	public final String getName() 
	{
		return "Читай Книги !";
	}

}
