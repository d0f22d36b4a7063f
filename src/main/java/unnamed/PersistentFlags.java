package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores all game flags.
 */
public final class PersistentFlags {
	
	/**
	 * Hashtable holds no null values, so get returns null only for an absent key.
	 */
	private Hashtable values = new Hashtable();
	private static PersistentFlags instance = null;

	/**
	 * @return this class instance
	 */
	public static PersistentFlags getInstance(){
		// Created lazily on first use, without synchronisation.
		if(instance==null){
			instance=new PersistentFlags();
		}
		return instance;
	}
	
	private PersistentFlags(){
	}
	
	/**
	 * @param key flag key
	 * @return true if the map contains the key
	 */
	public final boolean contains(String key){
		return values.containsKey(key);
	}
	
	/**
	 * @param stream load data from a stream
	 * @throws IOException in case of a IO error
	 */
	public final void load(DataInputStream stream) throws IOException{
		// Format: int count, then per entry a UTF key, a boolean, and an int when the boolean is
		// true. Entries are merged into existing flags, not replacing them.
		int len=stream.readInt();
		for(int i=0;i<len;i++){
			String n=stream.readUTF();
			boolean isInt = stream.readBoolean();
			if(isInt)
				put(n,new Integer(stream.readInt()));
			else
				put(n,null);
		}
	}
	
	/**
	 * @param stream save data to a stream
	 * @throws IOException in case of a IO error
	 */
	public final void save(DataOutputStream stream) throws IOException{
		// Keys are counted first because the count is written before the entries. The enumeration
		// is then fetched again since the first one is used up; the table must not change in
		// between.
		Enumeration keys = values.keys();
		int size=0;
		while(keys.hasMoreElements()){
			keys.nextElement();
			size++;
		}
		keys = values.keys();
		stream.writeInt(size);
		for(int i=0;i<size;i++){
			String n=(String) keys.nextElement();
			stream.writeUTF(n);
			Integer f=(Integer) values.get(n);
			if(f==null)
				stream.writeBoolean(false);
			else{
				stream.writeBoolean(true);
				stream.writeInt(f.intValue());
			}
		}
	}
	
	/**
	 * @param key flag key
	 * @param value flag value.
	 */
	public final void put(String key,Integer value){
		values.put(key, value);
	}
	
	/**
	 * @param key flag key
	 * @return flag value
	 */
	public final Integer get(String key){
		Integer i = (Integer) values.get(key);
		return i;
	}
	
	/**
	 * resets all flags
	 */
	public final void clear(){
		values.clear();
	}	
}
