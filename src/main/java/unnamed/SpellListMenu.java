/*
 * Lists the player's spells from one category, picked by the heading string. "Attack Spells",
 * "Boost Spells" and "Other Spells" select categories 1, 2 and 3, and any other string leaves the
 * list empty. The list is filtered once, in registry order, in the constructor. populateMenu shows
 * "Back", a blank line, then one entry per spell, and selecting a spell opens a SpellMenu for it.
 */
package unnamed;

import java.util.Vector;

public final class SpellListMenu extends Menu {

	private Vector spells = new Vector();

	public SpellListMenu(String category)
	{
		SpellRegistry spellRegistry = GameSession.getInstance().getPlayer().getSpellRegistry();
		
		if(category.equals("Attack Spells"))
		{
			for(int i = 0; i < spellRegistry.size(); i++)
			{
				Spell2 spell = spellRegistry.getSpell(i);
				if(spell.getCategory() == 1)
				{
					spells.addElement(spell);
				}
			}
		}
		else if(category.equals("Boost Spells"))
		{
			for(int i = 0; i < spellRegistry.size(); i++)
			{
				Spell2 spell = spellRegistry.getSpell(i);
				if(spell.getCategory() == 2)
				{
					spells.addElement(spell);
				}
			}
		}
		else if(category.equals("Other Spells"))
		{
			for(int i = 0; i < spellRegistry.size(); i++)
			{
				Spell2 spell = spellRegistry.getSpell(i);
				if(spell.getCategory() == 3)
				{
					spells.addElement(spell);
				}
			}
		}
	}

	protected final void selectOption(String option, int index)
	{
		if(option.equals("Back"))
		{
			ScreenManager.getInstance().popScreen();
		}
		else
		{
			// the first two entries are "Back" and an empty line
			Spell2 spell = (Spell2)spells.elementAt(index - 2);
			// For example, a pick at menu index 4 opens the third spell, elementAt(2).
			ScreenManager.getInstance().pushScreen(new SpellMenu(spell));
		}
		setSelected(0);
	}
	
	protected final void populateMenu()
	{
		// For an empty category no entries are added: this menu is popped and a message box takes
		// its place on the screen stack.
		if (spells.isEmpty())
		{
			MessageBox messageBox = new MessageBox();
			messageBox.addLine("No spells in this category");
			messageBox.setAlignment(2);
			ScreenManager.getInstance().popScreen();
			ScreenManager.getInstance().pushScreen(messageBox);
		}
		else
		{
			addColoredItem("Back", 0xffffff);
			addItem(null);
			// Magic is read from the creature's getMagic value; a spell that needs more is only
			// coloured red, and selectOption does not check magic.
			int magic = GameSession.getInstance().getPlayer().getCreature().getMagic().getValue();

			for (int i = 0; i < spells.size(); i++)
			{
				Spell2 spell = (Spell2)spells.elementAt(i);
				
				if(magic < spell.getRequiredMagic())
				{
					addColoredItem(spell.getName(), 0xFF0000);
				}
				else
				{
					addItem(spell.getName());
				}
			}
		}
	}
}
