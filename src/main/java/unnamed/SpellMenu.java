/*
 * Top spell menu: the first item goes back by popping the screen, and each other chosen label
 * opens a SpellCategoryMenu for that label.
 */
package unnamed;

public final class SpellMenu extends MenuScreen
{
	protected final void onCommand(String command, int value) {
		if (command.equals("\u041D\u0430\u0437\u0430\u0434")) {
			ScreenNavigator.getInstance().pop();
		} else {
			ScreenNavigator.getInstance().push(new SpellCategoryMenu(command));
		}
		// Selection returns to the first item after either branch.
		selectIndex(0);
	}

	protected final void buildMenu() {
		this.addItemWithValue("\u041D\u0430\u0437\u0430\u0434", 16777215);
		this.addItem((String)null);
		this.addItem("\u0410\u0442\u0430\u043A\u0430 \u0417\u0430\u043A\u043B\u0438\u043D\u0430\u043D\u0438\u0435\u043C");
		this.addItem("\u041F\u043E\u0432\u044B\u0448\u0435\u043D\u0438\u0435 \u0417\u0430\u043A\u043B\u0438\u043D\u0430\u043D\u0438\u044F");
		this.addItem("\u0414\u0440\u0443\u0433\u0438\u0435 \u0417\u0430\u043A\u043B\u0438\u043D\u0430\u043D\u0438\u044F");
	}
}
