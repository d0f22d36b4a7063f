/*
 * Lists the spell categories and opens a SpellsListMenu built from the chosen label text, so a
 * label edited here is exactly what that menu receives.
 */
package zenbeDor.gameStates.inGameStates.playerStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameStates.inGameStates.playerStates.spellsMenus.SpellsListMenu;

public class SpellsListState extends MenuState{

	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {
		if (selectedLineText.equals("Back")) {
			StateManager.getInstance().popState();
		} else {
			StateManager.getInstance().pushState(new SpellsListMenu(selectedLineText));
		}
		setSelectedAbsoluteLine(0);
	}

	protected void onInitialize() {
		this.addMenuItem("Back", 16777215);
		this.addMenuItem(null);
		this.addMenuItem("Attack Spells");
		this.addMenuItem("Boost Spells");
		this.addMenuItem("Other Spells");
	}

}
