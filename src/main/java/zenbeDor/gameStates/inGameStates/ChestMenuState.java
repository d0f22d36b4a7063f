/*
 * Shows a locked chest's key prompt. It counts the key items in the player's inventory and offers
 * Open only when there is at least one. Opening removes the first key slot's item, strips the
 * chest's decorator and enter action, and fills the cell with a count of random items from
 * randomBetween(1, 5). It then runs the cell's enter action for the player and records the chest's
 * id in the current level's opened-chest list.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.FastMath;
import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.items.InventoryIterator;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.objectActions.ChestAction;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;

public class ChestMenuState extends MenuState {

    private Cell chestCell;

    public ChestMenuState(Cell chestCell) {
	this.chestCell = chestCell;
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
		    chestCell.getCellDisplayStrategy().setPostDecorator(null);
		    // The action is fetched before the cell's copy is cleared because its id is still
		    // needed for the record added at the end.
		    ChestAction action = (ChestAction) chestCell
			    .getOnEnterAction();
		    chestCell.setOnEnterAction(null);
		    StateManager.getInstance().popState();

		    // give the player some random items
		    int numOfItems = FastMath.randomBetween(1, 5);
		    for (int i = 0; i < numOfItems; i++) {
			// A roll above 90 on randomBetween(0, 100) takes the magical branch, whose item starts
			// unidentified if it is magical; other rolls add a plain item built from the player's
			// level.
			if (FastMath.randomBetween(0, 100) > 90) {
			    Item item = ItemFactory.makeMagicalItem(ItemFactory
				    .getItem(p.getLevel()));
			    if (item.isMagical())
				item.setIdentified(false);
			    chestCell.addItem(item);
			} else {
			    chestCell.addItem(ItemFactory.getItem(p.getLevel()));
			}
		    }
		    chestCell.executeOnEnterAction(p);
		    LevelData currentLevelData = LevelManager.getInstance()
			    .getCurrentLevelData();
		    Vector numberOfLockedChestsOpenedIDs = currentLevelData
			    .getNumberOfLockedChestsOpenedIDs();
		    numberOfLockedChestsOpenedIDs.addElement(new Integer(action
			    .getId()));
		    // Breaking here stops the scan after the first key slot, so only that one removal
		    // happens per opening.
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
	    // Quantities are summed, so a slot holding three keys counts as 3.
	    if (current.getItem().getSubType() == 16)
		keyNum += current.getQuantity();
	}

	addMenuItem("This chest needs key!");
	addMenuItem("You have " + keyNum + " keys");
	addMenuItem(null);
	addMenuItem("Back");
	if (keyNum != 0)
	    addMenuItem("Open");

	// A minimum of 3 keeps the cursor off the two information lines and the spacer, and it starts
	// on Back.
	setMinimumAbsoluteLineAllowed(3);
	setSelectedAbsoluteLine(3);

    }

}
