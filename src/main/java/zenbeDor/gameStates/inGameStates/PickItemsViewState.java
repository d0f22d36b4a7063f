/*
 * Detail menu for one item from the loot list, offering to view it or move it into the player's
 * inventory. The Inventory it receives is the list's own copy, so a successful Take removes the
 * item there as well as from the player's cell before popping back.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.units.UnitsManager;

public class PickItemsViewState extends MenuState{

	private Inventory inventory;
	private Item item;
	
	public PickItemsViewState(Inventory inventory, Item item) {
		super();
		this.inventory = inventory;
		this.item = item;
	}
	
	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Back")){
			StateManager.getInstance().popState();
		}else if(selectedLineText.equals("View Item")){
			StateManager.getInstance().pushState(item.getItemDescriptionState());
		}else if(selectedLineText.equals("Take")){
			Inventory playersInv = UnitsManager.getInsance().getPlayerUnit().getInventory();
			// Removing first and re-adding on failure leaves the shared copy unchanged when the
			// player's inventory refuses the item.
			item = inventory.removeItem(item);
			if(playersInv.addItem(item)==false){
				inventory.addItem(item);
				MessageState ms = new MessageState();
				ms.addText("You can't take this item");
				StateManager.getInstance().pushState(ms);
			}else{
				UnitsManager.getInsance().getPlayerUnit().getUnitsCell().removeItem(item);
				StateManager.getInstance().popState();
			}
		}
		setSelectedAbsoluteLine(2);

	}

	

	protected void onInitialize() {
		addMenuItem(""+item.getPrefix()+item.getName()+item.getPostfix(),0xFFFFFF);
		addMenuItem(null);
		addMenuItem("Back",0xFFFFFF);
		addMenuItem(null);
		addMenuItem("Take");
		addMenuItem("View Item");
		
		setMinimumAbsoluteLineAllowed(2);
		setSelectedAbsoluteLine(2);
	}

}
