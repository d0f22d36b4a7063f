/*
 * Shows one item found in another inventory and lets the player view it or move it into the turn
 * owner's inventory.
 */
package unnamed;

public final class ItemScreen extends MenuScreen {
  private Item item;
  private Inventory inventory;

  public ItemScreen(Inventory inventory, Item item) {
    this.inventory = inventory;
    this.item = item;
  }

  protected final void onCommand(String cmd, int index) {
    if (cmd.equals("Back")) {
      ScreenNavigator.getInstance().pop();
    } else if (cmd.equals("View Item")) {
      ScreenNavigator.getInstance().push(item.buildDescription());
    } else if (cmd.equals("Take")) {
      Inventory targ = TurnManager.getInstance().getOwner().getInventory();
      // The item returned by removeItem is what gets added to the owner's inventory and removed
      // from the owner's ground items.
      item = inventory.removeItem(item);
      targ.addItem(item);
      TurnManager.getInstance().getOwner().getGroundItems().removeItem(item);
      ScreenNavigator.getInstance().pop();
    }
    selectIndex(2);
  }

  protected final void buildMenu() {
    addItemWithValue("" + item.getPrefix() + item.getName() + item.getSuffix(), 0x00FFFFFF);
    addItem(null);
    addItemWithValue("Back", 0x00FFFFFF);
    addItem(null);
    addItem("Take");
    addItem("View Item");
    setVisibleRows(2);
    // Rows are title, blank, Back, blank, Take, View Item, so index 2 selects Back.
    selectIndex(2);
  }
}
