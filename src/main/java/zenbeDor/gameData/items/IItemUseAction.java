package zenbeDor.gameData.items;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.units.Unit;

public interface IItemUseAction {

    // Works for spellbook, scrolles and potions
    public boolean doAction(Unit user);
	public void getDescription(MessageState ms);
    public int getPriceForItem();
    // return string to show on exit
    // "You drink the dexterity potion" or "Youused the scroll to raise your strength"
    public String getExitMessage();
    void load(DataInputStream loadStream) throws IOException;
    /**
     * Item.load reads a short action code before calling load, and Item.save writes none, so save
     * must begin by writing that code as a short.
     */
    void save(DataOutputStream saveStream) throws IOException;
}
