/*
 * Holds one screen and pushes it onto the ScreenNavigator when pushState is called; a null screen
 * is reported to ExceptionStack instead.
 */
package unnamed;

public final class PushStateAction {
	
    private BaseScreen state;

    public PushStateAction(BaseScreen state) {
        this.state = state;
    }

    public final void pushState() {
        if (state != null) {
            ScreenNavigator.getInstance().push(state);
        } else {
            ExceptionStack.getInstance().push("Push Game State NPCAction wich no state to push!");
        }
    }
}
