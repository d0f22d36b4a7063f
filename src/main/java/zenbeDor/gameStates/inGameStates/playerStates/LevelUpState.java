/*
 * Lets the player spend level-up points on six attributes, one point per selection, and offers a
 * help page describing each attribute. onSelect works from absolute line numbers rather than text
 * because attribute lines include their current values, so the line order built in onInitialize
 * must match the numbers checked there: Back on 2, Help on 3, attributes on 5 to 10.
 */
package zenbeDor.gameStates.inGameStates.playerStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.units.Attribute;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

public class LevelUpState extends MenuState{

	protected void onSelect(String selectedLineText, int selectedAbsoluteLineNumber) {
		if (selectedAbsoluteLineNumber == 2) {
			StateManager.getInstance().popState();
		} else {
			
			PlayerStatus ps = (PlayerStatus) UnitsManager.getInsance().getPlayerUnit().getStatus();
			
			// With no points left, every choice other than Back, Help included, just moves the
			// cursor back to Back.
			if (ps.getLevelUpPoints() == 0)
			{
				this.setSelectedAbsoluteLine(2);
			} else if (selectedAbsoluteLineNumber == 3){
				MessageState ms = new MessageState();
				ms.addText("Strength", 16777215);
				ms.addText("Affects melee damage and carry weight");
				ms.addText(null);
				ms.addText("Dexterity", 16777215);
				ms.addText("Affects defense rating");
				ms.addText(null);
				ms.addText("Swiftness", 16777215);
				ms.addText("Affects attack rating");
				ms.addText(null);
				ms.addText("Ingenuity", 16777215);
				ms.addText("Affects attack and defense rating in minor way, affects finding secret places, disarming traps");
				ms.addText(null);
				ms.addText("Vitality", 16777215);
				ms.addText("Affects number of hit points");
				ms.addText(null);
				ms.addText("Magic", 16777215);
				ms.addText("Affects number of mana points");
				
				StateManager.getInstance().pushState(ms);
			} else {
				Attribute attr = null;
				if (selectedAbsoluteLineNumber == 5) {
					attr = ps.getStrength();
				} else if (selectedAbsoluteLineNumber == 6) {
					attr = ps.getDexterity();
				} else if (selectedAbsoluteLineNumber == 7) {
					attr = ps.getSwiftness();
				} else if (selectedAbsoluteLineNumber == 8) {
					attr = ps.getIngenuity();
				} else if (selectedAbsoluteLineNumber == 9) {
					attr = ps.getVitality();
				} else if (selectedAbsoluteLineNumber == 10) {
					attr = ps.getMagic();
				}
				// One point raises the chosen attribute by one and is then deducted from the pool.
				attr.deltaValue(1);
				ps.setLevelUpPoints(ps.getLevelUpPoints()-1);
				// The exit and enter hooks are cycled before the cursor is set, so the cursor
				// placement below applies to the refreshed menu.
				onExit();
				onEnter();
				if (ps.getLevelUpPoints() == 0)
				{
					this.setSelectedAbsoluteLine(2);
				} else {
					this.setSelectedAbsoluteLine(selectedAbsoluteLineNumber);
				}
			}
		}
	}

	protected void onInitialize() {
		PlayerStatus ps = (PlayerStatus) UnitsManager.getInsance().getPlayerUnit().getStatus();
		addMenuItem("Level up points: "+ ps.getLevelUpPoints(),16777215);
		
		addMenuItem(null);
		addMenuItem("Back");
		addMenuItem("Help");
		addMenuItem(null);
		
		addMenuItem("Strength : " + ps.getStrength().toString());
		addMenuItem("Dexterity : " + ps.getDexterity().toString());
		addMenuItem("Swiftness : " + ps.getSwiftness().toString());
		addMenuItem("Ingenuity : " + ps.getIngenuity().toString());
		addMenuItem("Vitality : " + ps.getVitality().toString());
		addMenuItem("Magic : " + ps.getMagic().toString());
		
		setMinimumAbsoluteLineAllowed(2);
		setSelectedAbsoluteLine(2);
	}

}
