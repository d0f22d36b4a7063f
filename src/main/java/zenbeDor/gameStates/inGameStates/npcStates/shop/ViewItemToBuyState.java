/*
 * Detail screen for one shop slot: it can show the item's description or buy the item, optionally
 * equipping it at once. A Buy choice checks gold, then replaces this screen with a Yes/No
 * OptionState named after the choice. doResponse matches that name and moves gold and the item
 * between the shop Inventory and the player.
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
 * View item to buy state
 */
public class ViewItemToBuyState extends MenuState implements IResponseListener
{
	/**
	 * item is the slot's item. After Buy and Equip it is replaced by the object from clone_2 that
	 * ends up in the player's inventory.
	 */
	private Item item;
	private ItemInventorySlot invSlot;
	private Inventory items;
	
	/**
	 * index is a slot index into inventory, as ListOfItemsState derives it from the menu line.
	 */
	public ViewItemToBuyState(Inventory inventory,int index)
	{
		this.items = inventory;
		this.invSlot = inventory.getItemSlot(index);
		this.item = invSlot.getItem();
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
		else if (selectedLineText.equals("Buy") || selectedLineText.equals("Buy and Equip"))
		{
			//pushing yes\no option
			PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();			
			
			// Gold is checked only here; doResponse subtracts the price without checking again.
			int price = item.getPrice();
			
			if(status.getGold()<price)
			{
				MessageState ms = new MessageState();
				ms.setAlign(2);
				ms.addText("You don't have enough gold");
				ms.addText("Item price : "+price);
				ms.addText("Your gold : "+status.getGold());
				StateManager.getInstance().pushState(ms);
				
			}
			else
			{
				OptionState os = new OptionState(selectedLineText,"Yes","No");			
				os.addText("Do you want to "+selectedLineText.toLowerCase()+" "+item.getPrefix()+item.getName()+item.getPostfix()+" for "+item.getPrice()+" gold?");	
				os.addText("Your gold : "+status.getGold());
				os.setResponseListener(this);				
				// This screen is popped before the question is pushed, so answering returns to the
				// screen below. This object still receives the answer as listener.
				StateManager.getInstance().popState();
				StateManager.getInstance().pushState(os);
			}
		}
		setSelectedAbsoluteLine(2);
	}

	/**
	 * Lines are 0 name, 1 spacer, 2 Back, 3 spacer, 4 View Item, 5 Buy, and 6 Buy and Equip, which
	 * appears only for wearable, identified items.
	 */
	protected void onInitialize()
	{
		addMenuItem(""+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix(), 0xffffff);
		addMenuItem(null); //space
		addMenuItem("Back", 0xffffff);
		
		addMenuItem(null); //space
		addMenuItem("View Item");		
		
		addMenuItem("Buy");
		if(item.isWearable() && item.isIdentified())
		{
			addMenuItem("Buy and Equip");
		}
		setMinimumAbsoluteLineAllowed(2);//skip two lines to back
		setSelectedAbsoluteLine(2);
	}
	
	/**
	 * name is the OptionState name set in onSelect, that is, the chosen line's text. A No answer
	 * changes nothing.
	 */
	public void doResponse(String name, boolean yes)
	{
		if(name.equals("Buy"))
		{
			if(yes)
			{
				PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
				status.setGold(status.getGold()-item.getPrice());
				Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
				// The player gets the object from clone_2, while the listed item is removed from
				// the shop Inventory.
				Item it = item.clone_2();
				inventory.addItem(it);			
				items.removeItem(item);
			}
		}
		else 
		if(name.equals("Buy and Equip"))
		{
			if(yes)
			{
				PlayerStatus status = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
				status.setGold(status.getGold()-item.getPrice());
				Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
				// Here the shop item is removed first, then item is reassigned, so the object
				// added and worn is the one the player now holds.
				items.removeItem(item);
				item = item.clone_2();
				inventory.addItem(item);
				UnitsManager.getInsance().getPlayerUnit().getWearedItemsManager().wear(item);				
			}
		}
	}
}
