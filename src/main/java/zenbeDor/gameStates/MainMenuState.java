/*
 * Builds the title menu and routes each choice. A new game clears the last save time and goes to
 * difficulty selection. Loading reinitializes level data, replaces this state with a DungeonState
 * built with 1, and resets the shop stock. Options, Register, About and Instructions are pushed on
 * top, so popping them returns here, and Exit asks the canvas to close the app.
 */
package zenbeDor.gameStates;

import gameEngine.state.MenuState;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.Options;
import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.npcStates.BlacksmithState;
import zenbeDor.gameStates.inGameStates.npcStates.HerbalistState;

/**
 * Main menu for the game.
 */
public class MainMenuState extends MenuState {

    private static final String INSTRUCTIONS_OPTION_TEXT = "Instructions";

    private static final String EXIT_OPTION_TEXT = "Exit";

    private static final String NEW_GAME_OPTION_TEXT = "New Game";

    private static final String CONTINUE_GAME_OPTION_TEXT = "Load Game";

    private static final String OPTIONS_OPTION_TEXT = "Options";

    private static final String ABOUT_OPTION_TEXT = "About";

    private static final String REGISTER_OPTION_TEXT = "Register";

    protected void onSelect(String selectedLineText,
	    int selectedAbsoluteLineNumber) {
	if (selectedLineText.equals(EXIT_OPTION_TEXT)) {
	    // exit game
	    canvas.exitApp();
	} else if (selectedLineText.equals(NEW_GAME_OPTION_TEXT)) {
	    // start a new game showing difficulty options
	    DifficultyMenuState difficultyOptions = new DifficultyMenuState();
	    // The save time is zeroed before the difficulty menu, which is what starts the dungeon, so
	    // a new game begins with no recorded save time.
	    StaticGameData.lastSaveTime = 0;
	    StateManager.getInstance().changeState(difficultyOptions);

	} else if (selectedLineText.equals(CONTINUE_GAME_OPTION_TEXT)) {
	    // load the saved game
	    LevelDataStorage.initialize();
	    // The difficulty menu calls the no-argument DungeonState constructor, but loading passes
	    // 1; in both paths the shop resets come after the state change.
	    StateManager.getInstance().changeState(new DungeonState(1));
	    BlacksmithState.resetItems();
	    HerbalistState.resetItems();
	} else if (selectedLineText.equals(OPTIONS_OPTION_TEXT)) {
	    // show options
	    OptionsMenuState options = new OptionsMenuState();
	    // Using pushState rather than changeState keeps this menu underneath, so the pushed
	    // screen's Back can pop straight back to it.
	    StateManager.getInstance().pushState(options);
	} else if (selectedLineText.equals(REGISTER_OPTION_TEXT)) {
	    RegisterState register = new RegisterState();
	    StateManager.getInstance().pushState(register);
	} else if (selectedLineText.equals(ABOUT_OPTION_TEXT)) {
	    // show about
	    MessageState ms = new MessageState();
	    // The about screen uses alignment 2 and the instructions screen uses 0. Colored lines pass
	    // an RGB value, and the null entries split the heading, credits and tileset note into
	    // groups.
	    ms.setAlign(2);
	    ms.addText("Sigmore Mines 2  v1.08", 0x6666ff);
	    ms.addText("www.game-studio.example", 0xff);
	    ms.addText("www.game-studio.example/forum", 0xff);
	    ms.addText(null);
	    ms.addText("Author : Alex Morgan");
	    ms.addText(null);

	    ms.addText("Graphics");
	    ms.addText("Dana Pryor");
	    ms.addText("Lena Hart");
	    ms.addText("Erik 'Rook' Vale");
	    ms.addText("Alex Morgan");
	    ms.addText(null);

	    ms.addText("Testers");
	    ms.addText("Pascal");
	    ms.addText("Erik 'Rook' Vale");
	    ms.addText(null);
	    
	    ms.addText("Part of the graphic tiles used in this program is the public domain roguelike tileset \"RLTiles\". Some of the tiles have been modified by Alex Morgan. You can find the original tileset at: http://rltiles.sf.net");

	    StateManager.getInstance().pushState(ms);
	} else if (selectedLineText.equals(INSTRUCTIONS_OPTION_TEXT)) {
	    // show instructions
	    MessageState ms = new MessageState();
	    ms.setAlign(0);
	    ms.addText("Sigmore Mines 2  v1.08", 0x6666ff);
	    ms.addText("www.game-studio.example", 0xff);
	    ms.addText("www.game-studio.example/forum", 0xff);
	    ms.addText(null);
	    ms
		    .addText("Instruction and quickstart quide can be found at Simore Mines 2 page, at www.game-studio.example.");
	    StateManager.getInstance().pushState(ms);
	}

    }

    protected void onInitialize() {
	Options opt = new Options();

	setTopTitleImage("/title.png", 27);

	addMenuItem(NEW_GAME_OPTION_TEXT);
	addMenuItem(CONTINUE_GAME_OPTION_TEXT);
	addMenuItem(OPTIONS_OPTION_TEXT);

	// Registration is read from a new Options object each time the menu is built, so the Register
	// entry is gone once it has been set and this menu is built again.
	if (opt.registered() == false) {
	    addMenuItem(REGISTER_OPTION_TEXT);
	}

	addMenuItem(INSTRUCTIONS_OPTION_TEXT);
	addMenuItem(ABOUT_OPTION_TEXT);
	addMenuItem(EXIT_OPTION_TEXT);
    }

}
