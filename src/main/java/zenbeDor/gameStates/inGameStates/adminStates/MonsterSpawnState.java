/*
 * Admin editor for a freshly spawned monster. The constructor builds it by name for the current
 * level and places it beside the player, and the menu shows its combat stats one per line, which
 * left/right keys change by one. Line numbers in onLeftRight must match the order of addMenuItem
 * calls in onInitialize, since edits are routed by line index and each edited line is rewritten
 * with replaceTextLine. Cancel discards the monster; Exit keeps it and unwinds the admin states.
 */
package zenbeDor.gameStates.inGameStates.adminStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.MonsterFactory;
import zenbeDor.gameData.units.MonsterStatus;
import zenbeDor.gameData.units.UnitsManager;

public class MonsterSpawnState extends MenuState {

	/**
	 * Created in the constructor, before onInitialize reads its stats.
	 */
	private Monster monster;
	
	public MonsterSpawnState(String name) {
		super();
		DungeonModel dungeonModel = LevelManager.getInstance().getCurrentLevel();
		int level = LevelManager.getInstance().getCurrentLevelNumber();
		monster = MonsterFactory.getMonsterByName(level,dungeonModel,name);
		float x = UnitsManager.getInsance().getPlayerUnit().getX();
		float y = UnitsManager.getInsance().getPlayerUnit().getY();
		// Two units along x from the player, at the same y.
		monster.setPosition(x+2,y);
	}

	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Cancel")){
			// Removes the spawned unit before returning to the monster list.
			monster.removeUnit();
			StateManager.getInstance().popState();
		}else if(selectedLineText.equals("Exit")){
			// Three pops close this editor, the monster list and the admin menu when it was
			// reached through that chain.
			StateManager.getInstance().popState();
			StateManager.getInstance().popState();
			StateManager.getInstance().popState();
		}
		
	}

	protected void onLeftRight(String selectedLineText,
			int selectedAbsoluteLineNumber, int key) {
		// Attack, defense, HP and mana live on the MonsterStatus; the damage range and drop
		// frequency live on the Monster itself.
		MonsterStatus s = (MonsterStatus)monster.getStatus();
		
		if(key == 4){
			if(selectedAbsoluteLineNumber == 0){
				s.setAttackRating(s.getAttackRating()-1);
				replaceTextLine("Att: "+s.getAttackRating(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 1){
				s.setDefenseRating(s.getDefenseRating()-1);
				replaceTextLine("Def: "+s.getDefenseRating(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 2){
				s.setMaxHitPoints(s.getMaxHitPoints()-1);
				replaceTextLine("HP: "+s.getMaxHitPoints(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 3){
				s.setMaxManaPoints(s.getMaxManaPoints()-1);
				replaceTextLine("Mana: "+s.getMaxManaPoints(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 4){
				monster.setDamageMax(monster.getDamageMax()-1);
				replaceTextLine("Max DMG: "+monster.getDamageMax(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 5){
				monster.setDamageMin(monster.getDamageMin()-1);
				replaceTextLine("Min DMG: "+monster.getDamageMin(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 6){
				monster.setItemDropFrequency(monster.getItemDropFrequency()-1);
				replaceTextLine("Drop FREQ: "+monster.getItemDropFrequency(),selectedAbsoluteLineNumber);
			}
		}else{
			if(selectedAbsoluteLineNumber == 0){
				s.setAttackRating(s.getAttackRating()+1);
				replaceTextLine("Att: "+s.getAttackRating(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 1){
				s.setDefenseRating(s.getDefenseRating()+1);
				replaceTextLine("Def: "+s.getDefenseRating(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 2){
				s.setMaxHitPoints(s.getMaxHitPoints()+1);
				replaceTextLine("HP: "+s.getMaxHitPoints(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 3){
				s.setMaxManaPoints(s.getMaxManaPoints()+1);
				replaceTextLine("Mana: "+s.getMaxManaPoints(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 4){
				monster.setDamageMax(monster.getDamageMax()+1);
				replaceTextLine("Max DMG: "+monster.getDamageMax(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 5){
				monster.setDamageMin(monster.getDamageMin()+1);
				replaceTextLine("Min DMG: "+monster.getDamageMin(),selectedAbsoluteLineNumber);
			}
			if(selectedAbsoluteLineNumber == 6){
				monster.setItemDropFrequency(monster.getItemDropFrequency()+1);
				replaceTextLine("Drop FREQ: "+monster.getItemDropFrequency(),selectedAbsoluteLineNumber);
			}
		}
	}
	
	protected void onInitialize() {
		MonsterStatus s = (MonsterStatus)monster.getStatus();
		addMenuItem("Att: "+s.getAttackRating());
		addMenuItem("Def: "+s.getDefenseRating());
		addMenuItem("HP: "+s.getMaxHitPoints());
		addMenuItem("Mana: "+s.getMaxManaPoints());
		addMenuItem("Max DMG: "+monster.getDamageMax());
		addMenuItem("Min DMG: "+monster.getDamageMin());
		addMenuItem("Drop FREQ: "+monster.getItemDropFrequency());
		addMenuItem("Cancel");
		addMenuItem("Exit");
	}

}
