/*
 * Menu for one inventory slot that lets the player view the item or pay to identify it. The stack
 * and its item are taken from the given inventory at construction. Choosing "Identify Item" either
 * shows a not-enough-gold box or swaps this menu for a yes/no dialog. The dialog's answer reaches
 * onConfirm, which charges the price, removes the item from both inventories and adds it back to
 * the player's inventory marked identified.
 */
package unnamed;

public final class IdentifyItemMenu extends Menu implements ConfirmListener {

	private ItemStack slot;
	private Item item;
	private Inventory inventory;
	public IdentifyItemMenu(Inventory inventory, int selected, float sellRatio)
	{
		this.inventory = inventory;
		slot = inventory.getStack(selected);
		item = slot.getItem();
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
		else if(option.equals("Identify Item"))
		{
			PlayerStats stats = (PlayerStats)GameSession.getInstance().getPlayer().getCreature();
			// The price is the item's computeValue; gold equal to the price is enough, since only
			// a strictly smaller amount is refused: 50 gold against a price of 50 reaches the
			// dialog.
			int value = item.computeValue();
			if (stats.getGold() < value)
			{
				MessageBox messageBox = new MessageBox();
				messageBox.setAlignment(2);
				messageBox.addLine("You don't have enough gold");
				messageBox.addLine("Identification price : "+value);
				messageBox.addLine("Your gold : "+stats.getGold());
				ScreenManager.getInstance().pushScreen(messageBox);
			}
			else
			{
				ConfirmDialog confirmDialog = new ConfirmDialog("ID", "Yes", "No");
				confirmDialog.setMessage("Do you want to identify "+item.getPrefix()+item.getName()+item.getSuffix()+" for "+value+" gold?");
				confirmDialog.setMessage("Your gold : "+stats.getGold());
				confirmDialog.setListener(this);
				// The menu is popped before the dialog is pushed, so the dialog takes its place on
				// the screen stack.
				ScreenManager.getInstance().popScreen();
				ScreenManager.getInstance().pushScreen(confirmDialog);
			}
		}

		// After any choice the cursor goes back to the first entry, "Back".
		setSelected(0);
	}

	protected final void populateMenu()
	{
		addColoredItem("Back", 0xffffff);
		addItem(null);
		addItem("View Item");
		addItem("Identify Item");
	}

	public final void onConfirm(String comment, boolean answer)
	{
		if (answer)
		{
			PlayerStats stats = (PlayerStats)GameSession.getInstance().getPlayer().getCreature();
			Item slotItem = slot.getItem();
			// The price is computed again here from the same item that the dialog quoted.
			int value = item.computeValue();

			stats.setGold(stats.getGold() - value);
			Inventory inventory = GameSession.getInstance().getPlayer().getInventory();
			inventory.removeItem(item);
			this.inventory.removeItem(slotItem);
			// Both copies are taken out first, and the item goes back into the player's inventory
			// once it is marked.
			item.setIdentified(true);
			inventory.addItem(item);
		}
	}
}
