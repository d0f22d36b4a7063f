/*
 * Captures the stack and item at the given inventory index when built. Choosing sell closes this
 * menu and opens a yes/no dialog quoting the item's display value times priceFactor. On yes,
 * onValue adds the item's computeValue times priceFactor to the hero's experience, which the
 * dialog shows as gold. It then removes the item from the player's inventory and the original item
 * from the given inventory.
 */
package unnamed;

/**
 * Menu for viewing or selling an inventory item.
 */
public final class SellItemScreen extends MenuScreen implements ValueListener {
	
	private ItemStack slot;
	private Item item;
	private Inventory inventory;
	private float priceFactor;
	
	public SellItemScreen(Inventory inventory, int index, float priceFactor) {
		this.inventory = inventory;
		slot = inventory.getItem(index);
		item = slot.getItem();
		this.priceFactor = priceFactor;
	}

	protected void onCommand(String key, int value) 
	{
		if (key.equals("Назад")){
			ScreenNavigator.getInstance().pop();
		}
		else if (key.equals("Просмотр")) {
			MessageBox box = item.buildDescription();
			ScreenNavigator.getInstance().push(box);
		}
		else if (key.equals("Продаем (барахло)")) {
			Dialog prompt = new Dialog("Продать", "Да", "Нет");
			prompt.addText("Ты хочешь продать" + item.getPrefix() + item.getName() + item.getSuffix() + " for " 
					+ (int) (item.getDisplayValue() * priceFactor) + " gold?");
			HeroStats stats = (HeroStats) TurnManager.getInstance().getOwner().getWorld();
			prompt.addText("Твое золото :" + stats.getExperience());
			prompt.setListener(this);
			ScreenNavigator.getInstance().pop();
			ScreenNavigator.getInstance().push(prompt);
		}
		// Runs after every command; since the list is already built, this goes to
		// setPendingSelect(0).
		selectIndex(0);
	}

	protected void buildMenu() {
		addItemWithValue("Назад", 0x00FFFFFF);
		addItem((String) null);
		addItem("Просмотр");
		addItem("Продаем (барахло)");
	}
	
	public void onValue(String key, boolean value) 
	{
		if (value) {
			HeroStats stats = (HeroStats) TurnManager.getInstance().getOwner().getWorld();
			Item oldItem = slot.getItem();
			stats.setExperience(stats.getExperience() + (int) (item.computeValue() * priceFactor));
			// A sealed item is first swapped through the player's equipment, and the item that
			// swap returns is the one removed from the player's inventory.
			if (item.isSealed()) {
				item = TurnManager.getInstance().getOwner().getEquipment().swapWith(item);
			}
			Inventory inv = TurnManager.getInstance().getOwner().getInventory();
			inv.removeItem(item);
			inventory.removeItem(oldItem);
		}
	}
}
