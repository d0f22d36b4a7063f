/*
 * Lists creature names plus Exit; Exit pops this screen, and any other choice pushes a
 * StatUpgradeMenu built from the chosen name.
 */
package unnamed;

public final class BestiaryMenu extends MenuScreen
{

	protected final void onCommand(String command, int input) 
	{
		//выход
		if (command.equals("Exit")) {ScreenNavigator.getInstance().pop(); return;}
		
		ScreenNavigator.getInstance().push(new StatUpgradeMenu(command));
	}//onCommand

	protected final void buildMenu() 
	{
		addItem("Крыса");
		addItem("Крысиный яд");
		addItem("Скелет");
		addItem("Огненная Змея");
		addItem("Алый Дьявол");
		addItem("Орк лучник");
		addItem("Rotting Devil");
		addItem("Орк");
		addItem("Exit");
	}

}
