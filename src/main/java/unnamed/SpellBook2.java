/*
 * Holds a caster's known spells and the selected one. updateSpell appends a spell that
 * Vector.indexOf doesn't find. If it finds an equal spell, the new one replaces it only when its
 * level is higher, and a selection that pointed at the old spell moves to the new one. clear
 * leaves the selection as it was.
 */
package unnamed;

import java.util.Vector;

public final class SpellBook2 {
	private Vector spells = new Vector();
	private Spell selected;
	
	public final void updateSpell(Spell add, Unit owner) {
		add.setCaster(owner);
		
		int index = spells.indexOf(add);
		
		if(index != -1) {
			Spell replace = (Spell)spells.elementAt(index);
			
			if(replace.getLevel() < add.getLevel()) {
				spells.setElementAt(add, index);
				
				if(replace.equals(selected)) {
					selected = add;
				}
			}
		} else {
			spells.addElement(add);
		}
	}
	
	public final void clear() {
		spells.removeAllElements();
	}
	
	public final int indexOfSpell(String name) {
		for(int i = 0; i < spells.size(); i++) {
			Spell spell = (Spell)spells.elementAt(i);
			
			if(spell.getName().equals(name)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public final int size() {
		return spells.size();
	}
	
	public final Spell getSpell(int index) {
		return (Spell)spells.elementAt(index);
	}
	
	public final Spell getSelected() {
		return selected;
	}
	
	public final void setSelected(Spell value) {
		selected = value;
	}
}
