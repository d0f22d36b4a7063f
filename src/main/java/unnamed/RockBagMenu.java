/*
 * Menu for the bag-of-rocks betting game: Back returns to the previous screen, Help shows the
 * rules in a message box, and Play checks the player's gold before asking for the wanted colour.
 * The menu registers itself as the ConfirmDialog's listener, so the chosen option arrives in
 * onOptionToggled, which opens the game screen with that boolean.
 */
package unnamed;

public final class RockBagMenu extends Menu implements ConfirmListener
{
	protected final void initButtons()
	{
		addLabel("Bag with Rocks", 16777215);
		addEntry(null);
		addEntry("Back");
		addEntry(null);
		addEntry("Play");
		addEntry("Help");
		
		setColumns(2);
		setSpacing(2);
	}
	
	protected final void onButtonPressed(String actionName, int index)
	{
		if (actionName.equals("Back"))
		{
			ScreenManager.getInstance().goBack();
		}
		else if (actionName.equals("Help"))
		{
			// create instance of messagebox
			MessageBox msgBox = new MessageBox();
			msgBox.setButtons(0); // ok button
			msgBox.addLine("There is a bag with ten rocks inside. Five of them are blue and other five are red. At the beginning " +
					       "you decide which color is wanted, then you and your opponent pick these rocks one by one. Player " +
					       "who has more rocks of wanted color wins.");
			ScreenManager.getInstance().show(msgBox);
		}
		else if (actionName.equals("Play"))
		{
			// The bid is 5 gold; with less, only a notice is shown and no dialog opens, and no
			// gold is deducted in this class.
			if (((PlayerStats) GameSession.getInstance().getPlayer().getCreature()).getGold() < 5)
			{
				// check for gold first
				MessageBox msgBox = new MessageBox();
				msgBox.addLine("You don't have 5 gold for the bid.");
				msgBox.setButtons(2);
				ScreenManager.getInstance().show(msgBox);
			}
			else
			{
				ConfirmDialog cdialog = new ConfirmDialog("Color", "Red", "Blue");

				cdialog.setMessage("Select wanted color");
				cdialog.setListener(this);
				ScreenManager.getInstance().show(cdialog);
			}
		}
		
		setSpacing(2);
	}
	
	public final void onOptionToggled(String title, boolean label)
	{
		// The boolean from the colour dialog is passed straight to the game's constructor; title
		// is ignored.
		ScreenManager.getInstance().show(new RockPaperScissorsGame(label));
	}
}
