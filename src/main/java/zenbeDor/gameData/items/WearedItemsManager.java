/*
 * Tracks which inventory items a Player has on, one per slot (right hand, left hand, chest, head,
 * feet), and keeps the player's attribute modifiers in step with them. wear picks a slot from the
 * item's type and subtype, takes off whatever was there, then marks the new item as worn in the
 * inventory and adds its attribute bonuses. unwearItem runs the same steps in reverse. The slot
 * fields and the status modifiers must change together, and within this class only the two private
 * helpers touch the modifiers.
 */
package zenbeDor.gameData.items;

import zenbeDor.gameData.AttributesList;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;

public class WearedItemsManager {

    private Item rightHand;
    private Item leftHand;
    private Item chest;
    private Item head;
    private Item feet;
    private Player player;

    public WearedItemsManager(Player player) {
        this.player = player;
    }

    /**
     * Sums the defense of chest, head and feet. The left hand counts only when it holds a type 2
     * item, and the right hand never counts.
     */
    public int getSumOfArmorDefense() {
        int sum = 0;

        if (chest != null) {
            sum += chest.getDefense();
        }
        if (leftHand != null && leftHand.getType() == 2) {
            sum += leftHand.getDefense();
        }
        if (head != null) {
            sum += head.getDefense();
        }
        if (feet != null) {
            sum += feet.getDefense();
        }

        return sum;
    }

    /**
     * Type 2 items go to chest (subtypes 11 and 12), head (13), feet (14) or left hand (15), and
     * type 1 items go to the right hand. Any other type or subtype leaves every slot unchanged.
     */
    public void wear(Item item) {
        if (item.getType() == 2) {
            if (item.getSubType() == 11) // chest
            {
                wearChest(item);
            } else if (item.getSubType() == 12) {
                wearChest(item);
            } else if (item.getSubType() == 15) // shield
            {
                // A shield cannot share the hands with a two-handed weapon, so that weapon comes
                // off first.
                if (rightHand != null && rightHand.isTwoHanded()) {
                    unwearItem(rightHand);
                }
                wearLeftHand(item);
            } else if (item.getSubType() == 14) {
                wearFeet(item);
            } else if (item.getSubType() == 13) {
                wearHead(item);
            }
        } else if (item.getType() == 1) {
            // A two-handed weapon takes off whatever is in the left hand.
            if (item.isTwoHanded() && leftHand != null) {
                unwearItem(leftHand);
            }
            wearRightHand(item);
        }
    }

    private Item wearItemHelper(Item item) {
        Inventory inventory = player.getInventory();
        // The item is removed and re-added so the inventory holds it with the worn flag set. The
        // reference that removeItem returns is the one the caller stores in the slot.
        item = inventory.removeItem(item);
        item.setIsWeared(true);
        inventory.addItem(item);

        AttributesList attributesList = item.getAttributesList();
        PlayerStatus status = (PlayerStatus)player.getStatus();
        // Attribute indexes 3 to 8 feed vitality, magic, strength, dexterity, swiftness and
        // ingenuity. unwearItemHelper must subtract the same indexes so that putting on and taking
        // off cancel out.
        status.getVitality().deltaModifier(attributesList.get(3));
        status.getMagic().deltaModifier(attributesList.get(4));
        status.getStrength().deltaModifier(attributesList.get(5));
        status.getSwiftness().deltaModifier(attributesList.get(7));
        status.getDexterity().deltaModifier(attributesList.get(6));
        status.getIngenuity().deltaModifier(attributesList.get(8));
        
        return item;
    }

    private Item unwearItemHelper(Item item) {
        // An empty slot passes null, which makes this a no-op that returns null.
        if (item != null) {
            Inventory inventory = player.getInventory();
            item = inventory.removeItem(item);
            item.setIsWeared(false);
            inventory.addItem(item);

            AttributesList attributesList = item.getAttributesList();
            PlayerStatus status = (PlayerStatus)player.getStatus();
            status.getVitality().deltaModifier(-attributesList.get(3));
            status.getMagic().deltaModifier(-attributesList.get(4));
            status.getStrength().deltaModifier(-attributesList.get(5));
            status.getSwiftness().deltaModifier(-attributesList.get(7));
            status.getDexterity().deltaModifier(-attributesList.get(6));
            status.getIngenuity().deltaModifier(-attributesList.get(8));
        }
        return item;
    }

    private void wearRightHand(Item item) {
        // The old item comes off before the new one goes on, so its bonuses are removed and only
        // one item's modifiers count for the slot.
        unwearItemHelper(rightHand);
        rightHand = null;
        item = wearItemHelper(item);
        rightHand = item;
    }

    private void wearLeftHand(Item item) {
        unwearItemHelper(leftHand);
        leftHand = null;
        item = wearItemHelper(item);
        leftHand = item;
    }

    private void wearChest(Item item) {
        unwearItemHelper(chest);
        chest = null;
        item = wearItemHelper(item);
        chest = item;
    }

    private void wearHead(Item item) {
        unwearItemHelper(head);
        head = null;
        item = wearItemHelper(item);
        head = item;
    }

    private void wearFeet(Item item) {
        unwearItemHelper(feet);
        feet = null;
        item = wearItemHelper(item);
        feet = item;
    }

    public Item unwearItem(Item item) {
        if (item != null) {
            // Compares by equals against each slot in turn and clears only the first slot that
            // matches. An item in no slot is returned unchanged, with no side effects.
            if (item.equals(rightHand)) {
                item = unwearItemHelper(item);
                rightHand = null;
            } else if (item.equals(leftHand)) {
                item = unwearItemHelper(item);
                leftHand = null;
            } else if (item.equals(chest)) {
                item = unwearItemHelper(item);
                chest = null;
            } else if (item.equals(head)) {
                item = unwearItemHelper(item);
                head = null;
            } else if (item.equals(feet)) {
                item = unwearItemHelper(item);
                feet = null;
            }
        }

        return item;
    }

    public Item getLeftHand() {
        return leftHand;
    }

    public Item getRightHand() {
        return rightHand;
    }

    public Item getChest() {
        return chest;
    }

    public Item getFeet() {
        return feet;
    }

    public Item getHead() {
        return head;
    }
}
