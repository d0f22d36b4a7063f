/*
 * A menu screen for typing a numeric code one digit at a time, then approving it or going back.
 * buildMenu lays out the buttons, and handleAction either closes the screen, appends a digit, or
 * checks the code and shows the result in a message box.
 */
package unnamed;

public final class CodeMenu extends Menu {

    private StringBuffer enteredCode = new StringBuffer();

    protected final void handleAction(String action, int keyIndex) {
        if (action.equals("Back")) {
            ScreenManager.getInstance().popScreen();
            return;
        } else if (action.equals("Approve Code")) {
            ScreenManager.getInstance().popScreen();
            MessageBox messageBox = new MessageBox();
            messageBox.setLineSpacing(2);
            ScreenManager.getInstance().showScreen(messageBox);
            // The code typed so far is compared with a fixed digit string, and only an exact match
            // marks registration as completed.
            if (enteredCode.toString().equals("21531412")) {
                messageBox.addLine("Thank you for registering.");
                RegisterCompleter completer = new RegisterCompleter();
                completer.setCompleted(true);
                return;
            }
            messageBox.addLine("Wrong code!");
        } else {
            // digit buttons start at entry 4
            enteredCode.append(keyIndex - 4);
            refreshMenu();
        }
    }

    protected final void buildMenu() {
        addButton(enteredCode.toString());
        addButton(null);
        addButton("Back");
        addButton("Approve Code");
        addButton("0");
        addButton("1");
        addButton("2");
        addButton("3");
        addButton("4");
        addButton("5");
        addButton("6");
        addButton("7");
        addButton("8");
        addButton("9");
        setSpacing(2);
        // Index 2 is the Back button, so it starts out selected.
        select(2);
    }

}
