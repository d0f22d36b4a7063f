/*
 * Builds a read-only text page of the current player's state: difficulty, attributes, attack and
 * defense ratings with bonuses, armor, resistances, progress figures, inventory load and active
 * effects. Lines are appended in display order. Null lines act as blank spacers, and the 0xffffff
 * color marks section headings.
 */
package unnamed;

import java.util.Vector;

public final class StatsScreen extends MessageBox {

	public StatsScreen() {
		this.setAlignment(0);
		// The cast requires the owner's world to be a HeroStats; any other Attributes type throws
		// ClassCastException here.
		HeroStats world = (HeroStats)TurnManager.getInstance().getOwner().getWorld();
		Inventory inventory = TurnManager.getInstance().getOwner().getInventory();
		
		//create the content
		addLine("Тип игры", 0xffffff);
		// A difficulty other than 0 or 1 prints no difficulty line.
		if(Settings.difficulty == 0)addLine("Сосунок");
		if(Settings.difficulty == 1)addLine("Жесткий");
		addLine((String)null);
		addLine("Атрибуты", 0xffffff);
		addLine("Сила :" + world.getDurability().toString());		
		addLine("Ловкость :" + world.getStrength().toString());
		addLine("Быстрота :" + world.getAgility().toString());
		addLine("Изобр :" + world.getIntellect().toString());
		addLine("Живучесть :" + world.getVitality().toString());
		addLine("Магия :" + world.getMagic().toString());
		addLine((String)null);
		addLine("Другая инфа", 0xffffff);
		// The penalty line only appears, in red, when the inventory reports a nonzero penalty.
		if(inventory.getOverloadPenalty() != 0) addLine("Overload penalty : " + inventory.getOverloadPenalty(), 0xff0000);
		
		int attackBonus = world.getAttackBonus();
		int defenseBonus = world.getDefenseBonus();
		
		// A bonus is appended after the rating: rating 12 with bonus 3 shows "12 +3", and bonus -2
		// shows "12 -2" because the negative number carries its own sign. A zero bonus is left
		// out.
		if(attackBonus == 0) {
			addLine("Рейтинг Атаки :" + world.getHealth());
		} else if(attackBonus > 0) {
			addLine("Рейтинг Атаки :" + world.getHealth() + " +" + attackBonus); 
		} else {
			addLine("Рейтинг Атаки :" + world.getHealth() + " " + attackBonus); 
		}
		
		if(defenseBonus == 0) {
			addLine("Рейт.Обороны :" + world.getMana());
		} else if(defenseBonus > 0) {
			addLine("Рейт.Обороны :" + world.getMana() + " +" + defenseBonus); 
		} else {
			addLine("Рейт.Обороны :" + world.getMana() + " " + defenseBonus); 
		}
		
		addLine("Броня :" + TurnManager.getInstance().getOwner().getDamageFor(0));
		
		addLine((String)null);
		addLine("Сопротивление", 0xffffff);
		addLine("Сопрот.оглуш :" + world.getStunResist());
		addLine("Сопрот яду :" + world.getPoisonResist());
		addLine("Огнестойкость :" + world.getFireResist());
		addLine("Лед.сопрот :" + world.getFreezeResist());
		addLine((String)null);

		addLine("Золото :" + world.getExperience());
		addLine("Exp до след.уровня : " + world.getHealth2());
		addLine("Уровень :" + world.getLevel());
		addLine("Level Up Очки :" + world.getLevel2());
		
		addLine("Емкость Инвентаря :" + inventory.getWeight() + "/" + inventory.getCapacity());
		
		//check for effects
		Vector effects = TurnManager.getInstance().getOwner().getEffects();
		
		// Effects are scanned twice so that all value-1 entries come first under one "Harms"
		// heading, then all value-2 entries under "Бонусы". The first flag prints each heading
		// only once and is reset between passes. The casts rely on value 1 being a PoisonStatus
		// and value 2 a ChargedSpell, and other values are skipped.
		if(!effects.isEmpty()) {
			boolean first = true;
			
			for(int i = 0; i < effects.size(); i++) {
				Countdown c = (Countdown)effects.elementAt(i);
				
				if(c.getValue() == 1) {
					PoisonStatus poison = (PoisonStatus)c;
					
					if(first) {
						first = false;
						addLine((String)null);
						addLine("Harms", 0xffffff);
					}
					
					addLine("Отравленный :" + poison.getDamage() + " dmg for " + poison.getTurns() + " turns");
				}
			}
			
			first = true;
			
			for(int i = 0; i < effects.size(); i++) {
				Countdown c = (Countdown)effects.elementAt(i);
				
				if(c.getValue() == 2) {
					ChargedSpell bonus = (ChargedSpell)c;
					
					if(first) {
						first = false;
						addLine((String)null);
						addLine("Бонусы", 0xffffff);
					}
					
					addLine("атака ядом :" + bonus.getPower() + " dmg for " + bonus.getSpeed() + " turns");
					addLine("Durration Яд атака :" + bonus.getDuration());
				}
			}
		}
	}
}
