/*
 * Handles a teleport tile. When a player steps on it, a yes/no dialog is pushed and turns are
 * paused; onValue receives the answer and unpauses turns either way. On yes it sets
 * BrCache.version to the target level and switches the current map to the one at the target
 * coordinates.
 */
package unnamed;

public final class TeleportPrompt implements ValueListener, EventHandler {
	private int targetX, targetY, targetLevel;
	
	public TeleportPrompt(int x, int y, int level) {
		targetX = x;
		targetY = y;
		targetLevel = level;
	}

	public final void handle(Tile src, Unit trigger) {
		if(trigger instanceof Player) {
			MenuScreen2 dialog = new MenuScreen2("Телепорт", "Да", "Нет");
			dialog.addOption("Хочеш ли ты использовать этот портал?");
			dialog.setListener(this);
			
			ScreenNavigator.getInstance().push(dialog);
			
			TurnManager.getInstance().setPaused(true);
		}
	}

	public final void onValue(String option, boolean yes) {
		if(yes) {
			BrCache.version = targetLevel;
			
			if(targetLevel == 2 || targetLevel == 3 || targetLevel == -3) {
				// Slots 0 and 1 hold the player's position truncated to int, and slots 2 and 3 the
				// current map coordinates. They are recorded before the pop, so they describe the
				// map being left.
				int[] stats = new int[4];
				stats[0] = (int)TurnManager.getInstance().getOwner().getPosX();
				stats[1] = (int)TurnManager.getInstance().getOwner().getPosY();
								
				stats[2] = MapStack.getInstance().getCurrentX();
				stats[3] = MapStack.getInstance().getCurrentY();
				TurnManager.getInstance().getOwner().setStats(stats);
			}
			
			// The current map is popped before the target is pushed, so the stack depth stays the
			// same.
			MapStack.getInstance().pop();
			MapStack.getInstance().push(targetX, targetY);
		}
		
		TurnManager.getInstance().setPaused(false);
	}
}
