/*
 * Shows a locked door's key prompt with the player's key count and offers Open only when that
 * count is nonzero. Opening removes the first key slot's item, marks the door open, records its id
 * in the current level's list of doors opened with keys, pops this menu and asks for visibility to
 * be recalculated.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.model.FogOfWarUtils;
import zenbeDor.gameData.items.InventoryIterator;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;

public class DoorMenuState extends MenuState {
    private Door door;

    public DoorMenuState(Door door) {
	this.door = door;
    }

    protected void onSelect(String selectedLineText,
	    int selectedAbsoluteLineNumber) {
	if (selectedLineText.equals("Back")) {
	    StateManager.getInstance().popState();
	} else if (selectedLineText.equals("Open")) {

	    Player p = UnitsManager.getInsance().getPlayerUnit();

	    // use the key
	    InventoryIterator invIterator = new InventoryIterator(p
		    .getInventory(), 0);
	    while (invIterator.findNext()) {
		ItemInventorySlot current = invIterator.getCurrent();
		if (current.getItem().getSubType() == 16) {
		    p.getInventory().removeItem(current.getItem());
		    door.setClosed(false);
		    // add information that this door was opened with a key
		    LevelData currentLevelData = LevelManager.getInstance()
			    .getCurrentLevelData();
		    Vector openedDoorsWithKeyIDs = currentLevelData
			    .getOpenedDoorsWithKeyIDs();
		    openedDoorsWithKeyIDs.addElement(new Integer(door.getId()));
		    // The menu is popped before the visibility flag is raised, and the loop breaks
		    // straight after, so only the first key slot is used.
		    StateManager.getInstance().popState();
		    // force the visibility to be recalculated
		    FogOfWarUtils.setRecalculateVisability(true);
		    break;
		}
	    }

	}

    }

    protected void onInitialize() {

	Player p = UnitsManager.getInsance().getPlayerUnit();

	// let's get key count
	InventoryIterator invIterator = new InventoryIterator(p.getInventory(),
		0);
	int keyNum = 0;
	while (invIterator.findNext()) {
	    ItemInventorySlot current = invIterator.getCurrent();
	    // Items of subtype 16 count as keys here and in onSelect, with slot quantities summed.
	    if (current.getItem().getSubType() == 16)
		keyNum += current.getQuantity();
	}

	addMenuItem("This door needs key!");
	addMenuItem("You have " + keyNum + " keys");
	addMenuItem(null);
	addMenuItem("Back");
	if (keyNum != 0)
	    addMenuItem("Open");

	setMinimumAbsoluteLineAllowed(3);
	setSelectedAbsoluteLine(3);

    }

}
