/*
 * Lists an Inventory's item slots with a price on each line and opens a detail screen for the
 * chosen slot, in buy, sell or identify mode. Each detail screen receives the same Inventory and a
 * slot index, so it can act on the listed items. When this state becomes active again it is
 * restarted through onExit and onEnter.
 */
package zenbeDor.gameStates.inGameStates.npcStates.shop;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

/**
 * List of items(to buy, to sell) state
 */
public class ListOfItemsState extends MenuState
{
	private Inventory itemList;
	/**
	 * 0 is buy, 1 is sell and 2 is identify. Any other value shows prices of 0 and opens nothing
	 * on selection.
	 */
	private int buySellIdentify = 0;
	/**
	 * Sell lines show getSellPrice times 0.8, truncated, so a sell price of 13 lists as 10g. The
	 * same factor is passed to ViewItemToSellState.
	 */
	private float sellFactor = 0.8f;
	private float identifyFactor = 1f;
	
	/**
	 * Buy / Sell
	 * @param inventory
	 * @param toBuy
	 */
	public ListOfItemsState(Inventory inventory,boolean toBuy)
	{
		itemList = inventory;
		if(toBuy)buySellIdentify = 0;
		else if(!toBuy)buySellIdentify = 1;
	}
	/**
	 * To buy, to sell, to identify
	 * @param inventory
	 * @param buySellIdentify
	 */
	public ListOfItemsState(Inventory inventory,int buySellIdentify)
	{
		itemList = inventory;
		this.buySellIdentify = buySellIdentify;
	}

	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber)
	{
		if (selectedLineText.equals("Back"))
		{
			StateManager.getInstance().popState();
		}
		else
		{
			if(buySellIdentify == 0)
			{
				StateManager.getInstance().pushState(new ViewItemToBuyState(itemList,selectedAbsoluteLineNumber-4));			
			}
			else 
			if(buySellIdentify == 1)
			{
				StateManager.getInstance().pushState(new ViewItemToSellState(itemList,selectedAbsoluteLineNumber-4,sellFactor));			
			}
			else 
			if(buySellIdentify == 2)
			{
				StateManager.getInstance().pushState(new ViewItemToIdentifyState(itemList,selectedAbsoluteLineNumber-4,identifyFactor));			
			}
		}
		setSelectedAbsoluteLine(2);
	}
	
	/**
	 * Running onExit and onEnter again on reactivation lets the gold line and slot list be built
	 * anew after a pushed screen changed them.
	 */
	protected void onReactivation()
	{
		onExit();
		onEnter();
	}

	protected void onInitialize()
	{
		// An empty list removes this state and shows a message in its place, so no item line can
		// be selected.
		if (itemList.getNumberOfItemSlots()==0)
		{
			StateManager.getInstance().popState();
			
			MessageState ms = new MessageState();
			ms.setAlign(2);
			ms.addText("No items in this category");
			StateManager.getInstance().pushState(ms);
			
		}
		else
		{
			PlayerStatus ps = ((PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus());
			addMenuItem("Gold : "+ps.getGold(), 0xffffff);
			addMenuItem(null); //space
			addMenuItem("Back",0xffffff);			
		
			if(itemList.getNumberOfItemSlots()!=0)addMenuItem(null);
			int price = 0;
	
			for (int i = 0; i < itemList.getNumberOfItemSlots(); i++)
			{
				ItemInventorySlot invSlot = itemList.getItemSlot(i);
				if(buySellIdentify == 0)
				{
					price = invSlot.getItem().getPrice();
				}
				else 
				if(buySellIdentify == 1)
				{
					price = (int)(invSlot.getItem().getSellPrice()*sellFactor);
				} 
				else 
				if(buySellIdentify == 2)
				{
					price = (int)(invSlot.getItem().getPrice()*identifyFactor);
				}
				
				// Equipped items are shown in yellow, unequipped magical ones in blue and the rest
				// in the default colour. Each line reads quantity, then prefix, name and postfix,
				// then the price in gold.
				if (invSlot.getItem().isWeared() == false)
				{
					if (invSlot.getItem().isMagical() == false)
					{					
						addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix()+" - "+price+"g");
					}
					else
					{
						addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix()+" - "+price+"g", 0x3333FF);
					}
				}
				else
				{
					addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix()+" - "+price+"g", 0xFFFF00);
				}
			}

			setMinimumAbsoluteLineAllowed(2);//skip two lines to back
			setSelectedAbsoluteLine(2);
		}
	}
}
