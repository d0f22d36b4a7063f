/*
 * Admin list of spawnable monsters; selecting any line other than Exit passes its label text as
 * the lookup name that MonsterSpawnState hands to MonsterFactory.getMonsterByName.
 */
package zenbeDor.gameStates.inGameStates.adminStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

public class MonstersListState extends MenuState{

	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Exit")){
			StateManager.getInstance().popState();
		}else{
			StateManager.getInstance().pushState(new MonsterSpawnState(selectedLineText));
		}
	}

	protected void onInitialize() {
		addMenuItem("Rat");
		addMenuItem("Poison Rat");
		addMenuItem("Skeleton");
		addMenuItem("Fire Snake");
		addMenuItem("Red Devil");
		addMenuItem("Ork Archer");
		addMenuItem("Rotting Devil");
		addMenuItem("Ork");
		
		addMenuItem("Exit");
	}
	
}
