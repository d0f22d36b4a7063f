/*
 * Menu for the gem-bag game. Back pops the screen, Help pushes a message box with the rules, and
 * Play first checks the hero's stake. If the stake is enough, it opens a colour chooser with this
 * menu as listener, and the chosen flag starts a DuelGame.
 */
package unnamed;

public final class GemBagMenu extends MenuScreen implements ValueListener{
	
	protected final void onCommand( String command, int index ) {
		if (command.equals("Назад")) {
			ScreenNavigator.getInstance().pop();
		}
		else if (command.equals("Помощь")) {
			MessageBox messageBox = new MessageBox();
			messageBox.setAlignment(0);
			messageBox.addLine("Существует мешок с десятью камнями внутри. Пять из них синие другие красные." +
					" В начале вам надо решить,какой цвет будет(победным),тогда ты и твой 'прот' берете эти камни" +
					" один за другим. Игрок,который соберет больше камней(нужного цвета)тот и выйграл.");
			ScreenNavigator.getInstance().push(messageBox);			
		}
		else if (command.equals("Играть")) {
			HeroStats hs = (HeroStats) TurnManager.getInstance().getOwner().getWorld();
			// Play needs getExperience() of at least 5; with 4 or less only a refusal message is
			// pushed, and nothing is deducted here.
			if (hs.getExperience() < 5) {
				MessageBox messageBox = new MessageBox();
				messageBox.addLine("У тебя нет 5 золотых на ставку.");
				messageBox.setAlignment(2);
				ScreenNavigator.getInstance().push(messageBox);
			}
			else {
				// The chooser reports its answer back through onValue, because this menu registers
				// itself as its listener.
				MenuScreen2 m = new MenuScreen2("Цвет", "Красный", "Синий");
				m.addOption("Выбери цвет");
				m.setListener(this);
				ScreenNavigator.getInstance().push(m);
			}
			
		}
		// Whichever command ran, the selection goes back to index 2, the Back row.
		selectIndex(2);
	}

	protected final void buildMenu() {

		addItemWithValue("Сумка с Камнями",0x00FFFFFF);
		addItem((String)null);
		addItem("Назад");
		addItem((String)null);
		addItem("Играть");
		addItem("Помощь");
		setVisibleRows(2);
		selectIndex(2);
	}
	/**
	 * The option text is ignored; only flag is passed to the new DuelGame.
	 */
	public final void onValue( String option, boolean flag ) {
		ScreenNavigator.getInstance().push(new DuelGame(flag));		
	}
}
