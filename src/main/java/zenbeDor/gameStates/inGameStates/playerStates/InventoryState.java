/*
 * Top-level inventory menu that shows current weight against capacity and opens a category
 * sub-menu for the chosen item type. Each label maps to a fixed category number passed to
 * InventorySubMenu.
 */
package zenbeDor.gameStates.inGameStates.playerStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates.InventorySubMenu;

public class InventoryState extends MenuState {

	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {
		if (selectedLineText.equals("Back")) {
			StateManager.getInstance().popState();
		} else if (selectedLineText.equals("Weapons")) {
			StateManager.getInstance().pushState(new InventorySubMenu(1));
		} else if (selectedLineText.equals("Armours")) {
			StateManager.getInstance().pushState(new InventorySubMenu(2));
		} else if (selectedLineText.equals("Potions")) {
			StateManager.getInstance().pushState(new InventorySubMenu(4));
		} else if (selectedLineText.equals("Other")) {
			StateManager.getInstance().pushState(new InventorySubMenu(5));
		} else if (selectedLineText.equals("Rings and Amulets")) {
			StateManager.getInstance().pushState(new InventorySubMenu(3));
		} else if (selectedLineText.equals("Scrolls and Books")) {
			StateManager.getInstance().pushState(new InventorySubMenu(6));
		}
		setSelectedAbsoluteLine(2);
	}
	
	/**
	 * Cycles the exit and enter hooks each time the menu becomes active again, such as after a
	 * sub-menu is popped.
	 */
	protected void onReactivation() {
		onExit();
		onEnter();
	}

	protected void onInitialize() {
		Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
		
		addMenuItem("Capacity : " + inventory.getInventoryWeight() + "/" + inventory.getMaxWeight(), 16777215);
		addMenuItem(null);
		addMenuItem("Back", 16777215);
		addMenuItem(null);
		addMenuItem("Weapons");
		addMenuItem("Armours");
		addMenuItem("Potions");
		addMenuItem("Scrolls and Books");
		addMenuItem("Other");
		
		setSelectedAbsoluteLine(2);
		// Lines below 2 cannot be selected, which keeps the capacity line out of reach.
		setMinimumAbsoluteLineAllowed(2);
	}

}
