/*
 * Per-level saved state: a seed, optional seen-cell flags, and six lists of integer IDs for doors
 * opened with keys, used shrines, used books, opened normal chests, opened locked chests and
 * killed monsters. save and load must stay in step. The format is a long seed, then a boolean flag
 * followed, if true, by an int length and that many booleans, then the six lists in the fixed
 * order above, each as an int count followed by that many ints. Getters return the live Vectors,
 * so callers add IDs to them directly.
 */
package zenbeDor.gameData.levelUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class LevelData {
	
	private long levelSeed;
	private boolean[] seenCells;
	
	/**
	 * The Vectors are expected to hold Integer elements. save casts each element to Integer, so
	 * any other type would make saving throw ClassCastException.
	 */
	private Vector openedDoorsWithKeyIDs = new Vector();
	private Vector usedShrinesIDs = new Vector();
	private Vector usedBooksIDs = new Vector();
	private Vector numberOfNormalChestsOpenedIDs = new Vector();
	private Vector numberOfLockedChestsOpenedIDs = new Vector();	
	private Vector idOfKilledMonsters = new Vector();
	
	public Vector getIdOfKilledMonsters() {
		return idOfKilledMonsters;
	}
	public Vector getUsedShrinesIDs() {
		return usedShrinesIDs;
	}
	public Vector getUsedBooksIDs() {
		return usedBooksIDs;
	}
	public Vector getNumberOfLockedChestsOpenedIDs() {
		return numberOfLockedChestsOpenedIDs;
	}		
	public Vector getNumberOfNormalChestsOpenedIDs() {
		return numberOfNormalChestsOpenedIDs;
	}
	public Vector getOpenedDoorsWithKeyIDs() {
		return openedDoorsWithKeyIDs;
	}
	
	public long getLevelSeed() {
		return levelSeed;
	}
	public void setLevelSeed(long levelSeed) {
		this.levelSeed = levelSeed;
	}

	public boolean[] getSeenCells() {
		return seenCells;
	}
	public void setSeenCells(boolean[] seenCells) {
		this.seenCells = seenCells;
	}
	
	/**
	 * Values are appended to the existing Vectors rather than replacing them, so it should be
	 * called on a fresh instance. When the flag is false, seenCells keeps its current value, which
	 * is null on a new object. An empty record (seed, false, six zero counts) takes 8+1+24 = 33
	 * bytes.
	 */
	void load(DataInputStream loadStream) throws IOException{
		
		int size;
		
		levelSeed = loadStream.readLong();
		
		// zaladuj widocznosci komorek
		boolean sc = loadStream.readBoolean();
		if(sc)
		{
			// sa widoczne komorki
			int len = loadStream.readInt();			
			seenCells = new boolean[len];
			for(int i=0; i < len; i++){
				seenCells[i] = loadStream.readBoolean();
			}
		}
		
		// openedDoorsWithKeyIDs
		size = loadStream.readInt();
		for(int i=0; i < size; i++){
			openedDoorsWithKeyIDs.addElement(new Integer(loadStream.readInt()));
		}	
		
		// usedShrinesIDs
		size = loadStream.readInt();
		for(int i=0; i < size; i++){
			usedShrinesIDs.addElement(new Integer(loadStream.readInt()));
		}	
		
		// usedBooksIDs
		size = loadStream.readInt();
		for(int i=0; i < size; i++){
			usedBooksIDs.addElement(new Integer(loadStream.readInt()));
		}
		
		// numberOfNormalChestsOpenedIDs
		size = loadStream.readInt();
		for(int i=0; i < size; i++){
			numberOfNormalChestsOpenedIDs.addElement(new Integer(loadStream.readInt()));
		}		
		
		// numberOfLockedChestsOpenedIDs
		size = loadStream.readInt();
		for(int i=0; i < size; i++){
			numberOfLockedChestsOpenedIDs.addElement(new Integer(loadStream.readInt()));
		}		

		// zaladuj id pokonanych mobow
		size = loadStream.readInt();		
		for(int i=0; i < size; i++){
			idOfKilledMonsters.addElement(new Integer(loadStream.readInt()));
		}			
	}
	
	/**
	 * A null seenCells is written as a single false. An empty array is written as true plus length
	 * 0, so loading it back gives a zero-length array, not null.
	 */
	void save(DataOutputStream saveStream) throws IOException{
		
		Integer in;
		
		saveStream.writeLong(levelSeed);
		if (seenCells == null)
		{
			saveStream.writeBoolean(false);
		} else {
			
			saveStream.writeBoolean(true);
			
			// zapisz widocznosci komorek
			saveStream.writeInt(seenCells.length);
			for(int i=0; i < seenCells.length; i++){
				saveStream.writeBoolean(seenCells[i]);
			}	
		}
		// zapisz openedDoorsWithKeyIDs
		saveStream.writeInt(openedDoorsWithKeyIDs.size());
		// size() is re-read on every pass. The count written above assumes the Vector does not
		// change during the save.
		for(int i=0; i < openedDoorsWithKeyIDs.size(); i++){
			in = (Integer) openedDoorsWithKeyIDs.elementAt(i);
			saveStream.writeInt(in.intValue());
		}	
		
		// zapisz usedShrinesIDs
		saveStream.writeInt(usedShrinesIDs.size());
		for(int i=0; i < usedShrinesIDs.size(); i++){
			in = (Integer) usedShrinesIDs.elementAt(i);
			saveStream.writeInt(in.intValue());
		}	
		
		// zapisz usedBooksIDs
		saveStream.writeInt(usedBooksIDs.size());
		for(int i=0; i < usedBooksIDs.size(); i++){
			in = (Integer) usedBooksIDs.elementAt(i);
			saveStream.writeInt(in.intValue());
		}
		
		// zapisz numberOfNormalChestsOpenedIDs
		saveStream.writeInt(numberOfNormalChestsOpenedIDs.size());
		for(int i=0; i < numberOfNormalChestsOpenedIDs.size(); i++){
			in = (Integer) numberOfNormalChestsOpenedIDs.elementAt(i);
			saveStream.writeInt(in.intValue());
		}		
		
		// zapisz numberOfLockedChestsOpenedIDs
		saveStream.writeInt(numberOfLockedChestsOpenedIDs.size());
		for(int i=0; i < numberOfLockedChestsOpenedIDs.size(); i++){
			in = (Integer) numberOfLockedChestsOpenedIDs.elementAt(i);
			saveStream.writeInt(in.intValue());
		}					

		// zapisz id pokonanych mobow
		saveStream.writeInt(idOfKilledMonsters.size());
		for(int i=0; i < idOfKilledMonsters.size(); i++){
			in = (Integer) idOfKilledMonsters.elementAt(i);
			saveStream.writeInt(in.intValue());
		}	
		
	}	
}
