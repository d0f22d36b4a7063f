/*
 * Shows a two-entry menu whose commands, matched by label, either pop this screen or push a
 * BestiaryMenu.
 */
package unnamed;

public final class SpawnMenu extends MenuScreen {
    protected final void onCommand(String command, int index) {
        if (command.equals("Exit")) {
            ScreenNavigator.getInstance().pop();
            return;
        }

        if (command.equals("Spawn Монстр"))
            ScreenNavigator.getInstance().push(new BestiaryMenu());
    }

    protected final void buildMenu()
    {
        addItem("Spawn Монстр");
        addItem("Exit");
    }
}
