/*
 * Title menu whose entries are dispatched by label text in onCommand, so each string added in
 * buildMenu must exactly match the one compared there. A new game first asks for difficulty
 * through a dialog that reports back to onValue. Both that path and loading a game clear BrCache,
 * replace the current screen with a BattleScreen, and reset the shop cache and stock in the same
 * order. The options, code entry, instructions and about entries each push their own screen on the
 * navigator.
 */
package unnamed;

public final class MainMenuScreen extends MenuScreen implements ValueListener {
	
	protected void onCommand(String key, int value) 
	{
		if (key.equals("Exit")) {
			canvas.exit();
		} else if (key.equals("Новая игра")){
			Dialog prompt = new Dialog("difficulty", "Норм", "Жесткий");
			prompt.setListener(this);
			prompt.addText("Выбери уровень сложности");
			// Play time is reset as soon as the difficulty dialog opens, before any choice is
			// made.
			Settings.playTime = 0;
			ScreenNavigator.getInstance().push(prompt);
		} else if (key.equals("Загруз.игру")){
			BrCache.clear();
			// Loading uses the no-argument BattleScreen, while a new game passes byte 0.
			ScreenNavigator.getInstance().replace(new BattleScreen());
			ShopScreen.clearCache();
			ShopMenu2.resetStock();	
		} else if (key.equals("Опции")){
			ScreenNavigator.getInstance().push(new SensorMenu());
		} else if (key.equals("Регистр")){
			ScreenNavigator.getInstance().push(new CodeEntryScreen());
		} else if (key.equals("О нас")) {
			MessageBox box = new MessageBox();
			box.setAlignment(2);
			box.addColoredLine("Sigmore Mines 2  v1.06", 0x006666FF);
			box.addColoredLine("www.studio.example", 0x000000FF);
			box.addColoredLine("www.studio.example/forum", 0x000000FF);
			box.addLine(null);
			box.addLine("Author : Adam Reed");
			box.addLine(null);
			box.addLine("Графа");
			box.addLine("Vera Lind");
			box.addLine("Eva Moor");
			box.addLine("Erik 'Raven' Holm");
			box.addLine("Adam Reed");
			box.addLine(null);
			box.addLine("Тестеры");
			box.addLine("Lucien");
			box.addLine("Erik 'Raven' Holm");
			box.addLine(null);
			box.addLine("Перевёл \n_NIGHTOWL_ для mobile-portal.example\nП.С ставте мне + (играйте и наслаждайтесь моими переводами)\nУДАЧИ В ПРОХОЖДЕНИИ");
			ScreenNavigator.getInstance().push(box);
		} else if (key.equals("Инструкции")) { 
			MessageBox box = new MessageBox();
			box.setAlignment(0);
			box.addColoredLine("Sigmore Mines 2  v1.02", 0x006666FF);
	        box.addColoredLine("www.studio.example", 0x000000FF);
			box.addLine(null);
			box.addLine("Инструкции можно найти на www.studio.example.");
			ScreenNavigator.getInstance().push(box);
		}
	}

	protected void buildMenu()
	{
		GameOptions options = new GameOptions();
		loadBackground("/title.png", 27);
		addItem("Новая игра");
		addItem("Загруз.игру");
		addItem("Опции");
		// The registration entry appears only while GameOptions reports music off.
		if (!options.isMusicOn()){ 
			addItem("Регистр");
		} 
		addItem("Инструкции");
		addItem("О нас");	
		addItem("Exit");
	}

	public void onValue(String key, boolean value) 
	{
		if (key.equals("difficulty")) {
			// A true answer sets difficulty 0 and a false one sets 1; the game starts either way.
			if (value) {
				Settings.difficulty = 0;
			} else {
				Settings.difficulty = 1;
			}
			BrCache.clear();
			ScreenNavigator.getInstance().replace(new BattleScreen((byte) 0));
			ShopScreen.clearCache();
			ShopMenu2.resetStock();
		} 
	}
}
