/*
 * Keeps carried items as slots, each pairing an Item with a count, and tracks their total weight
 * against a limit. addItem and removeItem find stacks by Item.equals, adjust the weight and notify
 * the quest list of each pickup or drop. Every change to the weight or the limit recomputes
 * overloadRestPoints. save writes the slots in order, and load replays them through addItem, so
 * loading rebuilds weight and overload and fires a pickup event for each unit read.
 */
package zenbeDor.gameData.items;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenbeDor.gameData.quests.QuestList;

public class Inventory {
    private Vector items = new Vector();
    private int maxWeight=0;
    /**
     * Zero while the weight is within the limit, otherwise 1 + overload / 5. With a limit of 50, a
     * weight of 62 gives 1 + 12/5 = 3, and a weight of 51 gives 1.
     */
    private int overloadRestPoints=0;
    private int inventoryWeight = 0;

    public int getOverloadRestPoints() {
        return overloadRestPoints;
    }
    
    public void load(DataInputStream loadStream) throws IOException {
        int num = loadStream.readInt();
        for (int i = 0; i < num; i++) {
            int quantity = loadStream.readInt();
            // Item.load overwrites the type, the name and every other saved field, so these
            // constructor arguments don't survive.
            Item item = new Item("n", Item.AMULET);
            item.load(loadStream);
            // The same instance is added quantity times, so after the first pass each call finds
            // its slot by equals and adds the weight once per unit.
            while (quantity != 0) {
                addItem(item);
                quantity--;
            }
        }
    }
    
    public void save(DataOutputStream saveStream) throws IOException {
        saveStream.writeInt(items.size());
        for (int i = 0; i < items.size(); i++) {
            ItemInventorySlot slot = (ItemInventorySlot)items.elementAt(i);
            saveStream.writeInt(slot.getQuantity());
            Item item = slot.getItem();
            item.save(saveStream);
        }
    }

    /**
     * Overload is recomputed at once with the current weight, so raising the limit can clear it.
     */
    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
        int overload = inventoryWeight - getMaxWeight();
        if (overload > 0) {
            overloadRestPoints = 1 + overload / 5;
        } else {
            overloadRestPoints = 0;
        }
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public void removeAllItems() {
        items.removeAllElements();
        inventoryWeight = 0;
        overloadRestPoints = 0;
    }

    public int getNumberOfItemSlots() {
        return items.size();
    }
    
    public ItemInventorySlot getItemSlot(int index) {
        return (ItemInventorySlot) items.elementAt(index);
    }
    
    public int getInventoryWeight() {
        return inventoryWeight;
    }

    /**
     * Adds item to inventory.
     */
    public boolean addItem(Item item) {
        // The quest list hears of the pickup before the stack changes.
        QuestList.getInstance().onItemPick(item);
        inventoryWeight += item.getWeight();
        int overload = inventoryWeight - getMaxWeight();
        if (overload > 0) {
            overloadRestPoints = 1 + overload / 5;
        } else {
            overloadRestPoints = 0;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemInventorySlot invSlot = (ItemInventorySlot)items.elementAt(i);
            Item invItem = invSlot.getItem();
            if (invItem.equals(item)) {
                invSlot.addOneItem();
                return true;
            }
        }
        // if not found add it
        ItemInventorySlot slot = new ItemInventorySlot(item);
        items.addElement(slot);
        return true;
    }

    /**
     * Removes one item of this kind from inventory.
     * Return removed item.
     */
    public Item removeItem(Item item) {
        for (int i = 0; i < items.size(); i++) {
            ItemInventorySlot invSlot = (ItemInventorySlot)items.elementAt(i);
            Item invItem = invSlot.getItem();
            if (invItem.equals(item)) {
                invSlot.removeOneItem();
                if(invSlot.getQuantity()==0) items.removeElementAt(i);
                else item=item.clone_2();
                inventoryWeight -= item.getWeight();
                int overload = inventoryWeight - getMaxWeight();
                if (overload > 0) {
                    overloadRestPoints = 1 + overload / 5;
                } else {
                    overloadRestPoints = 0;
                }
                QuestList.getInstance().onItemDrop(item);
                return item;
            }
        }
        // With no equal slot, nothing changes and the argument comes back as it was passed.
        return item;
    }

}
