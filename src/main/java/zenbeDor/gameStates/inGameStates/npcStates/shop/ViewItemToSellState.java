/*
 * Shows a shop menu for one item the player can sell, and completes the sale through a yes/no
 * prompt. Choosing "Sell Item" replaces this state with an OptionState whose listener is this
 * object, so doResponse runs after this state has already been popped. The prompt and the payout
 * use the same truncated price: sellPrice times sellFactor, cast to int.
 */
package zenbeDor.gameStates.inGameStates.npcStates.shop;

import gameEngine.state.IResponseListener;
import gameEngine.state.MenuState;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

public class ViewItemToSellState extends MenuState implements IResponseListener{

	/**
	 * view one item in inventory
	 */
	private ItemInventorySlot invSlot;
	/**
	 * Can be replaced in doResponse by the value unwearItem returns; the slot's own item is read
	 * separately for removal from items.
	 */
	private Item item;
	private Inventory items;
	/**
	 * Multiplier on the item's sell price; the product is truncated, so a price of 15 at 0.5 pays
	 * 7 gold.
	 */
	private float sellFactor;

	/**
	 * @param index
	 * index of item in within its category (weapon, armor etc)
	 */
	public ViewItemToSellState(Inventory itemList, int index, float sellFactor) {
		items = itemList;
		this.invSlot = itemList.getItemSlot(index);
		this.item = invSlot.getItem();	
		this.sellFactor = sellFactor;
	}

	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {
		if (selectedLineText.equals("Back")) {
			StateManager.getInstance().popState();
		} else if (selectedLineText.equals("View Item")) {
			StateManager.getInstance().pushState(item.getItemDescriptionState());
		} else if (selectedLineText.equals("Sell Item")) {
			OptionState optionState = new OptionState("Sell", 
					"Yes",
					"No");
			optionState.addText("Do you want to sell " +
					item.getPrefix() +
					item.getName() +
					item.getPostfix() + " for " +
					(int)(item.getSellPrice() * sellFactor) +
					" gold?");
			PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
			optionState.addText("Your gold : " +
					status.getGold());
			optionState.setResponseListener(this);
			// Popping before pushing means answering the prompt returns to the screen below this
			// one, not to this item view.
			StateManager.getInstance().popState();
			StateManager.getInstance().pushState(optionState);
		}
		setSelectedAbsoluteLine(0);
	}

	protected void onInitialize() {
		this.addMenuItem("Back", 16777215);
		this.addMenuItem(null);
		this.addMenuItem("View Item");
		this.addMenuItem("Sell Item");
	}

	public void doResponse(String name, boolean yes) {
		// selling the item
		if (yes) {
			PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
			// Read from the slot before item can be swapped by unwearItem, so the removal from
			// items uses the slot's own reference.
			Item copy_item = invSlot.getItem();
			status.setGold(status.getGold()+(int)(item.getSellPrice() * sellFactor));
			// A worn item is taken off first, and the item returned is the one removed from the
			// player's inventory.
			if (item.isWeared()) {
				item = UnitsManager.getInsance().getPlayerUnit().getWearedItemsManager().unwearItem(item);
			}
			Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
			inventory.removeItem(item);
			items.removeItem(copy_item);
		}
	}
	
}
