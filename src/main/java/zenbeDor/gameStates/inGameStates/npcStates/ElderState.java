/*
 * Runs the elder's menu: healing for gold, buying and selling scrolls and spellbooks, identifying
 * items and, from level 2, a gamble game. On entry it first checks the Rat King quest record to
 * hand out a follow-up quest, then builds the menu and the two static shop stocks. The two stocks
 * share one creation time and are rebuilt together. The sell and identify choices build a fresh
 * Inventory from the player's items and pass it to ListOfItemsState. Heal asks through an
 * OptionState whose answer comes back to doResponse, which rechecks hit points and gold before
 * charging.
 */
package zenbeDor.gameStates.inGameStates.npcStates;

import gameEngine.FPS;
import gameEngine.state.IResponseListener;
import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.Options;
import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.InventoryIterator;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.quests.CompletedQuestsManager;
import zenbeDor.gameData.quests.KillDungeonOverlordQuest;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.inGameStates.npcStates.npcGames.RockBagGameMenuState;
import zenbeDor.gameStates.inGameStates.npcStates.shop.ListOfItemsState;

public class ElderState extends MenuState implements IResponseListener{
	
	/**
	 * Shared by every ElderState; a null scroolsInventory stands for both stocks not being built.
	 */
	private static Inventory scroolsInventory;
	private static Inventory spellBooksInventory;
	
	private static long inventoryCreationTime;
	
	/**
	 * Branches on the exact menu text, so these labels must match the ones added in onInitialize.
	 */
	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {

		if (selectedLineText.equals("Back")){
			StateManager.getInstance().popState();
		}
		else if (selectedLineText.equals("Heal")){
			PlayerStatus ps = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
			// Missing hit points; only zero counts as full health and shows the plain message
			// instead of an offer.
			int toHeal = ps.getMaxHitPoints() - ps.getHitPoints().getValue();
			if (toHeal == 0){
				MessageState ms = new MessageState();
				ms.addText("You are at full health my friend");
				ms.setAlign(2);
				StateManager.getInstance().pushState(ms);
			} else {
				OptionState op = new OptionState("Heal", "Yes", "No");
				// The price shown is 80% of the missing points, cut toward zero: 37 missing gives
				// 29.6, shown as 29.
				op.addText("Do you want to get healing for "+(int)(toHeal*0.8F));
				op.setResponseListener(this);				
				StateManager.getInstance().pushState(op);
			}
		}
		else if (selectedLineText.equals("Buy Scrolls")){
			StateManager.getInstance().pushState(new ListOfItemsState(scroolsInventory, true));
		}
		else if (selectedLineText.equals("Sell Scrolls")){
			Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
			// 7 selects scroll items
			InventoryIterator iterator = new InventoryIterator(inventory, 7);
			// A new list of the player's scroll items, with each slot's item added once per unit
			// of quantity: a slot of 3 gives three entries.
			Inventory invCopy = new Inventory();
			while(iterator.findNext()){
				ItemInventorySlot invSlot = iterator.getCurrent();
				for (int i = 0; i < invSlot.getQuantity(); i++){
					invCopy.addItem(invSlot.getItem());
				}
			}
			StateManager.getInstance().pushState(new ListOfItemsState(invCopy, false));
		}
		else if (selectedLineText.equals("Identify Items")){
			Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
			Inventory invCopy = new Inventory();
			// Scans every slot directly and keeps only those whose item is not identified, again
			// adding the item once per unit of quantity.
			for (int i = 0; i < inventory.getNumberOfItemSlots(); i++){
				ItemInventorySlot itemSlot = inventory.getItemSlot(i);
				if (!itemSlot.getItem().isIdentified()){
					for (int j = 0; j < itemSlot.getQuantity(); j++){
						invCopy.addItem(itemSlot.getItem());
					}
				}
			}
			// mode 2 opens the list for identifying items
			StateManager.getInstance().pushState(new ListOfItemsState(invCopy, 2));
		}
		else if (selectedLineText.equals("Gamble")){
			StateManager.getInstance().pushState(new RockBagGameMenuState());
		}
		else if (selectedLineText.equals("Buy Spellbooks")){
			StateManager.getInstance().pushState(new ListOfItemsState(spellBooksInventory, true));
		}
		else if (selectedLineText.equals("Sell Spellbooks")){
			Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
			// 8 selects spellbook items
			InventoryIterator iterator = new InventoryIterator(inventory, 8);
			Inventory invCopy = new Inventory();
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

		// The completed-quest data drives the follow-up: 0 means the player has not been told yet,
		// and 1 means the message was already given.
		if (CompletedQuestsManager.getInstance().isQuestCompleted("Rat King")){
			Integer data = CompletedQuestsManager.getInstance().getCompletedQuestAdditionalData("Rat King");
			Options opt = new Options();
			// On the first visit after the Rat King, this stores 1 so the message is not shown
			// again, adds the Overlord quest and pushes the message over this menu.
			if (data.intValue() == 0){
				data = new Integer(1);
				CompletedQuestsManager.getInstance().setQuestCompleted("Rat King", data);
				MessageState ms = new MessageState();
				ms.addText("You have proven your worth! You have killed the Rat King. I have opened a portal to Sigmore village, they have some problems with monsters and I think you will want  to help them.");
				QuestList.getInstance().addQuest(new KillDungeonOverlordQuest());
				StateManager.getInstance().pushState(ms);
			} else if (data.intValue() == 1 && !QuestList.getInstance().isSet("Kill the Dungeon Overlord") && opt.registered()){
				QuestList.getInstance().addQuest(new KillDungeonOverlordQuest());
			}
		}
		
		
		addMenuItem("Back", 0xFFFFFF);
		addMenuItem(null);
		
		addMenuItem("Heal");
		addMenuItem("Buy Scrolls");
		addMenuItem("Sell Scrolls");
		addMenuItem("Buy Spellbooks");
		addMenuItem("Sell Spellbooks");
		addMenuItem("Identify Items");
		// Gamble is offered from level 2 up; a level 1 player never sees the entry, so onSelect
		// never receives its text.
		if (UnitsManager.getInsance().getPlayerUnit().getLevel() > 1){
			addMenuItem("Gamble");
		}
		
		
		// Both stocks are filled in one loop, giving five scrolls and five spellbooks at the
		// player's current level.
		if (scroolsInventory == null){
			inventoryCreationTime = FPS.getFrameTime();
			scroolsInventory = new Inventory();
			scroolsInventory.setMaxWeight(Integer.MAX_VALUE);
			spellBooksInventory = new Inventory();
			spellBooksInventory.setMaxWeight(Integer.MAX_VALUE);
			for (int i = 0; i < 5; i++){
				scroolsInventory.addItem(ItemFactory.getScrolls(UnitsManager.getInsance().getPlayerUnit().getLevel()));
				spellBooksInventory.addItem(ItemFactory.getSpellBook(UnitsManager.getInsance().getPlayerUnit().getLevel()));
			}
		} else {
			//Inventories are recreated every 2 min
			if (FPS.getFrameTime() - inventoryCreationTime > 120000){
				// An elapsed time strictly over 120000 since the last build rebuilds both stocks
				// and resets the base time.
				inventoryCreationTime = FPS.getFrameTime();				
				
				scroolsInventory = new Inventory();
				scroolsInventory.setMaxWeight(Integer.MAX_VALUE);
				spellBooksInventory = new Inventory();
				spellBooksInventory.setMaxWeight(Integer.MAX_VALUE);
				for (int i = 0; i < 5; i++){
					scroolsInventory.addItem(ItemFactory.getScrolls(UnitsManager.getInsance().getPlayerUnit().getLevel()));
					spellBooksInventory.addItem(ItemFactory.getSpellBook(UnitsManager.getInsance().getPlayerUnit().getLevel()));
				}
			}
		}
		
	}

	/**
	 * Receives the answer from the Heal OptionState; a No answer or any other name does nothing.
	 */
	public void doResponse(String name, boolean yes) {
		if (name.equals("Heal")){
			if (yes){
				PlayerStatus ps = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
				// The price is worked out again from current hit points, with the same 80% rule,
				// rather than taken from the offer.
				int toHeal = ps.getMaxHitPoints() - ps.getHitPoints().getValue();
				int price = (int)(toHeal*0.8F);
				// Gold equal to the price is enough; only a smaller amount shows the message and
				// leaves hit points unchanged.
				if (ps.getGold() < price){
					MessageState ms = new MessageState();
					ms.addText("You don't have enought gold");
					ms.setAlign(2);
					StateManager.getInstance().pushState(ms);
				} else {
					// Takes the gold first, then sets hit points to the maximum.
					ps.setGold(ps.getGold()-price);
					ps.getHitPoints().setValue(ps.getMaxHitPoints());
				}
			}
		}		
	}	
	
}
