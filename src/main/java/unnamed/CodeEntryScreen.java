/*
 * Keypad screen that builds a digit string from menu picks. On submit it pops itself and shows a
 * message, and when the string matches the stored code it also switches on an option through
 * GameOptions.setMusicOn(true).
 */
package unnamed;

public final class CodeEntryScreen extends MenuScreen {
    private StringBuffer code = new StringBuffer();

    protected final void onCommand(final String name, final int index) {
        if (name.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else if (name.equals("Зачислить Код")) {
            // Pops before pushing, so the message replaces this screen. The line is added after
            // the push, which the box shows once it is drawn.
            ScreenNavigator.getInstance().pop();
            MessageBox msg;
            (msg = new MessageBox()).setAlignment(2);
            ScreenNavigator.getInstance().push(msg);
            if (this.code.toString().equals("21531412")) {
                msg.addLine("ЖУЛЬНИЧАЕШ А?");
                final GameOptions options;
                (options = new GameOptions()).setMusicOn(true);
            } else {
                msg.addLine("Неверный код!");
            }
        } else {
            // Digit items start at index 4, so index minus 4 is the digit; choosing "7" at index
            // 11 appends 7. The menu is rebuilt so the code row shows the new string.
            this.code.append(index - 4);
            this.refreshMenu();
        }
    }

    protected final void buildMenu() {
        this.addItem(this.code.toString());
        this.addItem((String) null);
        this.addItem("Назад");
        this.addItem("Зачислить Код");
        this.addItem("0");
        this.addItem("1");
        this.addItem("2");
        this.addItem("3");
        this.addItem("4");
        this.addItem("5");
        this.addItem("6");
        this.addItem("7");
        this.addItem("8");
        this.addItem("9");
        // The cursor starts on "Назад" at index 2, below the code row and the null spacer.
        this.setVisibleRows(2);
        this.selectIndex(2);
    }
}
