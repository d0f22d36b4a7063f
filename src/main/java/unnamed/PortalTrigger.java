package unnamed;

public final class PortalTrigger implements ConfirmListener, Trigger {
	private int targetX, targetY;
	private int level;
	
	public PortalTrigger(int x, int y, int level)
	{
		this.targetX = x;
		this.targetY = y;
		this.level = level;
	}
	
	/**
	 * Only the player is prompted. The dialog-open flag stays set until onConfirm clears it, on
	 * either answer.
	 */
	public final void onStep(MapCell cell, Actor actor)
	{
		if (actor instanceof Player)
		{
			ConfirmDialog dialog = new ConfirmDialog("Teleport", "Yes", "No");
			dialog.setMessage("Do you want to use this portal?");
			dialog.setListener(this);
			ScreenManager.getInstance().pushScreen(dialog);
			GameSession.getInstance().setDialogOpen(true);
		}
	}
	public final void onConfirm(String comment, boolean answer)
	{
		if (answer)
		{
			GameState.transition = level;

			// For targets -3, 2 and 3, the exit position, depth and level are read before
			// regenerate. This way they describe the map being left.
			if (level == -3 || level == 2 || level == 3)
			{
				// remember where the player left from
				int[] state = new int[4];
				state[0] = (int)GameSession.getInstance().getPlayer().getX();
				state[1] = (int)GameSession.getInstance().getPlayer().getY();
				state[2] = Engine.getInstance().getDepth();
				state[3] = Engine.getInstance().getLevel();
				GameSession.getInstance().getPlayer().setSavedState(state);
			}
			Engine.getInstance().regenerate();
			Engine.getInstance().teleport(targetX, targetY);
		}
		GameSession.getInstance().setDialogOpen(false);
	}
}
