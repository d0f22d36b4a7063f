/*
 * Shows one stack from a shop Inventory, with options to view it and to buy it. A buy is first
 * checked against the owner's experience, which serves as money. If the owner can pay, a
 * MenuScreen2 confirmation replaces this screen and later calls back onValue with the chosen
 * command. On confirmation, the price is subtracted from experience. The buyer gets a copy of the
 * item and the shop loses the original, and the copy is also equipped for "Купи и одень".
 */
package unnamed;

/*
 * View of one itemStack items in the Shop to allow buying them
 */
public final class ShopItemScreen extends MenuScreen implements ValueListener
{
	private Item item;
	private ItemStack equipment;
	private Inventory shop;

	public ShopItemScreen( Inventory shop, int id)
	{
		this.shop = shop;

		// The id indexes the shop's stacks; the stack and its Item are fixed here, at
		// construction.
		equipment = shop.getItem( id);
		item = equipment.getItem();
	}

	protected final void onCommand( String command, int id)
	{
		if (command.equals( "Назад"))
		{
			ScreenNavigator.getInstance().pop();
		}
		else
		if (command.equals( "Просмотр"))
		{
			ScreenNavigator.getInstance().push( item.buildDescription());
		}
		else
		if (command.equals( "Купить") || command.equals( "Купи и одень"))
		{
			HeroStats st = (HeroStats)TurnManager.getInstance().getOwner().getWorld();
			int cost = item.computeValue();
			// If the owner cannot pay, a message shows the price and the owner's balance, and no
			// confirmation is offered.
			if (st.getExperience() < cost)
			{
				MessageBox view = new MessageBox();
				view.setAlignment( 2);
				view.addLine( "У тебя нет бабла (ПОНЯЛ)");
				view.addLine( "Цена товара :" + cost);
				view.addLine( "Твоё бабло :" + st.getExperience());

				ScreenNavigator.getInstance().push( view);
			}
			else
			{
				MenuScreen2 menu = new MenuScreen2( command, "Да", "Нет");
				menu.addOption( "Хочеш? " + command.toLowerCase() + " " + item.getPrefix() + item.getName() + item.getSuffix() + " for " + item.computeValue() + " gold?");
				menu.addOption( "Твоё бабло :" + st.getExperience());
				menu.setListener( this);

				// This screen is popped before the confirmation is pushed, so after answering the
				// player returns to the screen below.
				ScreenNavigator.getInstance().pop();
				ScreenNavigator.getInstance().push( menu);
			}
		}

		// Index 2 is the "Назад" row: rows 0 and 1 are the item name and a separator.
		selectIndex( 2);
	}

	protected final void buildMenu()
	{
		addItemWithValue( "" + equipment.getItem().getPrefix() + equipment.getItem().getName() + equipment.getItem().getSuffix(), 0xFFFFFF);
		addItem( (String)null);
		addItemWithValue( "Назад", 0xFFFFFF);
		addItem( (String)null);
		addItem( "Просмотр");
		addItem( "Купить");
		// The equip option appears only for items that are both locked and identified.
		if (item.isLocked() && item.isIdentified())
		{
			addItem( "Купи и одень");
		}

		setVisibleRows( 2);

		selectIndex( 2);
	}

	public final void onValue( String command, boolean confirmed)
	{
		if (command.equals( "Купить"))
		{
			if (confirmed)
			{
				HeroStats st = (HeroStats)TurnManager.getInstance().getOwner().getWorld();
				st.setExperience( st.getExperience()-item.computeValue());

				TurnManager.getInstance().getOwner().getInventory().addItem( item.copy());
				shop.removeItem( item);
			}
		}
		else
		if (command.equals( "Купи и одень"))
		{
			if (confirmed)
			{
				HeroStats st = (HeroStats)TurnManager.getInstance().getOwner().getWorld();
				st.setExperience( st.getExperience()-item.computeValue());

				Inventory inventory = TurnManager.getInstance().getOwner().getInventory();
				// The shop removes its own instance first. item is then replaced by the copy, so
				// the inventory and the equipment both hold that same copy.
				shop.removeItem( item);
				item = item.copy();
				inventory.addItem( item);

				/*
				 * Equip the bought item
				 */
				TurnManager.getInstance().getOwner().getEquipment().applyModifier( item);
			}
		}
	}
}
