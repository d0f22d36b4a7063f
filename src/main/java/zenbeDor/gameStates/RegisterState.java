/*
 * Collects a numeric code one digit per menu selection and compares it with a fixed code. A match
 * sets the registered flag in Options, and either outcome replaces this menu with a message.
 */
package zenbeDor.gameStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.Options;

public class RegisterState extends MenuState {

    private StringBuffer code = new StringBuffer();

    protected void onSelect(String selectedLineText,
	    int selectedAbsoluteLineNumber) {

	if (selectedLineText.equals("Back")) {
	    StateManager.getInstance().popState();
	} else if (selectedLineText.equals("Approve Code")) {
	    // This menu is popped before the message is pushed, so dismissing the message returns to
	    // the screen below rather than to code entry.
	    StateManager.getInstance().popState();
	    MessageState ms = new MessageState();
	    ms.setAlign(2);
	    StateManager.getInstance().pushState(ms);
	    if (code.toString().equals("REGISTRATION_CODE_PLACEHOLDER") == false) {
		ms.addText("Wrong code!");
	    } else {
		ms.addText("Thank you for registering.");
		Options opt = new Options();
		opt.setRegistered(true);
	    }

	} else {
	    // digit lines start at absolute line 4
	    code.append(selectedAbsoluteLineNumber - 4);

	    reinitialize();
	}
    }

    protected void onInitialize() {

	addMenuItem(code.toString());
	addMenuItem(null);
	addMenuItem("Back");
	addMenuItem("Approve Code");

	addMenuItem("0");
	addMenuItem("1");
	addMenuItem("2");
	addMenuItem("3");
	addMenuItem("4");
	addMenuItem("5");
	addMenuItem("6");
	addMenuItem("7");
	addMenuItem("8");
	addMenuItem("9");

	// A minimum of 2 keeps the cursor off the code display and the spacer, and it starts on Back.
	setMinimumAbsoluteLineAllowed(2);
	setSelectedAbsoluteLine(2);
    }

}
