/*
 * Checks the main menu entries other than New Game and Exit: loading a save, the touch-button
 * option, registration, and the two text screens. The load test first covers a missing save and a
 * cut-short save record. It then changes a new game, saves it from the in-game menu, exits, and
 * loads it back, comparing difficulty, level, position, gold, hit points, items, spells and
 * quests. The option and the registration result are checked on screen and through new Options
 * objects.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameEngine.Store;
import gameEngine.state.MessageState;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import zenbeDor.gameData.Options;
import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.spells.FireballSpell;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.OptionsMenuState;
import zenbeDor.gameStates.RegisterState;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.GameMenuState;

public class MainMenuTest {
	@Test
	public void loadGameBringsBackTheSavedGame() {
		Phone.start(MainMenuState.class);
		Phone.choose("Load Game");
		// With no save record, the load reports so and the main menu is still current after key 5.
		assertEquals("No saved game to load from.", Phone.text(Phone.waitFor(MessageState.class)));
		Phone.press('5');
		Phone.waitFor(MainMenuState.class);
		// onGameThread runs these store calls between two frames and fails the test if any of them
		// throws.
		Phone.onGameThread(new Runnable() {
			public void run() { // a save record that ends before its first field
				Store.openRecordStore("SM2Save", true);
				Store.addRecord(new ByteArrayOutputStream());
				Store.closeRecordStore();
			}
		});
		Phone.choose("Load Game"); // the error shows over the main menu, not a dungeon never set up
		Phone.waitFor(MessageState.class);
		Phone.press('5');
		Phone.waitFor(MainMenuState.class);

		Phone.newGame("Normal Game");
		Player player = UnitsManager.getInsance().getPlayerUnit();
		PlayerStatus status = (PlayerStatus) player.getStatus();
		// Gold, hit points, a key and a level 2 Fireball are changed from the new-game values, so
		// only a real load can bring them back.
		status.setGold(321);
		status.getHitPoints().setValue(1);
		player.getInventory().addItem(ItemFactory.getKey());
		player.getKnownSpells().addSpell(new FireballSpell(2), player);
		// These counts are taken after the changes, to compare with the loaded game.
		int items = player.getInventory().getNumberOfItemSlots();
		int spells = player.getKnownSpells().numberOfSpells();
		int quests = QuestList.getInstance().getQuests().size();

		Phone.press('5');
		Phone.waitFor(GameMenuState.class);
		Phone.choose("Save Game");
		assertTrue(Phone.text(Phone.waitFor(MessageState.class)).startsWith("Game saved!"));
		Phone.press('5');
		Phone.waitFor(GameMenuState.class);
		Phone.choose("Exit Game");
		Phone.waitFor(MainMenuState.class);

		// Difficulty is set to 1 before loading, so the assertion below shows the load restored
		// the saved Normal value of 0.
		StaticGameData.GameDifficulty = 1;
		Phone.choose("Load Game");
		Phone.waitFor(DungeonState.class);
		// The player is read again after loading, so the checks use the loaded player and not the
		// one held from before.
		player = UnitsManager.getInsance().getPlayerUnit();
		status = (PlayerStatus) player.getStatus();
		assertEquals(0, StaticGameData.GameDifficulty);
		assertEquals(1, LevelManager.getInstance().getCurrentLevelNumber());
		assertEquals(1, LevelManager.getInstance().getCurrentLevelRegionNumber());
		// The loaded player must also stand in the level cell at its own coordinates.
		assertEquals(player, LevelManager.getInstance().getCurrentLevel()
				.getCell((int) player.getX(), (int) player.getY()).getUnit());
		assertEquals(321, status.getGold());
		// The hit points set to 1 before saving must still read 1 after loading.
		assertEquals(1, status.getHitPoints().getValueAfterModification());
		assertEquals(items, player.getInventory().getNumberOfItemSlots());
		assertEquals(spells, player.getKnownSpells().numberOfSpells());
		// findByName gives a non-negative index when the spell is known.
		assertTrue(player.getKnownSpells().findByName(new FireballSpell(2).getName()) >= 0);
		assertEquals(quests, QuestList.getInstance().getQuests().size());
	}

	@Test
	public void optionsFlipTheTouchButtonsAndKeepTheChoice() {
		Phone.start(MainMenuState.class);
		Phone.choose("Options");
		OptionsMenuState options = (OptionsMenuState) Phone.waitFor(OptionsMenuState.class);
		// Choosing the entry flips it, so the same line then reads Show.
		Phone.choose("Touch Buttons : Hide");
		// The menu text changes on the game's thread, so a short wait comes before its line is
		// read.
		Phone.sleep(100);
		assertEquals("Touch Buttons : Show", Phone.lines(options).elementAt(2));
		// After the label turns to Show, a new Options object reports touch buttons as in use.
		assertTrue(new Options().useTouchButtons());
		Phone.choose("Touch Buttons : Show");
		Phone.sleep(100);
		assertFalse(new Options().useTouchButtons());
		Phone.choose("Back");
		Phone.waitFor(MainMenuState.class);
	}

	@Test
	public void aWrongRegistrationCodeIsRefused() {
		Phone.start(MainMenuState.class);
		Phone.choose("Register");
		RegisterState register = (RegisterState) Phone.waitFor(RegisterState.class);
		// Each digit is a menu entry; choosing 4 and then 2 puts 42 on the first line.
		Phone.choose("4");
		Phone.choose("2");
		Phone.sleep(100);
		assertEquals("42", Phone.lines(register).elementAt(0));
		Phone.choose("Approve Code");
		assertEquals("Wrong code!", Phone.text(Phone.waitFor(MessageState.class)));
		// A refused code leaves the game unregistered.
		assertFalse(new Options().registered());
		Phone.press('5');
		Phone.waitFor(MainMenuState.class);
		Phone.choose("Register");
		Phone.waitFor(RegisterState.class);
		Phone.choose("Back");
		Phone.waitFor(MainMenuState.class);
	}

	@Test
	public void instructionsAndAboutOpenAndClose() {
		Phone.start(MainMenuState.class);
		Phone.choose("Instructions");
		// Each screen is a message that key 5 closes, back to the main menu.
		Phone.waitFor(MessageState.class);
		Phone.press('5');
		Phone.waitFor(MainMenuState.class);
		Phone.choose("About");
		Phone.waitFor(MessageState.class);
		Phone.press('5');
		Phone.waitFor(MainMenuState.class);
	}
}
