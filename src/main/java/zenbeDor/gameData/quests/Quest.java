/*
 * Base for quests driven by QuestList, which calls addToLevel as levels are built and forwards
 * kills, item drops and pickups. Returning true from an event method marks the quest done and
 * removes it. save must write the integer type tag first, because QuestList.load reads that tag to
 * choose the subclass.
 */
package zenbeDor.gameData.quests;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.units.Unit;

public abstract class Quest 
{
	public abstract String getName();
	public abstract void makeDescritpion(MessageState ms);
	//adding items to dungeon level
	public abstract void addToLevel(DungeonModel model, int region, int level);
	//on player kill
	public abstract boolean onKill(Unit killedUnit);
	//on item drop and pick
	public abstract boolean onItemDrop(Item item);
	public abstract boolean onItemPick(Item item);
	
	/**
	 * The stream is already past the type tag, so only quest-specific data is read here.
	 */
	abstract void load(DataInputStream loadStream) throws IOException;
	abstract void save(DataOutputStream saveStream) throws IOException;
}
