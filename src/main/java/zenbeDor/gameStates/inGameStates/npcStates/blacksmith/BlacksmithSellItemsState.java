/*
 * Shows the blacksmith's sell menu. Picking a category builds a new Inventory holding the player's
 * items of that category and pushes a ListOfItemsState in sell mode over it. getInventory reads
 * the player's inventory through UnitsManager and walks it with one InventoryIterator per item
 * type code. It adds every unit it finds to the new Inventory, so the list screen works on that
 * separate Inventory object.
 */
package zenbeDor.gameStates.inGameStates.npcStates.blacksmith;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.InventoryIterator;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.inGameStates.npcStates.shop.ListOfItemsState;

/**
 * Blacksmith- what you want to sell will be sold
 */
public class BlacksmithSellItemsState extends MenuState
{
	/**
	 * These are category selectors for getInventory, not the type codes passed to
	 * InventoryIterator. For example, RINGS_AND_AMULETS maps to codes 3 and 4, and OTHER maps to
	 * code 0.
	 */
	private final static int WEAPONS = 1;	
	private final static int ARMOURS = 2;
	private final static int RINGS_AND_AMULETS = 3;	
	private final static int OTHER = 5;
	private final static int ALL = 6;

	/**
	 * Matches the selected line by its exact text. Each category line pushes the list in sell mode
	 * (false), and Back pops this menu.
	 */
	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber)
	{
		if (selectedLineText.equals("Back"))
		{
			StateManager.getInstance().popState();
		}
		else if (selectedLineText.equals("Weapons"))
		{
			StateManager.getInstance().pushState(new ListOfItemsState(getInventory(WEAPONS),false));
		}
		else if (selectedLineText.equals("Armours"))
		{
			StateManager.getInstance().pushState(new ListOfItemsState(getInventory(ARMOURS),false));
		}
		else if (selectedLineText.equals("Other"))
		{
			StateManager.getInstance().pushState(new ListOfItemsState(getInventory(OTHER),false));
		}
		else if (selectedLineText.equals("Rings and Amulets"))
		{
			StateManager.getInstance().pushState(new ListOfItemsState(getInventory(RINGS_AND_AMULETS),false));
		}
		else if (selectedLineText.equals("All Items"))
		{
			StateManager.getInstance().pushState(new ListOfItemsState(getInventory(ALL),false));
		}
		setSelectedAbsoluteLine(0);
	}

	protected void onInitialize()
	{
		addMenuItem("Back",0xffffff);
		addMenuItem(null); //space

		addMenuItem("All Items");
		addMenuItem("Weapons");
		addMenuItem("Armours");
		addMenuItem("Other");
	}
	
	/**
	 * Collects one iterator per type code for the chosen category, then drains them in list order
	 * into a new Inventory. An unknown viewedType yields no iterators and an empty Inventory,
	 * which ListOfItemsState reports as having no items.
	 */
	private Inventory getInventory(int viewedType)
	{
		Inventory inventory = UnitsManager.getInsance().getPlayerUnit().getInventory();
		
		Vector iterators = new Vector();//InventoryIterator				
		if(viewedType == WEAPONS)
		{
			InventoryIterator iterator = new InventoryIterator(inventory,1);			
			iterators.addElement(iterator);
		}
		else if(viewedType == ARMOURS)
		{
			InventoryIterator iterator = new InventoryIterator(inventory,2);			
			iterators.addElement(iterator);
		}
		else if(viewedType == RINGS_AND_AMULETS)
		{
			InventoryIterator iterator = new InventoryIterator(inventory,3);			
			iterators.addElement(iterator);
			iterator = new InventoryIterator(inventory,4);			
			iterators.addElement(iterator);
		}
		else if(viewedType == OTHER)
		{
			InventoryIterator iterator = new InventoryIterator(inventory,0);			
			iterators.addElement(iterator);
		}
		else if(viewedType == ALL)
		{
			// All Items chains the codes 1, 2, 3, 4 and 0 in that order, so items are added
			// grouped by type.
			InventoryIterator iterator = new InventoryIterator(inventory,1);			
			iterators.addElement(iterator);
			iterator = new InventoryIterator(inventory,2);			
			iterators.addElement(iterator);
			iterator = new InventoryIterator(inventory,3);			
			iterators.addElement(iterator);
			iterator = new InventoryIterator(inventory,4);			
			iterators.addElement(iterator);
			iterator = new InventoryIterator(inventory,0);			
			iterators.addElement(iterator);
		}
				
		Inventory invCopy = new Inventory();
		
		//filling inventory
		for(int it = 0;it<iterators.size();it++)
		{
			InventoryIterator iterator = (InventoryIterator)iterators.elementAt(it);			
			while(iterator.findNext())//until end
			{
				ItemInventorySlot invSlot = iterator.getCurrent();
				// addItem is called once per unit, so a slot with quantity 3 leads to three
				// addItem calls with the same item.
				for(int i = 0;i<invSlot.getQuantity();i++)
				{
					invCopy.addItem(invSlot.getItem());//add item to inventory n-times
				}								
			}
		}
		
		return invCopy;
	}
}
