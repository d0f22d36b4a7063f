/*
 * Menu shown at a locked door. buildMenu totals the keys in the turn manager's player inventory
 * and offers the open entry only when that total is nonzero. Opening uses the first key stack
 * found: it removes that item, deactivates the door controller, adds the controller's delay value
 * to the current tile's item ids, closes this screen and re-enables the field of view.
 */
package unnamed;

public final class KeyDoorScreen extends MenuScreen {
    
    private DoorController owner;
    
    public KeyDoorScreen(DoorController controller) {
        owner = controller;
    }
    
    protected void onCommand(String key, int value) {
        if (key.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else if (key.equals("Открыть")) { 
            Player player = TurnManager.getInstance().getOwner();
            EntryCursor cursor = new EntryCursor(player.getInventory(), 0);
            while (cursor.advance()) {
                ItemStack item = cursor.current();
                // subtype 16 marks a key
                if (item.getItem().getSubtype() == 16) {
                    player.getInventory().removeItem(item.getItem());
                    owner.setActive(false);
                    MapChunk chunk = MapStack.getInstance().getCurrentTile();
                    chunk.getItemIds().addElement(new Integer(owner.getDelay()));
                    ScreenNavigator.getInstance().pop();
                    FieldOfView.setEnabled(true);
                    return;
                }
            }
        }
    }
    
    protected void buildMenu() {
        Player player = TurnManager.getInstance().getOwner();
        EntryCursor cursor = new EntryCursor(player.getInventory(), 0);
        int keycount = 0;
        while (cursor.advance()) {
            ItemStack item = cursor.current();
            if (item.getItem().getSubtype() == 16) {
                keycount += item.getCount();
            }
        }
        addItem("Этой двери нужен ключ!");
        // keycount sums stack counts, so two key stacks of 3 and 1 show 4.
        addItem("У тебя есть" + keycount + " keys");
        addItem(null);
        addItem("Назад");
        if (keycount != 0) {
            addItem("Открыть");
        }
        // Key scrolling skips the three rows before index 3 (two text lines and the blank), and
        // the cursor starts on the back entry at index 3.
        setVisibleRows(3);
        selectIndex(3);
    }
}
