/*
 * Menu for spending the hero's level-up points, read through getLevel2, on six stats. buildMenu
 * places the point count, Back, Help and the stat rows at fixed indexes, and onCommand maps the
 * selected index back to a stat. The item order and the input numbers must stay in step.
 */
package unnamed;

public final class LevelUpMenu extends MenuScreen
{

	protected final void onCommand(String command, int input) 
	{
		
		//назад
		if (input == 2) {ScreenNavigator.getInstance().pop(); return;}
		
		Player me = TurnManager.getInstance().getOwner();
		HeroStats is = (HeroStats)me.getWorld();
		// With no points left, Help and every stat choice are redirected to Back.
		if (is.getLevel2() == 0) {selectIndex(2);return;}
		
		if (input == 3) {//помощь	
			
			MessageBox mb = new MessageBox();
			
			mb.addColoredLine("Прочность", 0xFFFFFF);
			mb.addLine("Влияет на урон в ближнем бою и вес");
			mb.addLine(null);
			mb.addColoredLine("Ловкость", 0xFFFFFF);
			mb.addLine("Влияет на защиту");
			mb.addLine(null);
			mb.addColoredLine("Быстрота", 0xFFFFFF);
			mb.addLine("Влияет на атаку");
			mb.addLine(null);
			mb.addColoredLine("Изобр.", 0xFFFFFF);
			mb.addLine("Влияет на атаку и защиту и немного влияет на поиск секретных мест и снятие ловушек");
			mb.addLine(null);
			mb.addColoredLine("Живучесть", 0xFFFFFF);
			mb.addLine("Влияет на количество здоровья");
			mb.addLine(null);
			mb.addColoredLine("Магия", 0xFFFFFF);
			mb.addLine("Влияет на количество маны");
			
			ScreenNavigator.getInstance().show(mb);
			
			return;
			
		}//if (input == 3)
		
		StatValue value = null;
		
		// Indexes 5 to 10 match the six stat rows from buildMenu, in the same order.
		if (input == 5) value = is.getDurability();
		else if (input == 6) value = is.getStrength();
		else if (input == 7) value = is.getAgility();
		else if (input == 8) value = is.getIntellect();
		else if (input == 9) value = is.getVitality();
		else if (input == 10) value = is.getMagic();
		
	
		
		value.addBase(1);
		is.setLevel2(is.getLevel2() - 1);
		// Rebuilds the items so the labels show the new point count and stat values. The cursor
		// then stays on the same stat unless the points have run out.
		release();
		init();
		if (is.getLevel2() == 0) {selectIndex(2);return;}
		selectIndex(input);
		
	}//onCommand

	protected final void buildMenu() 
	{
		Player me = TurnManager.getInstance().getOwner();
		HeroStats is = (HeroStats)me.getWorld();
		
		
		addItemWithValue("Опыт :" + is.getLevel2(), 0xFFFFFF);
		addItem(null);
		addItem("Назад");
		addItem("Помощь");
		addItem(null);
		addItem("Сила :" + is.getDurability().toString());
		addItem("Ловкость :" + is.getStrength().toString());
		addItem("Быстрота :" + is.getAgility().toString());
		addItem("Изобр :" + is.getIntellect().toString());
		addItem("Живучесть :" + is.getVitality().toString());
		addItem("Магия : " + is.getMagic().toString());
		setVisibleRows(2);
		
		selectIndex(2);
	}

}
