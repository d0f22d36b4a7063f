/*
 * Shows the actions for one inventory slot and carries out the chosen one on the player unit.
 * onInitialize builds a header with quantity and full name, then Back and only the actions the
 * item allows; onSelect dispatches on the chosen line's text, so the labels in both methods must
 * match exactly. Most actions pop this menu, returning to InventorySubMenu, whose reactivation
 * rebuilds its list.
 */
package zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.UnitsManager;

public class ItemMenu extends MenuState {

    /**
     * Slot shown by this menu; its quantity also ends the drop-all loop.
     */
    private ItemInventorySlot inventorySlot;

    public ItemMenu(ItemInventorySlot inventorySlot) {
        this.inventorySlot=inventorySlot;
    }

    protected void onSelect(String selectedLineText,int selectedAbsoluteLineNumber){
        if (selectedLineText.equals("Back")){
            StateManager.getInstance().popState();
        }else if (selectedLineText.equals("View Item")){
            Item item=this.inventorySlot.getItem();
            StateManager.getInstance().pushState(item.getItemDescriptionState());
        }else if (selectedLineText.equals("Equip Item")){
            UnitsManager.getInsance().getPlayerUnit().getWearedItemsManager().wear(this.inventorySlot.getItem());
            StateManager.getInstance().popState();
        }else if (selectedLineText.equals("Unequip Item")){
            UnitsManager.getInsance().getPlayerUnit().getWearedItemsManager().unwearItem(this.inventorySlot.getItem());
            StateManager.getInstance().popState();
        }else if (selectedLineText.equals("Drop Item")){
            Item item=this.inventorySlot.getItem();
            // A worn item is taken off first; the item unwearItem returns is what goes to
            // removeItem, and whatever removeItem returns is what is put on the player's cell.
            if (item.isWeared()){
                item=UnitsManager.getInsance().getPlayerUnit().getWearedItemsManager().unwearItem(item);
            }
            //remove item from inventory:
            item=UnitsManager.getInsance().getPlayerUnit().getInventory().removeItem(item);
            //and add to current cell
            Cell unitsCell=UnitsManager.getInsance().getPlayerUnit().getUnitsCell();
            unitsCell.addItem(item);
            StateManager.getInstance().popState();
        }else if (selectedLineText.equals("Drop All Items")){
            Item orgItem=this.inventorySlot.getItem();
            Item item=null;
            //if item is weared, then unwear
            while (orgItem.isWeared()){
                UnitsManager.getInsance().getPlayerUnit().getWearedItemsManager().unwearItem(orgItem);
            }

            Cell unitsCell=UnitsManager.getInsance().getPlayerUnit().getUnitsCell();
            // Relies on removeItem lowering this same slot's quantity: with quantity 3 the loop
            // removes and drops three items, then stops at 0.
            while (inventorySlot.getQuantity()!=0){

                item=UnitsManager.getInsance().getPlayerUnit().getInventory().removeItem(orgItem);
                unitsCell.addItem(item);
            }
            StateManager.getInstance().popState();
        }else if (selectedLineText.equals("Use Item")){
            Item item=this.inventorySlot.getItem();
            IItemUseAction useItemAction=item.getUseItemAction();
            // doAction reports success; on false nothing is removed and this menu stays open.
            if (useItemAction.doAction(UnitsManager.getInsance().getPlayerUnit())){
                //use has success so then remove item and close states:
                UnitsManager.getInsance().getPlayerUnit().getInventory().removeItem(item);
                // Closes every state above the dungeon, this menu and the category list among them,
                // before the result message is shown.
                StateManager.getInstance().popState(StateManager.getInstance().size() - 1);
                //additionaly push message
                MessageState ms=new MessageState();
                ms.setAlign(2);
                ms.addText(useItemAction.getExitMessage());
                StateManager.getInstance().pushState(ms);
            }
        }
        this.setSelectedAbsoluteLine(2);
    }

    protected void onInitialize(){
        this.addMenuItem(""+this.inventorySlot.getQuantity()+" : "+this.inventorySlot.getItem().getPrefix()+this.inventorySlot.getItem().getName()+this.inventorySlot.getItem().getPostfix(),16777215);
        this.addMenuItem(null);
        this.addMenuItem("Back");
        this.addMenuItem(null);
        this.addMenuItem("View Item");
        // Equip, Unequip and Use are offered only for identified items; a wearable item is never
        // offered Use, even if it is also usable.
        if (this.inventorySlot.getItem().isIdentified()){
            if (this.inventorySlot.getItem().isWearable()){
                if (!this.inventorySlot.getItem().isWeared()){
                    this.addMenuItem("Equip Item");
                }else{
                    this.addMenuItem("Unequip Item");
                }
            }else if (this.inventorySlot.getItem().isUsable()){
                this.addMenuItem("Use Item");
            }
        }
        this.addMenuItem("Drop Item");
        // A single item needs only Drop Item, so Drop All appears from quantity 2 up.
        if (this.inventorySlot.getQuantity()>1){
            this.addMenuItem("Drop All Items");
        }
        this.setSelectedAbsoluteLine(2);
        this.setMinimumAbsoluteLineAllowed(2);
    }
}
