/*
 * Records finished quests by key in one lazily created shared instance, each key paired with an
 * Integer of extra data. Quest classes write to it when they finish, and other code asks
 * isQuestCompleted with the same key. save writes a count, then for each entry a UTF key, a
 * boolean saying whether an int follows, and that int; load reads the same layout. load adds to
 * whatever is already stored, so clear must run first to replace state rather than merge into it.
 */
package zenbeDor.gameData.quests;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class CompletedQuestsManager 
{
	private static CompletedQuestsManager instance = null;
	public static CompletedQuestsManager getInstance() {
		if(instance == null) {
			instance = new CompletedQuestsManager();
		}
		return instance;		
	}
	
	private CompletedQuestsManager() {
		
	}
	
	/**
	 * Keys are quest keys chosen by the quest classes, such as "Rat King", not necessarily their
	 * display names.
	 */
	private Hashtable completedQuests = new Hashtable();

	/**
	 * Only the presence of the key counts; the stored Integer is ignored here.
	 */
	public boolean isQuestCompleted(String name) {
		return completedQuests.containsKey(name);
	}
	
	public void load(DataInputStream loadStream) throws IOException {
		int num = loadStream.readInt();		
		for(int i=0; i < num; i++) {			
			String key = loadStream.readUTF();

			// The flag mirrors the one save writes, so the stream stays aligned: an int is read
			// only when the flag is true.
			if(loadStream.readBoolean()) {
				Integer in = new Integer(loadStream.readInt());
				setQuestCompleted(key, in);
			} else {
				setQuestCompleted(key, null);
			}			
		}
	}
	
	public void save(DataOutputStream saveStream) throws IOException {
		// The first pass over the keys only counts them, because the count must be written before
		// any entry.
		Enumeration keys = completedQuests.keys();
		int num = 0;
		while(keys.hasMoreElements()) {
			keys.nextElement();
			num++;
		}
		// A fresh enumeration is needed because the counting pass used up the first one.
		keys = completedQuests.keys();
		
		//save them
		saveStream.writeInt(num);
		for(int i=0; i < num; i++) {
			String key = (String)keys.nextElement();
			saveStream.writeUTF(key);
			Integer in = (Integer)completedQuests.get(key);
			if(in == null) {
				saveStream.writeBoolean(false);
			} else {
				saveStream.writeBoolean(true);
				saveStream.writeInt(in.intValue());
			}
		}		
	}
	
	public void setQuestCompleted(String name, Integer additionalData) {
		completedQuests.put(name, additionalData);
	}
	
	public Integer getCompletedQuestAdditionalData(String name) {
		Integer i = (Integer)completedQuests.get(name);
		return i;
	}
	
	public void clear() {
		completedQuests.clear();
	}
}
