/*
 * Keeps one lazily created, shared list of Action objects reached through getInstance. Actions are
 * appended, applied in insertion order at a map position by updateEntities, and removed by
 * removeFinished once accepts returns true for the given player. save writes the count and then
 * lets each action write itself. load reads a count and one int tag per entry, creates a fresh
 * action for tags 1 and 2, and appends to the current list rather than replacing it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class EntityManager
{
	private static EntityManager instance;
	private Vector entities;
	
	static {
		EntityManager.instance = null;
	}
	
	private EntityManager() {
		this.entities = new Vector();
	}
	
	public static EntityManager getInstance() {
		if (EntityManager.instance == null) {
			EntityManager.instance = new EntityManager();
		}
		return EntityManager.instance;
	}
	
	public final void addEntity(final Action entity) {
		this.entities.addElement(entity);
	}
	
	/**
	 * Hands out the live vector, not a copy, so anything a caller adds or removes changes the
	 * manager's own list.
	 */
	public final Vector getEntities() {
		return this.entities;
	}
	
	public final boolean hasEntity(final String entity) {
		for (int i = 0; i < this.entities.size(); ++i) {
			final Action action = (Action)this.entities.elementAt(i);
			if (action.getName().equals(entity)) {
				return true;
			}
		}
		return false;
	}
	
	public final void clearEntities() {
		this.entities.removeAllElements();
	}
	
	public final void updateEntities(final Level map, final int x, final int y) {
		for (int i = 0; i < this.entities.size(); ++i) {
			final Action action = (Action)this.entities.elementAt(i);
			action.applyAt(map, x, y);
		}
	}
	
	public final void removeFinished(final Unit player) {
		for (int i = 0; i < this.entities.size(); ++i) {
			final Action action = (Action)this.entities.elementAt(i);
			if (action.accepts(player)) {
				this.entities.removeElementAt(i);
				// Stepping i back makes the loop recheck the slot that the next action has just
				// shifted into. Without it, the second of two adjacent finished actions would be
				// skipped.
				--i;
			}
		}
	}
	
	public final void onEventStart(final Item item) {
		for (int i = 0; i < this.entities.size(); ++i) {
			this.entities.elementAt(i);
		}
	}
	
	public final void onEventEnd(final Item item) {
		for (int i = 0; i < this.entities.size(); ++i) {
			this.entities.elementAt(i);
		}
	}
	
	public final void save(final DataOutputStream out) throws IOException {
		out.writeInt(this.entities.size());
		for (int i = 0; i < this.entities.size(); ++i) {
			final Action action = (Action)this.entities.elementAt(i);
			action.writeTo(out);
		}
	}
	
	public final void load(final DataInputStream in) throws IOException {
		final int count = in.readInt();
		for (int i = 0; i < count; ++i) {
			Action action = null;
			final int type = in.readInt();
			if (type == 1) {
				action = new KingRatQuest();
			}
			else if (type == 2) {
				action = new OverlordQuest();
			}
			this.entities.addElement(action);
		}
	}
}
