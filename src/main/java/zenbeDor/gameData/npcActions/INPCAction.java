/*
 * Declares the single execute() callback that every NPC action implements.
 */
package zenbeDor.gameData.npcActions;

public interface INPCAction{
    public void execute();
}
