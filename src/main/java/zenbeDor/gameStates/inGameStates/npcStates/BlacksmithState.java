/*
 * Runs the blacksmith's menu: a Back entry plus four buy lists and a sell screen, where each
 * choice pushes a new state onto the StateManager stack and Back pops this one. The four shop
 * stocks are static, so every instance shares them and they outlive the menu. onInitialize builds
 * them on first use and rebuilds them once enough frame time has passed, and resetItems clears
 * them so the next onInitialize starts over. Each stock is sized by the player's level at the
 * moment it is built.
 */
package zenbeDor.gameStates.inGameStates.npcStates;

import gameEngine.FPS;
import gameEngine.FastMath;
import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.inGameStates.npcStates.blacksmith.BlacksmithSellItemsState;
import zenbeDor.gameStates.inGameStates.npcStates.shop.ListOfItemsState;

public class BlacksmithState extends MenuState{

	/**
	 * Shared stocks, where null means not built yet; onInitialize checks only weaponsInventory, so
	 * all four must be set or cleared together.
	 */
	private static Inventory weaponsInventory;
	private static Inventory armorsInventory;
	private static Inventory uiWeaponsInventory;
	private static Inventory keysInventory;
	
	/**
	 * Frame time of the last build; the rebuild test in onInitialize measures the elapsed time
	 * from here.
	 */
	private static long inventoryCreationTime;
	
	/**
	 * Matches on the exact menu text, so a label renamed in onInitialize must be renamed here too.
	 */
	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {

		if (selectedLineText.equals("Back")){
			StateManager.getInstance().popState();
		}
		else if (selectedLineText.equals("Buy Weapons")){
			StateManager.getInstance().pushState(new ListOfItemsState(weaponsInventory, true));
		}
		else if (selectedLineText.equals("Buy Armors")){
			StateManager.getInstance().pushState(new ListOfItemsState(armorsInventory, true));
		}
		else if (selectedLineText.equals("Buy Unidentified Items")){
			StateManager.getInstance().pushState(new ListOfItemsState(uiWeaponsInventory, true));
		}
		else if (selectedLineText.equals("Buy Keys")){
			StateManager.getInstance().pushState(new ListOfItemsState(keysInventory, true));
		}
		else if (selectedLineText.equals("Sell Items")){
			StateManager.getInstance().pushState(new BlacksmithSellItemsState());
		}
		setSelectedAbsoluteLine(0);
	}	

	
	
	@Override
	protected void onInitialize() {
		addMenuItem("Back", 0xFFFFFF);
		addMenuItem(null);
		addMenuItem("Buy Weapons");
		addMenuItem("Buy Armors");
		addMenuItem("Buy Unidentified Items");
		addMenuItem("Buy Keys");
		addMenuItem("Sell Items");
		
		// Only this first build and the rebuild below record the time; a stock built here is kept
		// until the elapsed check passes or resetItems runs.
		if (weaponsInventory == null){
			
			inventoryCreationTime = FPS.getFrameTime();
			weaponsInventory = new Inventory();
			weaponsInventory.setMaxWeight(Integer.MAX_VALUE);
			// Five items per stock, drawn from the factory at the player's current level; a later
			// level-up does not change a stock already built.
			for (int i = 0; i < 5; i++){
				weaponsInventory.addItem(ItemFactory.getWeapon(UnitsManager.getInsance().getPlayerUnit().getLevel()));
			}
			
			armorsInventory = new Inventory();
			armorsInventory.setMaxWeight(Integer.MAX_VALUE);
			for (int i = 0; i < 5; i++){
				armorsInventory.addItem(ItemFactory.getArmor(UnitsManager.getInsance().getPlayerUnit().getLevel()));
			}
			
			keysInventory = new Inventory();
			keysInventory.setMaxWeight(Integer.MAX_VALUE);
			for (int i = 0; i < 5; i++){
				keysInventory.addItem(ItemFactory.getKey());
			}
			
			uiWeaponsInventory = new Inventory();
			uiWeaponsInventory.setMaxWeight(Integer.MAX_VALUE);
			for (int i = 0; i < 5; i++){
				// nextInt(2) yields 0 or 1 with equal odds, so each of the five slots becomes a
				// weapon or an armor by coin flip; either way it is made magical and then marked
				// unidentified.
				if (FastMath.rand.nextInt(2) == 0){
					Item item = ItemFactory.makeMagicalItem(ItemFactory.getWeapon(UnitsManager.getInsance().getPlayerUnit().getLevel()));
					item.setIdentified(false);
					uiWeaponsInventory.addItem(item);
				} else {
					Item item = ItemFactory.makeMagicalItem(ItemFactory.getArmor(UnitsManager.getInsance().getPlayerUnit().getLevel()));
					item.setIdentified(false);
					uiWeaponsInventory.addItem(item);
				}
			}
			
		} else {
			
			//Inventories are recreated every 2 min
			if(FPS.getFrameTime() - inventoryCreationTime > 120000){

				// Reached only when the elapsed frame time is strictly over 120000: an elapsed
				// time of 120000 keeps the old stock, while 120001 lands here. The base time is
				// reset first, and then all four stocks are replaced.
				inventoryCreationTime = FPS.getFrameTime();
				weaponsInventory = new Inventory();
				weaponsInventory.setMaxWeight(Integer.MAX_VALUE);
				for (int i = 0; i < 5; i++){
					weaponsInventory.addItem(ItemFactory.getWeapon(UnitsManager.getInsance().getPlayerUnit().getLevel()));
				}

				armorsInventory = new Inventory();
				armorsInventory.setMaxWeight(Integer.MAX_VALUE);
				for (int i = 0; i < 5; i++){
					armorsInventory.addItem(ItemFactory.getArmor(UnitsManager.getInsance().getPlayerUnit().getLevel()));
				}

				keysInventory = new Inventory();
				keysInventory.setMaxWeight(Integer.MAX_VALUE);
				for (int i = 0; i < 5; i++){
					keysInventory.addItem(ItemFactory.getKey());
				}
				
				uiWeaponsInventory = new Inventory();
				uiWeaponsInventory.setMaxWeight(Integer.MAX_VALUE);
				for (int i = 0; i < 5; i++){
					if (FastMath.rand.nextInt(2) == 0){
						Item item = ItemFactory.makeMagicalItem(ItemFactory.getWeapon(UnitsManager.getInsance().getPlayerUnit().getLevel()));
						item.setIdentified(false);
						uiWeaponsInventory.addItem(item);
					} else {
						Item item = ItemFactory.makeMagicalItem(ItemFactory.getArmor(UnitsManager.getInsance().getPlayerUnit().getLevel()));
						item.setIdentified(false);
						uiWeaponsInventory.addItem(item);
					}
				}
				
			}
			
		}
		
	}

	/**
	 * Nulls all four stocks without rebuilding them; the next onInitialize then takes the
	 * first-build branch.
	 */
	static public void resetItems(){
		weaponsInventory = null;
		armorsInventory = null;
		keysInventory = null;
		uiWeaponsInventory = null;
	}
	
}
