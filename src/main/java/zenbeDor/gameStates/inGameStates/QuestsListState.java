/*
 * Lists the quests from QuestList under a Back line; choosing one pushes a MessageState holding
 * the quest name in white, a blank line, and the description the quest writes into it.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.quests.Quest;
import zenbeDor.gameData.quests.QuestList;

public class QuestsListState extends MenuState{

	
	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Back")){
			StateManager.getInstance().popState();
		}else{
			Quest q = (Quest)QuestList.getInstance().getQuests().elementAt((selectedAbsoluteLineNumber-2));
			MessageState ms = new MessageState();
			ms.addText(q.getName(),0xffffff);
			ms.addText(null);
			q.makeDescritpion(ms);
			StateManager.getInstance().pushState(ms);
			setSelectedAbsoluteLine(0);
		}
	}
	
	
	protected void onInitialize() {
		addMenuItem("Back",0xFFFFFF);
		Vector quests = QuestList.getInstance().getQuests();
		// The separator is added only when there are quests, which keeps the offset of 2 valid
		// whenever a quest line exists.
		if(quests.size()!=0){
			addMenuItem(null);
			for(int i=0;i<quests.size();i++){
				Quest q = (Quest)quests.elementAt(i);
				addMenuItem(q.getName());
			}
				
		}
		
		
	}

}
