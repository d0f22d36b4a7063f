/*
 * A two-item menu. Its labels are matched by exact string, so "Spawn Monster" pushes a SpawnMenu
 * screen and "Exit" pops the current screen.
 */
package unnamed;

public final class MonsterSpawnMenu extends Menu
{
	@Override
	protected final void onButtonPressed(String label, int value)
	{
		if (label.equals("Exit"))
		{
			ScreenManager.getInstance().popScreen();
		}
		else if (label.equals("Spawn Monster"))
		{
			ScreenManager.getInstance().pushScreen(new SpawnMenu());
		}
	}

	@Override
	protected final void buildMenu()
	{
		addItem("Spawn Monster");
		addItem("Exit");
	}
}
