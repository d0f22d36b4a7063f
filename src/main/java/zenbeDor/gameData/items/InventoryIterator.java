/*
 * Steps through an Inventory's slots whose item type equals a given code, starting before the
 * first slot at index -1. Call findNext before getCurrent, which returns null until a match is
 * found; rewind starts over. Only a slot position is stored, so adding or removing slots between
 * calls shifts what it points at.
 */
package zenbeDor.gameData.items;

public class InventoryIterator {

    private Inventory inventory;
    private int currentIndex;
    private int searchedType;

    public InventoryIterator(Inventory inventory, int searchedType) {
        this.inventory = inventory;
        this.searchedType = searchedType;
        currentIndex = -1;
    }

    public boolean findNext() {
        int temp = currentIndex;
        for (int i = currentIndex + 1; i < inventory.getNumberOfItemSlots(); i++) {
            ItemInventorySlot itemSlot = inventory.getItemSlot(i);
            if (itemSlot.getItem().getType() == searchedType) {
                temp = i;
                break;
            }
        }
        if (temp != currentIndex) {
            currentIndex = temp;
            return true;
        } else {
            return false;
        }
    }

    public ItemInventorySlot getCurrent() {
        if (currentIndex != -1) {
            return inventory.getItemSlot(currentIndex);
        } else {
            return null;
        }
    }

    public void rewind() {
        currentIndex = -1;
    }

}
