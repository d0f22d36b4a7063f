package zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.InventoryIterator;
import zenbeDor.gameData.items.ItemInventorySlot;
import zenbeDor.gameData.units.UnitsManager;

public class InventorySubMenu extends MenuState {
     /**
      * Category selectors for the constructor; onInitialize translates each into iterator codes,
      * and a value matching none of them gives an empty list and the no-items message.
      */
     public static final int WEAPONS=1;
    public static final int ARMOURS=2;
    public static final int RINGS_AND_AMULETS=3;
    public static final int POTIONS=4;
    public static final int OTHER=5;
    public static final int SCROLLS_AND_BOOKS=6;

    /**
     * Slots in the order their lines were added; index i belongs to menu line i+2.
     */
    private Vector itemsInCategory=new Vector();
    private int viewedType;

    public InventorySubMenu(int viewedType) {
        this.viewedType=viewedType;
    }
    protected void onSelect(String selectedLineText,int selectedAbsoluteLineNumber){
        if (selectedAbsoluteLineNumber==0){
            StateManager.getInstance().popState();
        }else{
            StateManager.getInstance().pushState(new ItemMenu((ItemInventorySlot)itemsInCategory.elementAt(selectedAbsoluteLineNumber-2)));
            this.setSelectedAbsoluteLine(0);
        }
    }

    protected void onReactivation(){
        // onInitialize only appends, so without this clear the old slots would stay in front and
        // line numbers would point at the wrong slots.
        this.itemsInCategory.removeAllElements();
        reinitialize();
    }

    protected void onInitialize(){
        Inventory inventory=UnitsManager.getInsance().getPlayerUnit().getInventory();
        Vector iterators=new Vector();
        //find all iterators for type
        if (this.viewedType==WEAPONS){
            InventoryIterator iterator=new InventoryIterator(inventory,1);
            iterators.addElement(iterator);
        }else if (this.viewedType==ARMOURS){
            InventoryIterator iterator=new InventoryIterator(inventory,2);
            iterators.addElement(iterator);
        }else if (this.viewedType==RINGS_AND_AMULETS){
            InventoryIterator iterator=new InventoryIterator(inventory,3);
            iterators.addElement(iterator);
            iterator=new InventoryIterator(inventory,4);
            iterators.addElement(iterator);
        }else if (this.viewedType==POTIONS){
            InventoryIterator iterator=new InventoryIterator(inventory,5);
            iterators.addElement(iterator);
        }else if (this.viewedType==SCROLLS_AND_BOOKS){
            InventoryIterator iterator=new InventoryIterator(inventory,7);
            iterators.addElement(iterator);
            iterator=new InventoryIterator(inventory,8);
            iterators.addElement(iterator);
        }else if (this.viewedType==OTHER){
            InventoryIterator iterator=new InventoryIterator(inventory,0);
            iterators.addElement(iterator);
        }

        //add items
        addMenuItem("Back",16777215);
        addMenuItem(null);
        for (int it=0;it<iterators.size();it++){
            InventoryIterator iterator=(InventoryIterator)iterators.elementAt(it);
            while (iterator.findNext()){
                ItemInventorySlot invSlot=iterator.getCurrent();
                this.itemsInCategory.addElement(invSlot);
                // Worn state is tested first, so a worn magical item takes the worn form; unworn
                // magical items get their own second argument and the rest get none.
                if (invSlot.getItem().isWeared()){
                    addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix(),16776960);
                }else{
                    if (!invSlot.getItem().isMagical()){
                        addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix());
                    }else{
                        addMenuItem(""+invSlot.getQuantity()+" : "+invSlot.getItem().getPrefix()+invSlot.getItem().getName()+invSlot.getItem().getPostfix(),3355647);
                    }
                }
            }
        }

        //if there are no iteerator items:
        if (this.itemsInCategory.size()==0){
            //return to parent menu:
            StateManager.getInstance().popState();
            //and push mesage
            MessageState ms=new MessageState();
            // This menu has already been popped, so the message takes its place and closing it
            // lands on the parent menu.
            ms.setAlign(2);
            ms.addText("No items in this category");
            StateManager.getInstance().pushState(ms);
        }
    }



}
