/*
 * Holds a State given at construction and, on execute(), pushes it onto the StateManager stack, or
 * records an error on the ErrorStack when the state is null.
 */
package zenbeDor.gameData.npcActions;

import gameEngine.ErrorStack;
import gameEngine.state.State;
import gameEngine.state.StateManager;

public class PushGameStateNPCAction implements INPCAction
{
    private State state;

    public PushGameStateNPCAction(State state)
    {
        this.state = state;
    }

    public void execute()
    {
        if(state!=null)
            StateManager.getInstance().pushState(state);
        else
            ErrorStack.getInstance().AddErrorMessage("Push Game State NPCAction wich no state to push!");
        return;
    }
}
