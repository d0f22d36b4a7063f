/*
 * Builds a read-only text page of the player's current stats from the player unit's status,
 * inventory and per-turn actions, all read once in the constructor. Sections appear in a fixed
 * order: difficulty, attributes, derived ratings, resistances, progress and capacity, then
 * optional groups for active poison harms and weapon poison bonuses. Blank lines come from
 * addText(null), and section headers pass the extra style argument.
 */
package zenbeDor.gameStates.inGameStates.playerStates;

import gameEngine.state.MessageState;

import java.util.Vector;

import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameData.units.perTurnActions.PerTurnAction;
import zenbeDor.gameData.units.perTurnActions.PoisonBonusWeaponPTA;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;

public class CharacterViewState extends MessageState{
	public CharacterViewState() {
		setAlign(0);
		PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
		Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
		
		addText("Game Type", 16777215);
		// Difficulty 0 is Normal, 1 Hard and 2 Easy; any other value leaves the header with
		// nothing under it.
		if (StaticGameData.GameDifficulty == 0) {
			addText("Normal");
		}
		if (StaticGameData.GameDifficulty == 1) {
			addText("Hard");
		}
		if (StaticGameData.GameDifficulty == 2) {
			addText("Easy");
		}
		
		addText(null);
		addText("Attributes", 16777215);

		addText("Strength : " + status.getStrength().toString());
		addText("Dexterity : " + status.getDexterity().toString());
		addText("Swiftness : " + status.getSwiftness().toString());
		addText("Ingenuity : " + status.getIngenuity().toString());
		addText("Vitality : " + status.getVitality().toString());
		addText("Magic : " + status.getMagic().toString());
		
		addText(null);
		addText("Other info", 16777215);
		// The penalty line is shown only when the overload figure is non-zero, and it uses its own
		// style value.
		if (inventory.getOverloadRestPoints()!= 0) {
			addText("Overload penalty : " + inventory.getOverloadRestPoints(), 16711680);
		}
		int amod = status.getAttackRatingMod();
		int dmod = status.getDefenseRatingMod();
		// Positive modifiers need an explicit plus sign, while negative ones already carry a minus
		// when concatenated, so a rating of 40 with -3 prints "Attack Rating : 40 -3" and with 5
		// prints "Attack Rating : 40 +5".
		if (amod == 0) {
			addText("Attack Rating : " + status.getAttackRating());
		} else if (amod > 0) {
			addText("Attack Rating : " + status.getAttackRating() + " +" + amod);
		} else {
			addText("Attack Rating : " + status.getAttackRating() + " " + amod);
		}
		if (dmod == 0) {
			addText("Defense Rating : " + status.getDefenseRating());
		} else if (dmod > 0){
			addText("Defense Rating : " + status.getDefenseRating() + " +" + dmod);
		} else {
			addText("Defense Rating : " + status.getDefenseRating() + " " + dmod);
		}
		addText("Armor : " + UnitsManager.getInsance().getPlayerUnit().getArmorDefense(0));
		
		addText(null);
		addText("Resistances", 16777215);
		addText("Stun Resistance : " + status.getStunResistance());
		addText("Poison Resistance : " + status.getPoisonResistance());
		addText("Fire Resistance : " + status.getFireResistance());
		addText("Cold Resistance : " + status.getColdResistance());
		
		addText(null);
			
		addText("Gold : " + status.getGold());
		addText("Exp to next level : " + status.getExperience());
		addText("Level : " +status.getLevel());
		addText("Level Up Points : " +status.getLevelUpPoints());
		
		addText("Inventory capacity : " +inventory.getInventoryWeight()+"/"+inventory.getMaxWeight());
		
		Vector perTurnActions = UnitsManager.getInsance().getPlayerUnit().getPerTurnActions();
		if (perTurnActions.isEmpty() == false) {
			// Two passes over the same list group all poison harms before any bonuses, whatever
			// order the actions were added in; the first flag emits a section header only once,
			// and only if a matching action exists.
			boolean first = true;
			for (int i = 0; i < perTurnActions.size(); i++) {
				PerTurnAction pta = (PerTurnAction)perTurnActions.elementAt(i);
				// id 1: poison effect on the player
				if (pta.getId() == 1) {
					// The cast depends on every action with id 1 being a PoisonPTA.
					PoisonPTA poisonPTA = (PoisonPTA) pta;
					if (first) {
						first = false;
						addText(null);
						addText("Harms", 16777215);
					}
					addText("Poisoned : " + poisonPTA.getPoisonDmg() +
							" dmg for " + poisonPTA.getTimes() + " turns");
				}
			}
			// Reset so the second pass can print its own header.
			first = true;
			for (int i = 0; i < perTurnActions.size(); i++) {
				PerTurnAction pta = (PerTurnAction)perTurnActions.elementAt(i);
				// id 2: poison bonus on the weapon
				if (pta.getId() == 2) {
					PoisonBonusWeaponPTA poisonBonusPTA = (PoisonBonusWeaponPTA)pta;
					if (first) {
						first = false;
						addText(null);
						addText("Bonuses", 16777215);
					}
					addText("Poison attack : " + poisonBonusPTA.getPoisonDamage() + " dmg for " +
							poisonBonusPTA.getPoisonDuration() + " turns");
					// Shows getTimes on its own line, apart from the poison duration printed on
					// the line above.
					addText("Poison attack durration : " + poisonBonusPTA.getTimes());
				}
			}
		}
	}
}
