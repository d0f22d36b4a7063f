package zenbeDor.gameData.items;

//zalazaca itema i ilosc tych itemow
//jest uzywany w ekwipunku gracza - czyli wszystkie itemy w ekwipunku sa zapisane za pomoca tej klasy
public class ItemInventorySlot {
    private Item item;
    private int quantity;

    /**
     * A slot is made for its first item, so quantity starts at one, and each call changes it by
     * one.
     */
    public ItemInventorySlot(Item item){
        this.item = item;
        this.quantity = 1;
    }

    public Item getItem(){
        return this.item;
    }

    public int getQuantity(){
        return this.quantity;
    }

    //zwiekszenie ilosci itemow
    public void addOneItem(){
        quantity++;
    }

    public void removeOneItem(){
        quantity--;
    }
}
