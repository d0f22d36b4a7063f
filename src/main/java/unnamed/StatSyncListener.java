/*
 * Fires once, the first time a Player arrives whose health or mana stat total differs from its
 * maximum. It sets both stat bases to those maxima, links target after the tile's overlay node,
 * and records timeout in the current state's bonus ids.
 */
package unnamed;

import java.util.Vector;

public final class StatSyncListener implements EventHandler
{
	private boolean synced = false;
	private int timeout;
	private GridNode target;

	public StatSyncListener(GridNode target, int timeout)
	{
		this.target = target;
		this.timeout = timeout;
	}

	public final void handle(Tile tile, Unit unit) {
		HeroStats heroStats;
		// If both stats are already full, nothing happens and synced stays false, so a later visit
		// can still fire.
		if (!synced && unit instanceof Player
			&& ((heroStats = (HeroStats)unit.getWorld()).getHealthStat().getTotal()
					!= heroStats.getMaxMana()
				|| heroStats.getManaStat().getTotal() != heroStats.getMaxHealth()))
		{
			heroStats.getHealthStat().setBase(heroStats.getMaxMana());
			heroStats.getManaStat().setBase(heroStats.getMaxHealth());
			synced = true;
			GridNode frontNode = tile.getOverlay();
			frontNode.setNext(target);
			GameState gameState;
			Vector bonusIds = (gameState = MapStack.getInstance().getCurrentTile()).getBonusIds();
			// The bonus id recorded is the timeout value supplied to the constructor.
			bonusIds.addElement(new Integer(timeout));
		}
	}
}
