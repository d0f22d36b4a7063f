package zenbeDor.gameStates.inGameStates.playerStates.spellsMenus;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.UnitsManager;

public class SpellMenuState extends MenuState {
    private Spell spell;

    /**
     * Package-private, so it can be created only from this package, as SpellsListMenu does.
     */
    SpellMenuState(Spell spell) {
        this.spell=spell;
    }

    protected void onSelect(String selectedLineText,int selectedAbsoluteLineNumber){
        if (selectedLineText.equals("Back")){
            StateManager.getInstance().popState();
        }else if (selectedLineText.equals("Cast spell")){
            //close the spell menus first
            StateManager.getInstance().popState();
            // Three pops remove this menu, the list menu under it and one more state, so the cast,
            // and any error message, happens with the spell menus closed.
            StateManager.getInstance().popState();
            StateManager.getInstance().popState();
            //then try to cast spell
            if (!spell.tryCast()){
                //if error then display message
                MessageState ms=new MessageState();
                ms.addText(spell.getErrorMessage());
                ms.setAlign(2);
                StateManager.getInstance().pushState(ms);
            }
        }else if (selectedLineText.equals("View spell")){
            MessageState ms=new MessageState();
            ms.addText(spell.getName(),16777215);
            ms.addText("Spell level : "+spell.getLevel());
            ms.addText("Mana required : "+spell.getManaNeeded());
            ms.addText("Rest time : "+spell.getRestTimeAfterUse());
            ms.addText(null);
            // The spell appends its own description lines to the same message, after the blank
            // line.
            spell.getDescrition(ms);
            StateManager.getInstance().pushState(ms);
        }else if (selectedLineText.equals("Bind to speed key")){
            MessageState ms=new MessageState();
            ms.addText("Spell binded to 9 key");
            ms.setAlign(2);
            StateManager.getInstance().pushState(ms);
            UnitsManager.getInsance().getPlayerUnit().getKnownSpells().setSpeedSpell(spell);
        }
        // Any choice leaves the cursor on Back for when this menu is seen again.
        setSelectedAbsoluteLine(2);
    }

    protected void onInitialize(){
        addMenuItem(spell.getName(),16777215);
        addMenuItem(null);
        addMenuItem("Back",16777215);
        addMenuItem(null);
        addMenuItem("Cast spell");
        addMenuItem("View spell");
        addMenuItem("Bind to speed key");

        setMinimumAbsoluteLineAllowed(2);
        setSelectedAbsoluteLine(2);
    }
}
