/*
 * Holds one shared MessageBox menu: openMenu replaces it, closeMenu drops it, and a missing or
 * emptied menu counts as closed.
 */
package unnamed;

public final class MenuHolder
{

	private static MessageBox menu = null;
	public static MessageBox getMenu() {return menu;}
	public static boolean isMenuClosed()
	{
		if (menu == null) return true;
		return menu.isEmpty2();
	}//isMenuClosed

	public static void openMenu()
	{
		menu = new MessageBox();
		menu.setAlignment(0);
	}

	public static void closeMenu()
	{
		menu = null;
	}
}
