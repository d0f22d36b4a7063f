package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Saved progress: a timestamp, optional flags, and five lists of boxed int ids.
 */
public final class GameState {
	private long timestamp;
	private boolean[] flags;
	private Vector itemIds;
	private Vector bonusIds;
	private Vector questIds;
	private Vector spellIds;
	private Vector npcIds;

	public GameState() {
		itemIds = new Vector();
		bonusIds = new Vector();
		questIds = new Vector();
		spellIds = new Vector();
		npcIds = new Vector();
	}

	/**
	 * Gets the npcIds attribute of the GameState object
	 * 
	 * @return The npcIds value
	 */
	public final Vector getNpcIds() {
		return npcIds;
	}

	/**
	 * Gets the bonusIds attribute of the GameState object
	 * 
	 * @return The bonusIds value
	 */
	public final Vector getBonusIds() {
		return bonusIds;
	}

	/**
	 * Gets the spellIds attribute of the GameState object
	 * 
	 * @return The spellIds value
	 */
	public final Vector getSpellIds() {
		return spellIds;
	}

	/**
	 * Gets the questIds attribute of the GameState object
	 * 
	 * @return The questIds value
	 */
	public final Vector getQuestIds() {
		return questIds;
	}

	/**
	 * Gets the itemIds attribute of the GameState object
	 * 
	 * @return The itemIds value
	 */
	public final Vector getItemIds() {
		return itemIds;
	}

	/**
	 * Gets the timestamp attribute of the GameState object
	 * 
	 * @return The timestamp value
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the timestamp attribute of the GameState object
	 * 
	 * @param val
	 *            The new timestamp value
	 */
	public final void setTimestamp(long val) {
		timestamp = val;
	}

	/**
	 * Gets the flags attribute of the GameState object
	 * 
	 * @return The flags value
	 */
	public final boolean[] getFlags() {
		return flags;
	}

	/**
	 * Sets the flags attribute of the GameState object
	 * 
	 * @param val
	 *            The new flags value
	 */
	public final void setFlags(boolean[] val) {
		flags = val;
	}

	/**
	 * Reads the layout save writes: a long timestamp, a boolean that tells whether flags follow,
	 * the flag count and values when it is true, then five count-prefixed int lists in the order
	 * items, bonuses, quests, spells, npcs.
	 */
	final void load(DataInputStream stream) throws IOException {
		timestamp = stream.readLong();
		boolean hasFlags = stream.readBoolean();
		// When the marker is false, flags keeps whatever value it held before the load.
		if (hasFlags) {
			int size = stream.readInt();
			flags = new boolean[size];
			for (int i = 0; i < size; ++i) {
				flags[i] = stream.readBoolean();
			}
		}
		int size = stream.readInt();
		for (int i = 0; i < size; ++i) {
			// Ids are appended to the existing lists, so loading into a non-empty instance adds to
			// what is already there.
			itemIds.addElement(new Integer(stream.readInt()));
		}
		size = stream.readInt();
		for (int i = 0; i < size; ++i) {
			bonusIds.addElement(new Integer(stream.readInt()));
		}
		size = stream.readInt();
		for (int i = 0; i < size; ++i) {
			questIds.addElement(new Integer(stream.readInt()));
		}
		size = stream.readInt();
		for (int i = 0; i < size; ++i) {
			spellIds.addElement(new Integer(stream.readInt()));
		}
		size = stream.readInt();
		for (int i = 0; i < size; ++i) {
			npcIds.addElement(new Integer(stream.readInt()));
		}
	}

	/**
	 * Any change to the field order here must be matched in load, or every later field is read
	 * misaligned.
	 */
	final void save(DataOutputStream stream) throws IOException {
		stream.writeLong(timestamp);
		// A null flags array is stored as a false marker with no count, which keeps it distinct
		// from an empty array.
		if (flags == null) {
			stream.writeBoolean(false);
		} else {
			stream.writeBoolean(true);
			stream.writeInt(flags.length);
			for (int i = 0; i < flags.length; ++i) {
				stream.writeBoolean(flags[i]);
			}
		}
		// The getters hand out these live vectors, so anything added through them is saved here.
		stream.writeInt(itemIds.size());
		for (int i = 0; i < itemIds.size(); ++i) {
			stream.writeInt(((Integer) itemIds.elementAt(i)).intValue());
		}
		stream.writeInt(bonusIds.size());
		for (int i = 0; i < bonusIds.size(); ++i) {
			stream.writeInt(((Integer) bonusIds.elementAt(i)).intValue());
		}
		stream.writeInt(questIds.size());
		for (int i = 0; i < questIds.size(); ++i) {
			stream.writeInt(((Integer) questIds.elementAt(i)).intValue());
		}
		stream.writeInt(spellIds.size());
		for (int i = 0; i < spellIds.size(); ++i) {
			stream.writeInt(((Integer) spellIds.elementAt(i)).intValue());
		}
		stream.writeInt(npcIds.size());
		for (int i = 0; i < npcIds.size(); ++i) {
			stream.writeInt(((Integer) npcIds.elementAt(i)).intValue());
		}
	}

}
