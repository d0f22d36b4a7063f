/*
 * Builds a read-only panel describing the current player: difficulty, six attributes, attack and
 * defense ratings with their bonuses, armor, resistances, gold and level figures, inventory fill,
 * and active poison effects. Every value is read once in the constructor from the session's
 * player, its creature cast to PlayerStats, and its inventory, so the panel is a snapshot that
 * does not follow stat changes while it stays open. Lines in white act as section headings and
 * null lines as blank separators.
 */
package unnamed;

import java.util.Vector;

public final class CharacterInfoMenu extends MessageBox {
	
	public CharacterInfoMenu()
	{
		setAlignment(0);
		
		// The cast assumes the player's creature is a PlayerStats; any other creature class throws
		// ClassCastException before any line is added.
		PlayerStats stats = (PlayerStats)GameSession.getInstance().getPlayer().getCreature();
		Inventory inventory = GameSession.getInstance().getPlayer().getInventory();
		addLine("Game Type", 0xffffff);

		// Only difficulty values 0 and 1 get a label; any other value leaves the "Game Type"
		// heading with nothing under it.
		if (GameSettings.difficulty == 0)
		{
			addLine("Normal");
		}

		if (GameSettings.difficulty == 1)
		{
			addLine("Hard");
		}

		addLine(null);
		addLine("Attributes", 0xffffff);

		addLine("Strength : "+stats.getStrength().toString());
		addLine("Dexterity : "+stats.getDexterity().toString());
		// The labels do not follow the getter names: "Swiftness" shows the attack skill and
		// "Ingenuity" the defense skill.
		addLine("Swiftness : "+stats.getAttackSkill().toString());
		addLine("Ingenuity : "+stats.getDefenseSkill().toString());
		addLine("Vitality : "+stats.getVitality().toString());
		addLine("Magic : "+stats.getMagicStat().toString());
		addLine(null);
		addLine("Other info", 0xffffff);

		// The overload line appears, in red, only when the penalty is nonzero.
		if(inventory.getOverload() != 0)
		{
			addLine("Overload penalty : "+inventory.getOverload(), 0xff0000);
		}

		int attackBonus = stats.getAttackBonus();
		int defenseBonus = stats.getDefenseBonus();
		
		// A zero bonus is left off, and a nonzero one is appended with its sign: rating 12 with
		// bonus 3 reads "12 +3", and with bonus -2 reads "12 -2" because the negative number
		// carries its own minus.
		if(attackBonus == 0)
		{
			addLine("Attack Rating : "+stats.getAttackRating());
		}
		else if(attackBonus > 0)
		{
			addLine("Attack Rating : "+stats.getAttackRating()+" +"+attackBonus);
		}
		else
		{
			addLine("Attack Rating : "+stats.getAttackRating()+" "+attackBonus);
		}
		if(defenseBonus == 0)
		{
			addLine("Defense Rating : "+stats.getDefenseRating());
		}
		else if(defenseBonus > 0)
		{
			addLine("Defense Rating : "+stats.getDefenseRating()+" +"+defenseBonus);
		}
		else
		{
			addLine("Defense Rating : "+stats.getDefenseRating()+" "+defenseBonus);
		}
		// Equipment slot 0 is joined by string concatenation, so its text is that object's
		// toString, or "null" when the slot holds nothing.
		addLine("Armor : "+GameSession.getInstance().getPlayer().getEquipment(0));
		addLine(null);
		addLine("Resistances", 0xffffff);
		addLine("Stun Resistance : "+stats.getStunResistance());
		addLine("Poison Resistance : "+stats.getPoisonResistance());
		addLine("Fire Resistance : "+stats.getFireResistance());
		addLine("Cold Resistance : "+stats.getColdResistance());

		addLine(null);
		addLine("Gold : "+stats.getGold());
		// "Exp to next level" shows getExperience and "Level Up Points" shows getLevel, while the
		// displayed level comes from getCharacterLevel.
		addLine("Exp to next level : "+stats.getExperience());
		addLine("Level : "+stats.getCharacterLevel());
		addLine("Level Up Points : "+stats.getLevel());
		addLine("Inventory capacity : "+inventory.getSize()+"/"+inventory.getCapacity());
		Vector effects = GameSession.getInstance().getPlayer().getEffects();
		
		// Two passes over the effects list: the first lists kind 1 effects under "Harms", the
		// second kind 2 effects under "Bonuses". Each heading, with its blank line, is written
		// only before the first match, so a category with no matches adds nothing.
		if (!effects.isEmpty())
		{
			boolean firstTime = true;
			
			for (int i = 0; i < effects.size(); i++)
			{
				Effect effect = (Effect)effects.elementAt(i);
				
				if (effect.getKind() == 1)
				{
					// Kind 1 is assumed to be a PoisonEffect; another class reporting that kind
					// throws here.
					PoisonEffect poison = (PoisonEffect)effect;
					
					if (firstTime)
					{
						firstTime = false;
						addLine(null);
						addLine("Harms", 0xffffff);
					}
					addLine("Poisoned : "+poison.getDamage()+" dmg for "+poison.getTurns()+" turns");
				}
			}
			// Reset so the second pass writes its own heading.
			firstTime = true;
			
			for (int i = 0; i < effects.size(); i++)
			{
				Effect effect = (Effect)effects.elementAt(i);
				
				if (effect.getKind() == 2)
				{
					PoisonEffect2 poison = (PoisonEffect2)effect;
					
					if (firstTime)
					{
						firstTime = false;
						addLine(null);
						addLine("Bonuses", 0xffffff);
					}
					// Each kind 2 effect adds two lines: damage with turns, then duration.
					addLine("Poison attack : "+poison.getDamage()+" dmg for "+poison.getTurns()+" turns");
					addLine("Poison attack durration : "+poison.getDuration());
				}
			}
		}
	}

}
