/*
 * Lists the player's known spells of one kind and opens a SpellMenuState for the chosen one. The
 * constructor filters the known spells by a type code chosen from the label picked in the parent
 * menu, and onInitialize turns that list into menu lines or, when it is empty, replaces this menu
 * with a message. Spells the player lacks the mana for get an extra display argument.
 */
package zenbeDor.gameStates.inGameStates.playerStates.spellsMenus;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.spells.KnownSpellsList;
import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.UnitsManager;

public class SpellsListMenu extends MenuState {
    /**
     * Filled only in the constructor, in known-spells order; index i is menu line i+2.
     */
    private Vector spells=new Vector();

    /**
     * creates spells list menu
     * @param selectedLineText text from main spells menu
     */
    public SpellsListMenu(String selectedLineText) {
        KnownSpellsList knownSpells=UnitsManager.getInsance().getPlayerUnit().getKnownSpells();
        // The labels map to type codes 1, 2 and 3; any other label leaves the list empty.
        if (selectedLineText.equals("Attack Spells")){
            for (int i=0;i<knownSpells.numberOfSpells();i++){
                Spell spell=knownSpells.getSpell(i);
                if (spell.getType()==1){
                    spells.addElement(spell);
                }
            }
        }else if (selectedLineText.equals("Boost Spells")){
            for (int i=0;i<knownSpells.numberOfSpells();i++){
                Spell spell=knownSpells.getSpell(i);
                if (spell.getType()==2){
                    spells.addElement(spell);
                }
            }
        }else if (selectedLineText.equals("Other Spells")){
            for (int i=0;i<knownSpells.numberOfSpells();i++){
                Spell spell=knownSpells.getSpell(i);
                if (spell.getType()==3){
                    spells.addElement(spell);
                }
            }
        }
    }

    protected void onSelect(String selectedLineText,int selectedAbsoluteLineNumber){
        if (selectedLineText.equals("Back")){
            StateManager.getInstance().popState();
        }else{
            Spell s=(Spell)spells.elementAt(selectedAbsoluteLineNumber-2);
            StateManager.getInstance().pushState(new SpellMenuState(s));
        }
        this.setSelectedAbsoluteLine(0);
    }

    protected void onInitialize(){
        if (spells.isEmpty()){
            MessageState ms=new MessageState();
            ms.addText("No spells in this category");
            ms.setAlign(2);
            // Popping before pushing leaves the message where this menu was, so closing it returns
            // to the menu below.
            StateManager.getInstance().popState();
            StateManager.getInstance().pushState(ms);
        }else{
            addMenuItem("Back",16777215);
            addMenuItem(null);
            // Mana is read once, when the lines are built: with 5 mana a spell needing 8 gets the
            // extra argument, while one needing exactly 5 does not, since the test is strictly
            // less than.
            int mana=UnitsManager.getInsance().getPlayerUnit().getStatus().getManaPoints().getValue();
            for (int i=0;i<spells.size();i++){
                Spell s=(Spell)spells.elementAt(i);
                if (mana<s.getManaNeeded()){
                    addMenuItem(s.getName(),16711680);
                }else{
                    addMenuItem(s.getName());
                }
            }
        }
    }
}
