/*
 * A shop menu whose entries open item lists for buying, or a separate screen for selling. The four
 * stock lists are static, so they outlive any single screen and every instance shares them.
 * buildMenu fills them on first use and refills them once enough frame time has passed; clearCache
 * drops them so the next build starts fresh. Weapons, armor and unknown items are generated for
 * the current depth of the TurnManager owner; keys are not depth-based.
 */
package unnamed;

public final class ShopScreen extends MenuScreen
{
	private static Inventory weaponList;
	private static Inventory armorList;
	private static Inventory unknownItemList;
	private static Inventory keyList;
	private static long lastRefreshTime;
	
	/**
	 * Dispatches on the exact label text added in buildMenu, so renaming an entry there needs the
	 * same change here. The buy entries pass true to ItemMenu, while the sell entry opens ShopMenu
	 * instead.
	 */
	protected final void onCommand(String command, int value) {
		if (command.equals("Назад"))
			ScreenNavigator.getInstance().pop();
		else if (command.equals("Купить оружие"))
			ScreenNavigator.getInstance().push(new ItemMenu(ShopScreen.weaponList, true));
		else if (command.equals("Купить Броню"))
			ScreenNavigator.getInstance().push(new ItemMenu(ShopScreen.armorList, true));
		else if (command.equals("Купить Неизвестные элементы"))
			ScreenNavigator.getInstance().push(new ItemMenu(ShopScreen.unknownItemList, true));
		else if (command.equals("Купить Ключ"))
			ScreenNavigator.getInstance().push(new ItemMenu(ShopScreen.keyList, true));
		else if (command.equals("Продажа товаров"))
			ScreenNavigator.getInstance().push(new ShopMenu());
		// After any command, the highlight returns to the first entry, which is the back entry.
		this.selectIndex(0);
	}
	
	protected final void buildMenu() {
		this.addItemWithValue("Назад", 16777215);
		this.addItem((String)null);
		this.addItem("Купить оружие");
		this.addItem("Купить Броню");
		this.addItem("Купить Неизвестные элементы");
		this.addItem("Купить Ключ");
		this.addItem("Продажа товаров");
		// Only weaponList is tested. That is enough because it is assigned together with the other
		// three here and cleared together in clearCache.
		if (ShopScreen.weaponList == null) {
			// Stamping the time here starts the restock interval from the first stocking.
			ShopScreen.lastRefreshTime = FrameLimiter.getLastFrameTime();
			ShopScreen.weaponList = new Inventory();
			ShopScreen.weaponList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				final Item item = LootGenerator.createWeapon(TurnManager.getInstance().getOwner().getDepth());
				ShopScreen.weaponList.addItem(item);
			}
			ShopScreen.armorList = new Inventory();
			ShopScreen.armorList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				final Item item = LootGenerator.createArmor(TurnManager.getInstance().getOwner().getDepth());
				ShopScreen.armorList.addItem(item);
			}
			ShopScreen.keyList = new Inventory();
			ShopScreen.keyList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				final Item item = LootGenerator.createKeyItem();
				ShopScreen.keyList.addItem(item);
			}
			ShopScreen.unknownItemList = new Inventory();
			ShopScreen.unknownItemList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				// A coin flip picks weapon or armor. applyRandomStats is applied and the item is
				// marked unidentified, so this list mixes both kinds.
				if (MathUtil.random.nextInt(2) == 0) {
					final Item item = LootGenerator.applyRandomStats(LootGenerator.createWeapon(TurnManager.getInstance().getOwner().getDepth()));
					item.setIdentified(false);
					ShopScreen.unknownItemList.addItem(item);
				}
				else {
					final Item item = LootGenerator.applyRandomStats(LootGenerator.createArmor(TurnManager.getInstance().getOwner().getDepth()));
					item.setIdentified(false);
					ShopScreen.unknownItemList.addItem(item);
				}
			}
		}
		// restock after two minutes
		else if (FrameLimiter.getLastFrameTime() - ShopScreen.lastRefreshTime > 120000L) {
			// The timer resets at each restock, so the next one needs another full interval. This
			// block repeats the first-time stocking and replaces every list.
			ShopScreen.lastRefreshTime = FrameLimiter.getLastFrameTime();
			ShopScreen.weaponList = new Inventory();
			ShopScreen.weaponList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				final Item item = LootGenerator.createWeapon(TurnManager.getInstance().getOwner().getDepth());
				ShopScreen.weaponList.addItem(item);
			}
			ShopScreen.armorList = new Inventory();
			ShopScreen.armorList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				final Item item = LootGenerator.createArmor(TurnManager.getInstance().getOwner().getDepth());
				ShopScreen.armorList.addItem(item);
			}
			ShopScreen.keyList = new Inventory();
			ShopScreen.keyList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				final Item item = LootGenerator.createKeyItem();
				ShopScreen.keyList.addItem(item);
			}
			ShopScreen.unknownItemList = new Inventory();
			ShopScreen.unknownItemList.setCapacity(Integer.MAX_VALUE);
			for (int i = 0; i < 5; ++i) {
				if (MathUtil.random.nextInt(2) == 0) {
					final Item item = LootGenerator.applyRandomStats(LootGenerator.createWeapon(TurnManager.getInstance().getOwner().getDepth()));
					item.setIdentified(false);
					ShopScreen.unknownItemList.addItem(item);
				}
				else {
					final Item item = LootGenerator.applyRandomStats(LootGenerator.createArmor(TurnManager.getInstance().getOwner().getDepth()));
					item.setIdentified(false);
					ShopScreen.unknownItemList.addItem(item);
				}
			}
		}
	}
	
	/**
	 * Nulling all four makes the next buildMenu take the first-time branch and reset
	 * lastRefreshTime.
	 */
	public static void clearCache() {
		ShopScreen.weaponList = null;
		ShopScreen.armorList = null;
		ShopScreen.keyList = null;
		ShopScreen.unknownItemList = null;
	}
}
