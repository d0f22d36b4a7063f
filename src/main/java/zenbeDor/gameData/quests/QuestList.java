/*
 * Shared, lazily created list of active quests that passes level building and game events on to
 * each quest. Any quest that returns true from an event is removed at once. save writes the count,
 * then each quest's own output, which starts with its type tag. load reads tags 1, 2 and 3 to
 * build the matching quest class and appends the result to the current list, so removeQuests must
 * run first to replace it.
 */
package zenbeDor.gameData.quests;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.units.Unit;

public class QuestList 
{
	private static QuestList instance = null;
	private QuestList() {
		
	}
	public static QuestList getInstance() {
		if(instance == null) {
			instance = new QuestList();
		}
		return instance;
	}

	private Vector quests = new Vector();
	public void addQuest(Quest quest) {
		quests.addElement(quest);
	}
	
	/**
	 * Returns the live Vector, so changes made by callers change the active list.
	 */
	public Vector getQuests() {
		return quests;
	}
	
	/**
	 * Matches by display name; for KillMonstersQuest that name changes with the counter.
	 */
	public boolean isSet(String name) {
		for(int i=0; i<quests.size(); i++) {
			Quest q = (Quest)quests.elementAt(i);
			if(q.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	public void removeQuests() {
		quests.removeAllElements();
	}
	
	public void addToLevel(DungeonModel model, int region, int level) {
		for(int i=0; i<quests.size(); i++) {
			Quest q = (Quest)quests.elementAt(i);
			q.addToLevel(model, region, level);
		}
	}
	
	public void onKill(Unit killed) {
		for(int i=0; i<quests.size(); i++) {
			Quest q = (Quest)quests.elementAt(i);
			// After a removal, the next quest slides into index i, so i-- makes the loop check
			// that slot again. With [A, B], if A finishes at 0, B moves to 0, and i goes to -1 and
			// then back to 0.
			if(q.onKill(killed)) {
				quests.removeElementAt(i);
				i--;
			};
		}
	}
	
	public void onItemDrop(Item item) {
		for(int i=0; i<quests.size(); i++) {
			Quest q = (Quest)quests.elementAt(i);
			if(q.onItemDrop(item)) {
				quests.removeElementAt(i);
				i--;
			};
		}		
	}
	
	public void onItemPick(Item item) {
		for(int i=0; i<quests.size(); i++) {
			Quest q = (Quest)quests.elementAt(i);
			if(q.onItemPick(item)) {
				quests.removeElementAt(i);
				i--;
			};
		}
	}
	
	//load/save
	public void save(DataOutputStream saveStream) throws IOException {
		saveStream.writeInt(quests.size());
		for(int i=0; i < quests.size(); i++) {
			Quest q = (Quest)quests.elementAt(i);
			q.save(saveStream);
		}
	}

	public void load(DataInputStream loadStream) throws IOException {
		int num = loadStream.readInt();
		for(int i=0; i < num; i++) {
			Quest q = null;
			int type = loadStream.readInt();
			// Tags 1, 2 and 3 map to the Rat King, Dungeon Overlord and monster-count quests.
			if(type == 1) {
				q = new KillTheRatKing();
			} else if(type == 2) {
				q = new KillDungeonOverlordQuest();
			} else if(type == 3) {
				q = new KillMonstersQuest();
			}
			// Reads whatever the quest wrote after its tag.
			q.load(loadStream);
			quests.addElement(q);
		}		
	}
}
