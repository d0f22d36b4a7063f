/*
 * Small admin menu whose only action besides Exit opens the monster list for spawning a monster
 * beside the player.
 */
package zenbeDor.gameStates.inGameStates.adminStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

public class AdminMenuState extends MenuState {

	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Exit")){
			StateManager.getInstance().popState();
		}else if(selectedLineText.equals("Spawn Monster")){
			StateManager.getInstance().pushState(new MonstersListState());
		}
	}
	
	protected void onInitialize() {
		addMenuItem("Spawn Monster");
		addMenuItem("Exit");
	}

}
