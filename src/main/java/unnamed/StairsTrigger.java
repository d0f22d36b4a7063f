/*
 * Stairs trigger: a player stepping on it is asked to confirm, and on yes the engine descends or
 * ascends, with GameState.transition set first to -1 or 1. The no-argument constructor makes a
 * downward stair and the boolean one an upward stair. When isPassage is false the prompt and
 * action become "go inside", regenerating with transition 0 and teleporting to 0,0. The session's
 * dialog-open flag is set when the dialog appears and is cleared on every path through onConfirm.
 */
package unnamed;

public final class StairsTrigger implements ConfirmListener, Trigger {

	/**
	 * When false, the "go inside" prompt and action replace the up and down ones; goingDown picks
	 * the direction otherwise.
	 */
	private boolean isPassage = true;
	private boolean goingDown = false;

	public StairsTrigger()
	{
		goingDown = true;
	}

	public StairsTrigger(boolean czyWyjscie)
	{
		goingDown = false;
	}

	public final void onStep(MapCell cell, Actor actor)
	{
		if (actor instanceof Player)
		{
			ConfirmDialog dialog = new ConfirmDialog("GoDeeper", "Yes", "No");

			if (isPassage == false)
			{
				dialog.setMessage("Do you want to go inside?");
			}
			else if (goingDown)
			{
				dialog.setMessage("Do you want to go down?");
				// The depth shown is the engine's depth at the moment the player steps on the
				// stairs.
				dialog.setMessage("Next level depth: "+Engine.getInstance().getDepth()+"");
			}
			else
			{
				dialog.setMessage("Do you want to go up?");
			}
			dialog.setListener(this);
			ScreenManager.getInstance().pushScreen(dialog);
			GameSession.getInstance().setDialogOpen(true);
		}
	}

	public final void onConfirm(String comment, boolean answer)
	{
		if (answer)
		{
			if (isPassage == false)
			{
				GameState.transition = 0;
				Engine.getInstance().regenerate();
				Engine.getInstance().teleport(0, 0);
			}
			else if (goingDown)
			{
				// The registration check guards only going down from level 2 at depth 3; other
				// descents go straight through.
				if (Engine.getInstance().getLevel() == 2 && Engine.getInstance().getDepth() == 3)
				{
					RegisterCompleter registerCompleter = new RegisterCompleter();

					if(!registerCompleter.isRegistered())
					{
						MessageBox messageBox = new MessageBox();
						messageBox.addLine("What a pity that you are playing an unregistered version and your journey ends here... Buy the game at www.publisher.example to unlock next levels.");
						ScreenManager.getInstance().pushScreen(messageBox);
						// Cleared here because the early return skips the clearing at the end of
						// the method.
						GameSession.getInstance().setDialogOpen(false);
						return;
					}
				}
				GameState.transition = -1;
				Engine.getInstance().descend();
			}
			else
			{
				GameState.transition = 1;
				Engine.getInstance().ascend();
			}
		}
		GameSession.getInstance().setDialogOpen(false);
	}
}
