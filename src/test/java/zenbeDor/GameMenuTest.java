/*
 * Drives the in-game menu, which key 5 opens from the dungeon, through the Phone helper and checks
 * each entry against the game's data. Each test starts a fresh game, picks entries by their
 * visible text and waits for the expected state class before asserting. status() reads the
 * player's figures straight from the units manager, so the tests compare what a screen shows or
 * does with the live values. text() joins a message's wrapped lines, so a sentence split across
 * lines can be matched whole.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameEngine.state.MessageState;
import gameEngine.state.State;
import gameEngine.state.StateManager;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.GameMenuState;
import zenbeDor.gameStates.inGameStates.QuestsListState;
import zenbeDor.gameStates.inGameStates.playerStates.CharacterViewState;
import zenbeDor.gameStates.inGameStates.playerStates.LevelUpState;

public class GameMenuTest {
	/**
	 * Key 5 in the dungeon opens the game menu; this returns the menu state once it is current, or
	 * fails when Phone.waitFor times out.
	 */
	private static State openMenu() {
		Phone.press('5');
		return Phone.waitFor(GameMenuState.class);
	}

	private static PlayerStatus status() {
		return (PlayerStatus) UnitsManager.getInsance().getPlayerUnit().getStatus();
	}

	@Test
	public void backToGameClosesTheMenuAndExitGameReturnsToTheMainMenu() {
		Phone.newGame("Normal Game");
		openMenu();
		Phone.choose("Back to Game");
		Phone.waitFor(DungeonState.class);
		openMenu();
		Phone.choose("Exit Game");
		Phone.waitFor(MainMenuState.class);
		assertEquals(1, StateManager.getInstance().size()); // the dungeon is left too
	}

	@Test
	public void viewCharacterShowsThePlayersFigures() {
		Phone.newGame("Easy Game");
		openMenu();
		Phone.choose("View Character");
		Vector lines = Phone.lines(Phone.waitFor(CharacterViewState.class));
		PlayerStatus status = status();
		assertEquals("Easy", lines.elementAt(1)); // under "Game Type"
		assertTrue(lines.contains("Strength : " + status.getStrength()));
		assertTrue(lines.contains("Gold : " + status.getGold()));
		assertTrue(lines.contains("Level Up Points : " + status.getLevelUpPoints()));
	}

	@Test
	public void levelUpSpendsEachPointOnAnAttributeAndHelpExplains() {
		Phone.newGame("Normal Game");
		assertEquals(1, status().getLevelUpPoints()); // a new hero has one point to spend
		openMenu();
		Phone.choose("Level Up");
		Phone.waitFor(LevelUpState.class);
		Phone.choose("Help");
		assertTrue(text(Phone.waitFor(MessageState.class)).contains("Vitality Affects number of hit points"));
		// Key 5 closes the help message and goes back to the level-up menu, which must be current
		// again before a point is spent.
		Phone.press('5');
		State levelUp = Phone.waitFor(LevelUpState.class);
		int hp = status().getHitPoints().getValue();
		// Spending the one point raises vitality from 1 to 2, and the test expects that to add
		// exactly two hit points.
		Phone.choose("Vitality : 1");
		assertEquals(2, status().getVitality().getValue());
		assertEquals(hp + 2, status().getHitPoints().getValue());
		assertEquals("Level up points: 0", Phone.lines(levelUp).elementAt(0));
		Phone.choose("Back");
		// With no points left, the game menu no longer offers Level Up.
		assertFalse(Phone.lines(Phone.waitFor(GameMenuState.class)).contains("Level Up"));
	}

	@Test
	public void viewQuestsListsTheQuestsAndShowsTheChosenOne() {
		Phone.newGame("Normal Game");
		openMenu();
		Phone.choose("View Quests");
		Phone.waitFor(QuestsListState.class);
		Phone.choose("Kill the Rat King");
		String text = text(Phone.waitFor(MessageState.class));
		// The full text is passed as the failure message so a mismatch shows what the quest screen
		// actually said.
		assertTrue(text, text.startsWith("Kill the Rat King  Kill the Rat King in the dungeon to earn respect"));
	}

	@Test
	public void saveGameIsOfferedOnTheFirstLevelOnlyAndOncePerMinute() throws Exception {
		Phone.newGame("Normal Game");
		openMenu();
		Phone.choose("Save Game");
		assertEquals("Game saved!", Phone.lines(Phone.waitFor(MessageState.class)).elementAt(0));
		// With createIfNecessary false, MIDP throws if the store does not exist, so opening it
		// also proves the save wrote the store.
		RecordStore store = RecordStore.openRecordStore("SM2Save", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		Phone.press('5');
		Phone.waitFor(GameMenuState.class);
		Phone.choose("Save Game");
		String wait = text(Phone.waitFor(MessageState.class));
		// The pattern accepts any remaining wait from 0:50 to 0:59, since some seconds pass
		// between the first and the second save.
		assertTrue(wait, wait.matches("You need to wait 0:5\\d before you can save again."));
		Phone.press('5');
		Phone.waitFor(GameMenuState.class);

		// the stairs down, taken as the game takes them
		LevelDataStorage.playerPlacement = -1;
		// The level is changed directly while the menu is still current, so the menu reopened
		// below belongs to the next level.
		LevelManager.getInstance().changeToNextLevel();
		Phone.choose("Back to Game");
		Phone.waitFor(DungeonState.class);
		// Below the first level, the reopened menu has no Save Game entry.
		assertFalse(Phone.lines(openMenu()).contains("Save Game"));
	}

	/** The text of a message, its wrapped lines joined by spaces (blank lines stay as two). */
	private static String text(State message) {
		StringBuffer text = new StringBuffer();
		Vector lines = Phone.lines(message);
		// A null line adds an empty string between two separators, so lines "a", null, "b" give "a
		// b".
		for (int i = 0; i < lines.size(); i++) {
			text.append(i == 0 ? "" : " ").append(lines.elementAt(i) == null ? "" : lines.elementAt(i));
		}
		return text.toString();
	}
}
