/*
 * Follows New Game from the main menu through the difficulty menu into the first dungeon level and
 * checks the game just set up. It also checks that Back leaves the difficulty menu.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameEngine.state.MessageState;

import java.util.Arrays;

import org.junit.Test;

import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.NPCUnit;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.DifficultyMenuState;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.inGameStates.DungeonState;

public class NewGameTest {
	@Test
	public void newGameStartsTheChosenDifficultyOnTheFirstLevel() {
		Phone.start(MainMenuState.class);
		Phone.choose("New Game");
		DifficultyMenuState difficulty = (DifficultyMenuState) Phone.waitFor(DifficultyMenuState.class);
		// The difficulty menu lists Back first, then the three difficulties.
		assertEquals(Arrays.asList("Back", "Easy Game", "Normal Game", "Hard Game"), Phone.lines(difficulty));
		Phone.choose("Hard Game");

		Phone.waitFor(MessageState.class); // the first quest's story
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		// Choosing Hard Game stores difficulty 1.
		assertEquals(1, StaticGameData.GameDifficulty);
		LevelManager levels = LevelManager.getInstance();
		assertEquals(1, levels.getCurrentLevelNumber());
		assertEquals(1, levels.getCurrentLevelRegionNumber());

		Player player = UnitsManager.getInsance().getPlayerUnit();
		DungeonModel level = levels.getCurrentLevel();
		// The player must stand in the level cell at its own coordinates.
		assertEquals(player, level.getCell((int) player.getX(), (int) player.getY()).getUnit());
		int npcs = 0;
		// Every cell of the level is scanned, skipping nulls, to count the cells that hold an NPC
		// unit.
		for (int x = 0; x < level.getSizeX(); x++) {
			for (int y = 0; y < level.getSizeY(); y++) {
				Cell cell = level.getCell(x, y);
				if (cell != null && cell.getUnit() instanceof NPCUnit) {
					npcs++;
				}
			}
		}
		assertEquals(3, npcs); // blacksmith, herbalist and elder
		// A new hero starts with hit points above zero.
		assertTrue(player.getStatus().getHitPoints().getValueAfterModification() > 0);
	}

	@Test
	public void backLeavesTheDifficultyMenu() {
		Phone.start(MainMenuState.class);
		Phone.choose("New Game");
		Phone.waitFor(DifficultyMenuState.class);
		Phone.choose("Back");
		Phone.waitFor(MainMenuState.class);
	}
}
