/*
 * Moves a monster toward a unit in stages. plan asks PathFinder for a path from the monster to the
 * unit's position within a radius of 4 and keeps the waypoints. step then turns each waypoint into
 * a PointAction, and the last one into a WalkAction on the unit, and drives that sub-action's plan
 * and step.
 */
package unnamed;

import java.util.Vector;

/**
 * Moves a unit toward another unit along a path found by PathFinder.
 */
public final class WalkController implements TargetAction { 
	
	private Unit unit;
	private ResultCode pending;
	private Vector waypoints;
	private TargetAction strategy;
	private int radius;
 
	public WalkController(Unit actor, int spread) {
		unit = actor;
		radius = 4;
	}

	/**
	 * Expects plan to have returned 0 first so that waypoints is set. With more than one waypoint
	 * left, the monster is cast to Monster.
	 */
	public ResultCode step(Unit monster, float x) {
		if (pending == null) {
			if (waypoints.size() > 1) {
				if (((Monster) monster).isLooted()) {
					if (unit.getMap().getGrid().isPassable((int) monster.getPosX(), (int) monster.getPosY())) {
						// A looted monster standing on a passable tile drops the path and hands
						// over to a TileEffect at the unit's position.
						strategy = new TileEffect((int) unit.getPosX(), (int) unit.getPosY());
						waypoints.removeAllElements();
						return strategy.step(monster, x);
					}
				}
 
				Vector2f dest = (Vector2f) waypoints.elementAt(0);
				waypoints.removeElementAt(0);

		IndexedValue entry;
		// If the waypoint matches an entry yielded by an ItemCursor for GameConfig.difficulty, the
		// walk ends with FINISHED. Otherwise the waypoint is added to ActorRegistry as an
		// IndexedValue.
		boolean pathClear = false;
		ItemCursor entryCursor = 
                	new ItemCursor(GameConfig.difficulty);
               	while (entryCursor.advance()) {
                	entry = entryCursor.current();
			int[] value = (int[]) entry.getValue();
			if ((int) dest.x == value[0] && (int) dest.y == value[1]) {
				pathClear = true;
				break;
			}
		}
		if (pathClear) {
			return new ResultCode(ResultCode.FINISHED);
		} else {
			int[] value = new int[2];
			value[0] = (int) dest.x;
			value[1] = (int) dest.y;
			entry = new IndexedValue(GameConfig.difficulty, value);
			ActorRegistry.getInstance().add(entry);
		}

				strategy = new PointAction(dest.x, dest.y);
			} else if (waypoints.size() == 1) {
				strategy = new WalkAction(unit);
				waypoints.removeElementAt(0);
			}
		}
		
		if (pending == null) {
			pending = strategy.plan(monster, x);	
			if (pending.getCode() == 0) {
				pending = strategy.step(monster, x);
			}
		} else if (pending.getCode() == ResultCode.BLOCKED){
			pending = strategy.step(monster, x);
		}
		 
		ResultCode code = new ResultCode(pending.getCode());
		// Code 0 means the sub-action is done. With waypoints left it is reported as FINISHED;
		// with none left the 0 passes through.
		if (code.getCode() == 0) {
			pending = null;
			if (!waypoints.isEmpty()) {
				code.setCode(ResultCode.FINISHED);
			}
		}
		return code;
	}

	public ResultCode plan(Unit monster, float x) {
		// Returns CONTINUE when the maps differ or no path is found, and 0 once the waypoints are
		// taken.
		ResultCode code = new ResultCode(ResultCode.CONTINUE);
		if (monster.getMap() != unit.getMap()) {
			return code;
		}

		if (PathFinder.findPath(monster, (int) unit.getPosX(), (int) unit.getPosY(), radius)) {
			waypoints = PathFinder.takePath();
			code.setCode((short) 0);			
		}

		return code;
	} 
}
