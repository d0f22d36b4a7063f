/*
 * Equipment menu that shows the inventory's weight against its capacity, a Back entry and item
 * category entries. A chosen category pushes a CategoryScreen with that category's number, and
 * Back pops this screen.
 */
package unnamed;

/**
 * 
 * Класс для вызова меню экипировки
 * Категории вещей, передаваемые в CategoryScreen:
 *
 * 1 - оружие
 * 2 - доспехи
 * 3 - кольца и амулеты
 * 4 - зелья
 * 5 - другое
 * 6 - свитки и книги
 * 
 */
public final class EquipmentMenu extends MenuScreen {


	/**
	 * Commands are matched by exact label text; a label with no match only resets the selection.
	 */
	protected final void onCommand(String command, int index) {
		
		if( command.equals( "Назад" )  )		{ ScreenNavigator.getInstance().pop(); }
		else if(command.equals("Оружие")){ ScreenNavigator.getInstance().push(new CategoryScreen(1));}
		else if(command.equals("Доспехи")){
			ScreenNavigator.getInstance().push(new CategoryScreen(2));}
		else if(command.equals("Зелья"))
		{ScreenNavigator.getInstance().push(new CategoryScreen(4));}
		else if(command.equals("Другое"))
		{ScreenNavigator.getInstance().push(new CategoryScreen(5));}
		else if(command.equals("Кольца и Амулеты"))
		{ScreenNavigator.getInstance().push(new CategoryScreen(3));}
		else if(command.equals("Свитки и книги"))
		{ScreenNavigator.getInstance().push(new CategoryScreen(6));}
		// After any command the cursor returns to index 2, the Back row.
		selectIndex(2);
	}
	
	protected final void onShown() {
    	// release is called before init every time the screen is shown, so the rows are rebuilt
    	// rather than added again on top of the old ones.
    	release();
		init();
    }

	protected final void buildMenu() {
		Inventory inv = TurnManager.getInstance().getOwner().getInventory();
		// Row 0 reads, for example, "Емкость :12/40". The null rows at indices 1 and 3 put Back at
		// index 2 and the categories from index 4 on.
		addItemWithValue("Емкость :"+inv.getWeight()+"/"+inv.getCapacity(),0x00FFFFFF);
		addItem((String)null);
		addItemWithValue( "Назад",0x00FFFFFF);
		addItem((String)null);
		addItem("Оружие");
		addItem("Доспехи");	
		addItem("Зелья");
		addItem("Свитки и книги");
		addItem("Другое");
		selectIndex(2);
		setVisibleRows(2);
	}
}
