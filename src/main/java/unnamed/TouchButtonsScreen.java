/*
 * Menu with one toggle row that flips whether touch buttons are shown, rebuilt after each flip so
 * its label shows the new state.
 */
package unnamed;

/**
 * TouchButtonsScreen is the the touch screen buttons configuration menu
 */
public final class TouchButtonsScreen extends Menu {

    private RegisterCompleter touchButtons;

    protected final void handleButton(String cmd, int button) {
        // Back
        if (cmd.equals("Back")) {
            ScreenManager.getInstance().popScreen();
            // Toggle touch buttons
        } else {
            // Button 2 is the toggle row, after Back and the spacer; any other button does
            // nothing.
            if (button == 2) {
                this.touchButtons.setTouchButtonsVisible(!this.touchButtons.isTouchButtonsVisible());
                rebuild();
            }
        }
    }

    protected final void buildList() {
        // A new RegisterCompleter is made on each build and read for the current setting.
        this.touchButtons = new RegisterCompleter();

        // Back
        addColoredEntry("Back", 0xFFFFFF);
        addEntry((String) null); // Force a LabelCompleter

        StringBuffer buf1 = new StringBuffer("Touch Buttons : ");
        if (this.touchButtons.isTouchButtonsVisible()) {
            buf1.append("Show");
        } else {
            buf1.append("Hide");
        }
        addEntry(buf1.toString());
    }
}
