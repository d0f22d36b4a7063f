/*
 * Holds the spells a unit knows, as an ordered list addressed by index. It also tracks one chosen
 * speed spell. Membership relies on Spell.equals, which compares class and name, so at most one
 * spell of each kind is kept. Adding a known kind at a higher level replaces the old entry in
 * place.
 */
package zenbeDor.gameData.spells;

import java.util.Vector;

import zenbeDor.gameData.units.Unit;

public class KnownSpellsList {

    public void addSpell(Spell spell, Unit caster) {
        // The caster is set even when the spell is then discarded as a duplicate of a higher- or
        // equal-level entry.
        spell.setCaster(caster);
        int indexOf = spells.indexOf(spell);
        if (indexOf != -1) {
            // spell already known: replace it if the new one has a higher level
            Spell sp = (Spell) spells.elementAt(indexOf);
            if (sp.getLevel() < spell.getLevel()) {
                // Replacement keeps the index, so index-based lookups still point to the same kind
                // of spell.
                spells.setElementAt(spell, indexOf);
                // Because equals ignores level, this also matches when speedSpell is the old
                // entry, keeping the speed spell at the upgraded level.
                if (sp.equals(speedSpell)) {
                    speedSpell = spell;
                }
            }
        } else {
            spells.addElement(spell);
        }
    }

    public void clear() {
        // speedSpell is not reset, so it can still refer to a spell that is no longer in the list.
        spells.removeAllElements();
    }

    /**
     * Returns the first index whose name matches, or -1.
     */
    public int findByName(String name) {
        for (int i = 0; i < spells.size(); i++) {
            Spell s = (Spell) spells.elementAt(i);
            if (s.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int numberOfSpells() {
        return spells.size();
    }

    public Spell getSpell(int index) {
        return (Spell) spells.elementAt(index);
    }

    public Spell getSpeedSpell() {
        return speedSpell;
    }

    public void setSpeedSpell(Spell speedSpell) {
        this.speedSpell = speedSpell;
    }
    /**
     * Raw Vector of Spell, which is why readers cast each element back to Spell.
     */
    private Vector spells = new Vector();
    private Spell speedSpell;
}
