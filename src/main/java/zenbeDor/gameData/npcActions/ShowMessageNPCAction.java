/*
 * Each execute() call builds a fresh MessageState holding the stored text and pushes it, so
 * repeated calls show separate message screens.
 */
package zenbeDor.gameData.npcActions;

import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

/**
 * Class that creates and shows message.
 **/
public class ShowMessageNPCAction implements INPCAction{
    private String message;

    public ShowMessageNPCAction(String message) {
        this.message = message;
    }

    public void execute() {
        MessageState msg = new MessageState();
        msg.addText(message);
        StateManager.getInstance().pushState(msg);
    }
}
