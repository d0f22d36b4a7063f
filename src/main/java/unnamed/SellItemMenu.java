/*
 * Menu for one inventory slot that lets the player view the item or sell it for gold scaled by
 * sellRatio. Choosing "Sell Item" swaps this menu for a yes/no dialog whose answer reaches
 * onConfirm. A yes there pays the player and removes the item from the session player's inventory
 * and from the inventory the menu was built on.
 */
package unnamed;

public final class SellItemMenu extends Menu implements ConfirmListener {

	private ItemStack slot;
	private Item item;
	private Inventory inventory;
	/**
	 * Multiplier applied to the item's value to get the sale price; the product is truncated to
	 * int.
	 */
	private float sellRatio;

	public SellItemMenu(Inventory inventory, int selected, float sellRatio)
	{
		this.inventory = inventory;
		slot = inventory.getStack(selected);
		item = slot.getItem();
		this.sellRatio = sellRatio;
	}

	protected final void selectOption(String option, int index)
	{
		if(option.equals("Back"))
		{
			ScreenManager.getInstance().popScreen();
		}
		else if(option.equals("View Item"))
		{
			ScreenManager.getInstance().pushScreen(item.buildTooltip());
		}
		else if(option.equals("Sell Item"))
		{
			ConfirmDialog confirmDialog = new ConfirmDialog("Sell", "Yes", "No");
			// The quoted price uses getDisplayValue: for example 125 with a ratio of 0.5 gives
			// 62.5, shown as 62.
			confirmDialog.setMessage("Do you want to sell "+item.getPrefix()+item.getName()+item.getSuffix()+" for "+((int)(item.getDisplayValue() * sellRatio))+" gold?");
			PlayerStats stats = (PlayerStats)GameSession.getInstance().getPlayer().getCreature();
			confirmDialog.setMessage("Your gold : "+stats.getGold());
			confirmDialog.setListener(this);
			ScreenManager.getInstance().popScreen();
			ScreenManager.getInstance().pushScreen(confirmDialog);
		}

		setSelected(0);
	}

	protected final void populateMenu()
	{
		addColoredItem("Back", 0xffffff);
		addItem(null);
		addItem("View Item");
		addItem("Sell Item");
	}

	public final void onConfirm(String comment, boolean answer)
	{
		if (answer)
		{
			PlayerStats stats = (PlayerStats)GameSession.getInstance().getPlayer().getCreature();
			Item slotItem = slot.getItem();
			// The payment uses computeValue times sellRatio, truncated toward zero before it is
			// added to the gold.
			stats.setGold(stats.getGold() + (int)(item.computeValue() * sellRatio));

			// When isFlagD is set, the item reference is replaced by what the shop's swap returns,
			// and that returned item is what gets removed below.
			if (item.isFlagD())
			{
				item = GameSession.getInstance().getPlayer().getShop().swap(item);
			}
			Inventory inventory = GameSession.getInstance().getPlayer().getInventory();
			inventory.removeItem(item);
			// This removal uses the slot's current item, read at the start of this method.
			this.inventory.removeItem(slotItem);
		}
	}
}
