/*
 * Builds the in-game pause menu from the player's state and maps each chosen label to a
 * ScreenNavigator action; rows are matched by their exact text, so a label changed in buildMenu
 * must also change in onCommand.
 */
package unnamed;

public final class MainMenu extends MenuScreen {
  protected final void onCommand(String cmd, int type) {
    if (cmd.equals("Вернуться в игру")) {
      ScreenNavigator.getInstance().pop();
    } else if (cmd.equals("Выход из игры")) {
      ScreenNavigator.getInstance().pop();
      ScreenNavigator.getInstance().replace(new MainMenuScreen());
    } else if (cmd.equals("Инвентарь")) {
      ScreenNavigator.getInstance().push(new EquipmentMenu());
    } else if (cmd.equals("Просмотр персонажа")) {
      ScreenNavigator.getInstance().push(new StatsScreen());
    } else if (cmd.equals("Повышение")) {
      ScreenNavigator.getInstance().push(new LevelUpMenu());
    } else if (cmd.equals("Посмотреть Квесты")) {
      ScreenNavigator.getInstance().push(new QuestListMenu());
    } else if (cmd.equals("Admin")) {
      ScreenNavigator.getInstance().push(new SpawnMenu());
    } else if (cmd.equals("Сохранить игру")) {
      final long timeout = 60 * 1000;
      // Saving is allowed once more than 60000 ms have passed since Settings.playTime; a save
      // resets that mark.
      long elapsed = FrameLimiter.getLastFrameTime() - Settings.playTime;
      if (elapsed > timeout) {
        Settings.playTime = FrameLimiter.getLastFrameTime();
        SaveGame.save();
      } else {
        MessageBox msg = new MessageBox();
        // Example: elapsed 15000 gives val 45000, so minutes 0 and seconds 45.
        long val = timeout - elapsed;
        int minutes = (int) ((val / 1000) / 60);
        int seconds = (int) ((val / 1000) - minutes * 60);
        msg.addLine("You need to wait" + minutes + ":" + seconds + " before you can save again.");
        msg.setAlignment(2);
        ScreenNavigator.getInstance().push(msg);
      }
    }
    selectIndex(0);
  }

  protected final void onShown() {
    // Releasing and re-initialising rebuilds the rows each time the menu is shown, so the level-up
    // and save entries follow current state.
    release();
    init();
  }

  protected final void buildMenu() {
    Player e = TurnManager.getInstance().getOwner();
    HeroStats s = (HeroStats) e.getWorld();
    addItemWithValue("Вернуться в игру", 0x00FFFFFF);
    addItem(null);
    if (s.getLevel2() != 0) {
      addItem("Повышение");
    }
    addItem("Инвентарь");
    addItem("Просмотр персонажа");
    addItem("Посмотреть Квесты");
    addItem(null);
    // Save is offered only when MapStack reports current position 1,1.
    if (MapStack.getInstance().getCurrentX() == 1 && MapStack.getInstance().getCurrentY() == 1) {
      addItem("Сохранить игру");
      addItem(null);
    }
    addItem("Выход из игры");
  }
}
