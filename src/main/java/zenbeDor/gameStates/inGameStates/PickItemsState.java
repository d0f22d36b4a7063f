/*
 * Loot screen for the items lying in the player's cell. onInitialize copies them into a private
 * Inventory with no weight cap and lists one line per slot under Back and Take All. Gold is
 * credited straight to the player's gold. Other single items open PickItemsViewState, which shares
 * the same Inventory, so its changes show when this list is rebuilt on reactivation. Every item
 * moved to the player is also removed from the cell, keeping the cell and the copy in step.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

public class PickItemsState extends MenuState {

	
	/**
	 * Count of cell items read at initialization.
	 */
	private int itemsNum;
	private Inventory inv;
	
	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Back")){
			StateManager.getInstance().popState();
		}else if(selectedLineText.equals("Take All")){
			Inventory playersInv = UnitsManager.getInsance().getPlayerUnit().getInventory();
			boolean wasItemPicked = true;
			// Passes repeat until one moves nothing; an item the player cannot carry is put back
			// into the copy so it stays listed.
			while(wasItemPicked){
				wasItemPicked = false;
				for(int i=0;i<inv.getNumberOfItemSlots();i++){
					ItemInventorySlot invSlot = inv.getItemSlot(i);
					Item item = invSlot.getItem();
					item = inv.removeItem(item);
					if(item.getType() == 6){//gold item
						PlayerStatus ps = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
						// The item's subtype is the amount added to the player's gold.
						ps.setGold(ps.getGold()+item.getSubType());
						UnitsManager.getInsance().getPlayerUnit().getUnitsCell().removeItem(item);
						wasItemPicked = true;
					}else if(playersInv.addItem(item)==false){
						inv.addItem(item);
					}else{
						UnitsManager.getInsance().getPlayerUnit().getUnitsCell().removeItem(item);	
						wasItemPicked = true;
					}
				}
			}
			
			// Closes when everything was taken; otherwise tells the player the rest did not fit.
			if(inv.getNumberOfItemSlots()==0){
				StateManager.getInstance().popState();
			}else{
				MessageState ms = new MessageState();
				ms.setAlign(2);
				ms.addText("You can't take more items");
				StateManager.getInstance().pushState(ms);
			}
		}else{
			int slot = selectedAbsoluteLineNumber-3;
			ItemInventorySlot invSlot = inv.getItemSlot(slot);
			Item item = invSlot.getItem();
			if(item.getType() == 6){//gold item
				item = inv.removeItem(item);
				PlayerStatus ps = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
				ps.setGold(ps.getGold()+item.getSubType());
				UnitsManager.getInsance().getPlayerUnit().getUnitsCell().removeItem(item);
			}else{
				StateManager.getInstance().pushState(new PickItemsViewState(inv,item));
			}
			if(inv.getNumberOfItemSlots()==0){
				StateManager.getInstance().popState();
			}else{
				onReactivation();
			}
		}
		
	}
	
	protected void onReactivation() {
		onExit();
		onEnter();
	}
	protected void onInitialize() {
		Vector items = UnitsManager.getInsance().getPlayerUnit().getUnitsCell().getItems();
		
		inv = new Inventory();
		
		// With the cap at Integer.MAX_VALUE, weight does not limit what the copy can hold.
		inv.setMaxWeight(Integer.MAX_VALUE);
		
		itemsNum = items.size();
		
		if(itemsNum==0)
			StateManager.getInstance().popState();
		
		for(int i=0;i<items.size();i++){
			inv.addItem(((Item)items.elementAt(i)));
		}
		
		addMenuItem("Back",0xFFFFFF);
		addMenuItem("Take All");
		addMenuItem(null);
		
		for(int i=0;i<inv.getNumberOfItemSlots();i++){
			ItemInventorySlot invSlot = inv.getItemSlot(i);
			if(invSlot.getItem().isMagical() == false){
				addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix());
			}else{
				// Magical items are drawn in blue, 0x3333FF.
				addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix(),0x3333FF);
			}
		}
		
		
	}

}
