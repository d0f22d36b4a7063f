/*
 * In-game pause menu: onInitialize builds the option list from the player's and level's current
 * state, and onSelect dispatches on the chosen line's text to push a sub-state, pop back to play,
 * or swap the game for the main menu. Saving is rate-limited through the shared
 * StaticGameData.lastSaveTime, compared against the engine frame time. After each selection the
 * cursor is reset to the top line.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.FPS;
import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.SaveLoad;
import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.inGameStates.adminStates.AdminMenuState;
import zenbeDor.gameStates.inGameStates.playerStates.CharacterViewState;
import zenbeDor.gameStates.inGameStates.playerStates.InventoryState;
import zenbeDor.gameStates.inGameStates.playerStates.LevelUpState;

public class GameMenuState extends MenuState{

	protected void onSelect(String selectedLineText,
			int selectedAbsoluteLineNumber) {
		if(selectedLineText.equals("Back to Game")){
			StateManager.getInstance().popState();
		}else if(selectedLineText.equals("Exit Game")){
			// Pops this menu before calling changeState, so the switch to the main menu acts on
			// the state that was under it.
			StateManager.getInstance().popState();
			StateManager.getInstance().changeState(new MainMenuState());
		}else if(selectedLineText.equals("Inventory")){
			StateManager.getInstance().pushState(new InventoryState());
		}else if(selectedLineText.equals("View Character")){
			StateManager.getInstance().pushState(new CharacterViewState());
		}else if(selectedLineText.equals("Level Up")){
			StateManager.getInstance().pushState(new LevelUpState());
		}else if(selectedLineText.equals("View Quests")){
			StateManager.getInstance().pushState(new QuestsListState());
		}else if(selectedLineText.equals("Admin")){
			StateManager.getInstance().pushState(new AdminMenuState());
		}else if(selectedLineText.equals("Save Game")){
			final long waitTime = 60000L;
			// Milliseconds since the last save; a save is allowed only once this exceeds 60000,
			// one minute.
			long timeToSave = FPS.getFrameTime()-StaticGameData.lastSaveTime; 
			
			if(timeToSave > waitTime){
				StaticGameData.lastSaveTime = FPS.getFrameTime();
				SaveLoad.save();
			}else{
				MessageState ms = new MessageState();
				
				// Turns elapsed time into remaining whole seconds, truncated: after 20500 ms
				// elapsed, 39500 ms remain, giving 39 s, so m=0 and s=39, shown as 0:39.
				timeToSave = waitTime - timeToSave;
				timeToSave = timeToSave/1000L;
				
				int m = (int)(timeToSave/60L);
				int s = (int)(timeToSave-m*60);
				
				ms.addText("You need to wait "+m+":"+s+" before you can save again.");
				ms.setAlign(2);
				StateManager.getInstance().pushState(ms);
			}
		}
		
		
		// Cursor returns to the first line after any choice, including ones that push another
		// state.
		setSelectedAbsoluteLine(0);
	}
	
	protected void onReactivation() {
		onExit();
		onEnter();
	}
	protected void onInitialize() {
		PlayerStatus ps = (PlayerStatus)UnitsManager.getInsance().getPlayerUnit().getStatus();
		addMenuItem("Back to Game",0xFFFFFF);
		addMenuItem(null);
		// Level Up is listed only while the player has unspent level-up points.
		if(ps.getLevelUpPoints() != 0){
			addMenuItem("Level Up");
		}
		addMenuItem("Inventory");
		addMenuItem("View Character");
		addMenuItem("View Quests");
		addMenuItem(null);
		//saving is only offered in region 1 of level 1
		if(LevelManager.getInstance().getCurrentLevelNumber()==1 && LevelManager.getInstance().getCurrentLevelRegionNumber()==1){
			addMenuItem("Save Game");
			addMenuItem(null);
		}
		addMenuItem("Exit Game");
	}

}
