/*
 * Shows Back, a blank spacer and a touch-button toggle line. Selecting the toggle flips the stored
 * setting and rebuilds the menu, so the label reads Show or Hide.
 */
package zenbeDor.gameStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.Options;

public class OptionsMenuState extends MenuState {

    private Options options;

    protected void onSelect(String selectedLineText,
	    int selectedAbsoluteLineNumber) {
	if (selectedLineText.equals("Back")) {
	    StateManager.getInstance().popState();
	} else if (selectedAbsoluteLineNumber == 2) {
	    options.setUseTouchButtons(!options.useTouchButtons());
	    reinitialize();
	}
    }

    protected void onInitialize() {
	options = new Options();
	buildMenu();
    }

    private void buildMenu() {
	addMenuItem("Back", 0xFFFFFF);
	addMenuItem(null);

	StringBuffer sb = new StringBuffer("Touch Buttons : ");
	if (options.useTouchButtons())
	    sb.append("Show");
	else
	    sb.append("Hide");
	addMenuItem(sb.toString());
    }

}
