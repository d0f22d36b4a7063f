/*
 * Runs the herbalist's menu: buying potions from a shared static stock or selling the player's own
 * potions, each through a pushed ListOfItemsState, with Back popping this menu. The stock is built
 * on the first onInitialize, rebuilt when the frame time since the last build is over 120000, and
 * dropped by resetItems.
 */
package zenbeDor.gameStates.inGameStates.npcStates;

import gameEngine.FPS;
import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.InventoryIterator;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.inGameStates.npcStates.shop.ListOfItemsState;

public class HerbalistState extends MenuState{
	
	/**
	 * Holds five potions at the player's level when built; null means it is not built yet.
	 */
	private static Inventory potionsInventory;
	
	private static long inventoryCreationTime;
	
	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {

		if (selectedLineText.equals("Back")){
			StateManager.getInstance().popState();
		}
		else if (selectedLineText.equals("Buy Potions")){
			StateManager.getInstance().pushState(new ListOfItemsState(potionsInventory, true));
		}
		else if (selectedLineText.equals("Sell Potions")){
			Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
			// 5 selects potion items
			InventoryIterator iterator = new InventoryIterator(inventory, 5);
			Inventory invCopy = new Inventory();
			// Each matching slot's item is added once per unit of quantity, so the list shows one
			// entry per potion.
			while(iterator.findNext()){
				ItemInventorySlot invSlot = iterator.getCurrent();
				for (int i = 0; i < invSlot.getQuantity(); i++){
					invCopy.addItem(invSlot.getItem());
				}
			}
			StateManager.getInstance().pushState(new ListOfItemsState(invCopy, false));
		}
		
		setSelectedAbsoluteLine(0);
	}	

	@Override
	protected void onInitialize() {
		addMenuItem("Back", 0xFFFFFF);
		addMenuItem(null);
		addMenuItem("Buy Potions");
		addMenuItem("Sell Potions");
		
		if (potionsInventory == null){
			
			inventoryCreationTime = FPS.getFrameTime();
			potionsInventory = new Inventory();
			potionsInventory.setMaxWeight(Integer.MAX_VALUE);
			for (int i = 0; i < 5; i++){
				potionsInventory.addItem(ItemFactory.getPotion(UnitsManager.getInsance().getPlayerUnit().getLevel()));
			}
			
		} else {
			
			//Inventories are recreated every 2 min
			if(FPS.getFrameTime() - inventoryCreationTime > 120000){

				// An elapsed time of exactly 120000 keeps the old stock; the base time is reset
				// before rebuilding.
				inventoryCreationTime = FPS.getFrameTime();
				potionsInventory = new Inventory();
				potionsInventory.setMaxWeight(Integer.MAX_VALUE);
				for (int i = 0; i < 5; i++){
					potionsInventory.addItem(ItemFactory.getPotion(UnitsManager.getInsance().getPlayerUnit().getLevel()));
				}
					
			}
		}		
	}
	
	/**
	 * The next onInitialize after this call takes the first-build branch.
	 */
	static public void resetItems(){
		potionsInventory = null;
	}

}
