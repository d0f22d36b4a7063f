package unnamed;

import java.util.Vector;

/** A menu screen that that lists all quests known by the player and
 *  displays information about them if the user selects one.
 */
public final class QuestListMenu extends MenuScreen
{

	protected void onCommand(final String command, final int index)
	{
		if (command.equals("Back"))
		{
			// Both command branches open or close a screen.
			ScreenNavigator.getInstance().pop();
		}
		else
		{
			final Vector quests = EntityManager.getInstance().getEntities();
			// the first two menu entries are "Back" and a blank line
			final Action quest = (Action)quests.elementAt(index - 2);
			final MessageBox box = new MessageBox();
			box.addColoredLine(quest.getName(), 0xffffff);
			box.addLine((String)null);
			quest.render(box);
			ScreenNavigator.getInstance().push(box);
			// The cursor is put back on "Back" for when the message box is closed.
			selectIndex(0);
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.MenuScreen#buildMenu()
	 */
	protected void buildMenu()
	{
		addItemWithValue("Back", 0xffffff);
		final Vector quests = EntityManager.getInstance().getEntities();
		
		if (quests.size() != 0)
		{
			addItem(null);
			
			for (int i = 0; i < quests.size(); i++)
			{
				addItem(((Action)quests.elementAt(i)).getName());
			}
		}
	}

}
