/*
 * Detail screen for identifying one listed item for gold. It shows the description or, if the
 * player can pay, replaces itself with a Yes/No question. doResponse charges the price, drops the
 * entry from the listed Inventory and puts the item back into the player's inventory marked
 * identified.
 */
package zenbeDor.gameStates.inGameStates.npcStates.shop;

import gameEngine.state.IResponseListener;
import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

/**
 * View item to identify state
 * (identifier)
 */
public class ViewItemToIdentifyState extends MenuState implements IResponseListener
{
	private ItemInventorySlot invSlot;
	private Item item;
	private Inventory items;
	private float identifyFactor;
		
	public ViewItemToIdentifyState(Inventory inventory,int index,float identifyFactor)
	{
		this.items = inventory;
		invSlot = inventory.getItemSlot(index);
		item = invSlot.getItem();
		this.identifyFactor =identifyFactor;
	}

	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber)
	{
		if (selectedLineText.equals("Back"))
		{
			StateManager.getInstance().popState();
		}
		else if (selectedLineText.equals("View Item"))
		{
			StateManager.getInstance().pushState(item.getItemDescriptionState());
		}
		else if (selectedLineText.equals("Identify Item"))
		{
			//pushing yes\no option
			PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
									
			// The identification price is the item's plain price. doResponse charges the same
			// value without a second gold check.
			int price = item.getPrice();
			
			if(status.getGold()<price)
			{
				MessageState ms = new MessageState();
				ms.setAlign(2);
				ms.addText("You don't have enough gold");
				ms.addText("Identification price : "+price);
				ms.addText("Your gold : "+status.getGold());
				StateManager.getInstance().pushState(ms);
				
			}
			else
			{
				OptionState os = new OptionState("ID","Yes","No");			
				os.addText("Do you want to identify "+item.getPrefix()+item.getName()+item.getPostfix()+" for "+price+" gold?");	
				os.addText("Your gold : "+status.getGold());
				os.setResponseListener(this);				
				// This screen is popped before the question appears, so answering returns to the
				// list while this object still handles the reply.
				StateManager.getInstance().popState();
				StateManager.getInstance().pushState(os);
			}
		}
		setSelectedAbsoluteLine(0);
	}

	protected void onInitialize()
	{
		addMenuItem("Back", 0xffffff);
		addMenuItem(null); //space

		addMenuItem("View Item");
		addMenuItem("Identify Item");
	}
	
	/**
	 * take gold, identify item
	 */
	public void doResponse(String name, boolean yes)
	{
		// Any positive answer runs this branch; the name "ID" is not checked.
		if(yes)
		{
			PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
			// Read from the slot again so the listed entry is removed by the object the slot
			// holds.
			Item copy_item = invSlot.getItem();//for removing from the listed items			
			int price = item.getPrice();
			
			status.setGold(status.getGold()-price);
			
			//re-add to the player inventory as identified
			Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
			// The item is taken out before its identified flag changes and added back afterwards,
			// so the player's inventory receives it in identified form.
			inventory.removeItem(item);			
			items.removeItem(copy_item);
			item.setIdentified(true);
			inventory.addItem(item);
		}		
	}
}
