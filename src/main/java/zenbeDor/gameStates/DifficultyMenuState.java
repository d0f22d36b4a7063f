/*
 * Offers Back and three difficulty choices. Back returns to the main menu. Picking a difficulty
 * stores a number in StaticGameData.GameDifficulty, reinitializes the stored level data, switches
 * to a fresh DungeonState, and then resets the blacksmith and herbalist stock.
 */
package zenbeDor.gameStates;

import gameEngine.state.MenuState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.npcStates.BlacksmithState;
import zenbeDor.gameStates.inGameStates.npcStates.HerbalistState;

public class DifficultyMenuState extends MenuState {

    private static final String BACK_TEXT = "Back";

    private static final String EASY_GAME_TEXT = "Easy Game";

    private static final String NORMAL_GAME_TEXT = "Normal Game";

    private static final String HARD_GAME_TEXT = "Hard Game";

    public DifficultyMenuState() {
    }

    protected void onSelect(String selectedLineText,
	    int selectedAbsoluteLineNumber) {
	// Choices are matched by their displayed text, so changing a constant changes both the label
	// and what it matches.
	if (selectedLineText.equals(BACK_TEXT)) {
	    StateManager.getInstance().changeState(new MainMenuState());
	} else if (selectedLineText.equals(EASY_GAME_TEXT)) {
	    // Easy stores 2, normal stores 0 and hard stores 1, so the stored number does not follow
	    // the order the choices are listed in.
	    StaticGameData.GameDifficulty = 2;
	    LevelDataStorage.initialize();
	    StateManager.getInstance().changeState(new DungeonState());
	    BlacksmithState.resetItems();
	    HerbalistState.resetItems();
	} else if (selectedLineText.equals(NORMAL_GAME_TEXT)) {
	    StaticGameData.GameDifficulty = 0;
	    LevelDataStorage.initialize();
	    StateManager.getInstance().changeState(new DungeonState());
	    BlacksmithState.resetItems();
	    HerbalistState.resetItems();
	} else if (selectedLineText.equals(HARD_GAME_TEXT)) {
	    StaticGameData.GameDifficulty = 1;
	    LevelDataStorage.initialize();
	    StateManager.getInstance().changeState(new DungeonState());
	    BlacksmithState.resetItems();
	    HerbalistState.resetItems();
	}
    }

    protected void onInitialize() {
	addMenuItem(BACK_TEXT);
	addMenuItem(EASY_GAME_TEXT);
	addMenuItem(NORMAL_GAME_TEXT);
	addMenuItem(HARD_GAME_TEXT);

    }

}
