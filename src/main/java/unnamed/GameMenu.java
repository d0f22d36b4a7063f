/*
 * In-game menu. addButtons builds the caption list from player and engine state, and
 * onButtonPressed dispatches on the exact caption text to push sub-screens, close this one or
 * save. Saving is throttled through the shared GameSettings.lastSaveTime, which is updated only
 * when a save proceeds.
 */
package unnamed;

public final class GameMenu extends Menu
{
    protected void onButtonPressed(final String caption, final int pos)
    {
        // Captions are matched as strings, so each must equal the text passed to addButton in
        // addButtons.
        if (caption.equals("Back to Game"))
        {
            ScreenManager.getInstance().closeScreen();
        }
        else if (caption.equals("Exit Game"))
        {
            // Closes this menu first, then replaces the remaining screen with the main menu.
            ScreenManager.getInstance().closeScreen();
            ScreenManager.getInstance().replace(new MainMenu());
        }
        else if (caption.equals("Inventory"))
        {
            ScreenManager.getInstance().push(new ItemCategoryMenu());
        }
        else if (caption.equals("View Character"))
        {
            ScreenManager.getInstance().push(new CharacterInfoMenu());
        }
        else if (caption.equals("Level Up"))
        {
            ScreenManager.getInstance().push(new LevelUpMenu());
        }
        else if (caption.equals("View Quests"))
        {
            ScreenManager.getInstance().push(new QuestScreen());
        }
        else if (caption.equals("Admin"))
        {
            ScreenManager.getInstance().push(new MonsterSpawnMenu());
        }
        else if (caption.equals("Save Game"))
        {
            // Saving is allowed at most once per minute
            final long waitTime = 60000L;
            final long lastSaveDiff = Clock.now() - GameSettings.lastSaveTime;
            // A save proceeds only when more than 60000 has elapsed, which the division by 1000
            // below treats as milliseconds. Exactly 60000 is still refused.
            if (lastSaveDiff > waitTime)
            {
                GameSettings.lastSaveTime = Clock.now();
                SaveManager.save();
            }
            else
            {
                final MessageBox mbox = new MessageBox();
                final long diff = waitTime - lastSaveDiff;
                // Example: 15000 since the last save leaves diff 45000, seconds 45 and minutes 0,
                // shown as 0:45.
                final long seconds = diff / 1000L;
                final int minutes = (int)(seconds / 60L);
                mbox.addLine("You need to wait " + minutes + ":" + (int)(seconds - minutes * 60) + " before you can save again.");
                mbox.setButtonCount(2);
                ScreenManager.getInstance().push(mbox);
            }
        }
        // Selection returns to the first button after any press, including captions that match no
        // branch.
        this.setSelected(0);
    }
    
    protected void open()
    {
        this.reset();
        this.layout();
    }
    
    protected void addButtons()
    {
        final PlayerStats stats = (PlayerStats)GameSession.getInstance().getPlayer().getCreature();
        this.addColoredButton("Back to Game", 16777215);
        this.addButton(null);
        // Level Up is listed only when the player's getLevel() is nonzero.
        if (stats.getLevel() != 0)
        {
            this.addButton("Level Up");
        }
        this.addButton("Inventory");
        this.addButton("View Character");
        this.addButton("View Quests");
        this.addButton(null);
        // Save Game is offered only when the engine's mode and state are both 1.
        if (Engine.getInstance().getMode() == 1 && Engine.getInstance().getState() == 1)
        {
            this.addButton("Save Game");
            this.addButton(null);
        }
        this.addButton("Exit Game");
    }
}
