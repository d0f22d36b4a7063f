/*
 * Lists the current player's spells of one school chosen by the category label: attack is school
 * 1, boost school 2 and other school 3. An unrecognized label gives an empty list. Picking a spell
 * pushes a SpellMenu2 for it.
 */
package unnamed;

import java.util.Vector;

public final class SpellCategoryMenu extends MenuScreen {
	private Vector spells = new Vector();
	
	public SpellCategoryMenu(String category) {
		SpellBook2 spellBook = TurnManager.getInstance().getOwner().getSkills();
		
		if(category.equals("Атака Заклинанием")) {
			for(int i = 0; i < spellBook.size(); i++) {
				Spell spell = spellBook.getSpell(i);
				
				if(spell.getSchool() == 1) {
					spells.addElement(spell);
				}
			}
		} else if(category.equals("Повышение Заклинания")) {
			for(int i = 0; i < spellBook.size(); i++) {
				Spell spell = spellBook.getSpell(i);
				
				if(spell.getSchool() == 2) {
					spells.addElement(spell);
				}
			}
		} else if(category.equals("Другие Заклинания")) {
			for(int i = 0; i < spellBook.size(); i++) {
				Spell spell = spellBook.getSpell(i);
				
				if(spell.getSchool() == 3) {
					spells.addElement(spell);
				}
			}
		}
	}

	protected final void onCommand(String command, int index) {
		if(command.equals("Назад")) {
			ScreenNavigator.getInstance().pop();
		} else {
			// Rows are "Назад", a blank row, then the spells in list order, so subtracting 2 maps
			// a row to its spell: row 2 is the first spell.
			Spell spell = (Spell)spells.elementAt(index - 2);
			
			ScreenNavigator.getInstance().push(new SpellMenu2(spell));
		}
		
		// The cursor returns to row 0 after either command.
		selectIndex(0);
	}

	protected final void buildMenu() {
		// With no spells, this screen is popped and replaced by a message box saying the category
		// has none.
		if(spells.isEmpty()) {
			MessageBox empty = new MessageBox();
			empty.addLine("Нет заклинаний в этой категории");
			empty.setAlignment(2);
			
			ScreenNavigator.getInstance().pop();
			ScreenNavigator.getInstance().push(empty);
		} else {
			addItemWithValue("Назад", 0xffffff);
			addItem((String)null);
			
			int totalEnergy = TurnManager.getInstance().getOwner().getWorld().getStats().getMana();
			
			for(int i = 0; i < spells.size(); i++) {
				Spell spell = (Spell)spells.elementAt(i);
				
				// A spell costing more mana than the player has is shown in red but stays listed
				// and selectable.
				if(totalEnergy < spell.getManaCost()) {
					addItemWithValue(spell.getName(), 0xff0000);
				} else {
					addItem(spell.getName());
				}
			}
		}
	}
}
