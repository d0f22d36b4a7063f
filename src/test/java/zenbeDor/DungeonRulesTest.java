package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gameEngine.FastMath;
import gameEngine.RandomMt;
import gameEngine.state.MessageState;

import java.util.Vector;

import org.junit.Test;

import zenbeDor.gameData.MagicAttackCalculator;
import zenbeDor.gameData.MeleeAttackCalculator;
import zenbeDor.gameData.WaypointsMaker;
import zenbeDor.gameData.XPCalculator;
import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.ai.actions.DebugAction;
import zenbeDor.gameData.ai.actions.IdleAction;
import zenbeDor.gameData.ai.actions.UseMagicAction;
import zenbeDor.gameData.ai.tree.PrioritySelector;
import zenbeDor.gameData.ai.tree.Sequence;
import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.FogOfWarUtils;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelGenerators.LevelFactory;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.objectActions.ChangeLevelAction;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.MonsterFactory;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.DifficultyMenuState;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.inGameStates.DungeonState;

/**
 * The rules under the dungeon jobs, run on the game's thread in level 2 built from seed 2 (the map
 * DungeonTest describes) with its monsters taken out.
 */
public class DungeonRulesTest {
	private static Player player;
	private static DungeonModel level;

	@Test
	public void aMeleeHitChanceStaysWithin10And90AndArmourAlwaysLetsOnePointThrough() {
		level2();
		final int[] hp = new int[3];
		Phone.onGameThread(new Runnable() {
			public void run() {
				Monster ork = monster("Ork", 5, 6, 1);
				ork.setDamageMin(10);
				ork.setDamageMax(10);
				Item plate = new Item("Plate", Item.ARMOR);
				plate.setSubType((byte) 11);
				plate.setDefense(100);
				player.getInventory().addItem(plate);
				player.getWearedItemsManager().wear(plate);
				player.getStatus().getHitPoints().setValue(20);
				ork.setAttackRating(100);
				nextRollOf101In(91, 100);
				MeleeAttackCalculator.attack(ork, player); // misses: 90 at most
				hp[0] = player.getStatus().getHitPoints().getValue();
				nextRollOf101In(0, 90);
				MeleeAttackCalculator.attack(ork, player);
				hp[1] = player.getStatus().getHitPoints().getValue();
				ork.setAttackRating(-100);
				nextRollOf101In(0, 10);
				MeleeAttackCalculator.attack(ork, player); // hits: 10 at least
				hp[2] = player.getStatus().getHitPoints().getValue();
			}
		});
		assertEquals(20, hp[0]);
		assertEquals(19, hp[1]);
		assertEquals(18, hp[2]);
	}

	@Test
	public void spellDamageIsCutByResistanceAndAKillPaysDoubleXpOnAQuest() {
		level2();
		final int[] hp = new int[3];
		Phone.onGameThread(new Runnable() {
			public void run() {
				Monster rat = monster("Rat", 1, 6, 1);
				rat.setMaxHitPoints(50);
				rat.getStatus().setFireResistance(100);
				MagicAttackCalculator.attack(player, rat, 20, MagicAttackCalculator.FIRE);
				hp[0] = rat.getStatus().getHitPoints().getValue();
				rat.getStatus().setFireResistance(50);
				MagicAttackCalculator.attack(player, rat, 20, MagicAttackCalculator.FIRE);
				hp[1] = rat.getStatus().getHitPoints().getValue();
				Player.setMonstersToKillOnQuest(2);
				rat.getStatus().getHitPoints().setValue(1);
				MagicAttackCalculator.attack(player, rat, 5, 0);
				hp[2] = ((PlayerStatus) player.getStatus()).getExperience();
			}
		});
		assertEquals(50, hp[0]); // immune
		assertTrue(hp[1] >= 40 && hp[1] < 50); // 1 to 10 of the halved 20
		assertEquals(30, hp[2]); // 50 to go, less twice 10
		assertEquals(1, Player.getMonstersToKillOnQuest());
		assertEquals(null, level.getCell(6, 1).getUnit());
	}

	@Test
	public void xpCountsDownToALevelThatBringsSevenPoints() {
		level2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				XPCalculator.gainXP(player, monster("Rat", 6, 6, 1)); // 10 + 5 * 2
				assertEquals(30, ((PlayerStatus) player.getStatus()).getExperience());
				XPCalculator.gainXP(player, monster("Rat", 16, 6, 2)); // 10 + 15 * 2 = 40, 10 past
				PlayerStatus status = (PlayerStatus) player.getStatus();
				assertEquals(2, status.getLevel());
				assertEquals(90, status.getExperience()); // 2 * 50 - 10
				assertEquals(8, status.getLevelUpPoints());
			}
		});
	}

	private static void level2() {
		Phone.start(MainMenuState.class);
		Phone.choose("New Game");
		Phone.waitFor(DifficultyMenuState.class);
		Phone.choose("Normal Game");
		Phone.waitFor(MessageState.class);
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		player = UnitsManager.getInsance().getPlayerUnit();
		Phone.onGameThread(new Runnable() {
			public void run() {
				LevelDataStorage.getLevelData(2, 1).setLevelSeed(2);
				LevelDataStorage.playerPlacement = -1;
				LevelManager.getInstance().changeToNextLevel();
				level = LevelManager.getInstance().getCurrentLevel();
				for (int x = 0; x < level.getSizeX(); x++) {
					for (int y = 0; y < level.getSizeY(); y++) {
						if (level.getCell(x, y).getUnit() instanceof Monster) {
							level.getCell(x, y).getUnit().removeUnit();
						}
					}
				}
			}
		});
	}

	/** Seeds the game's random numbers so that the next roll of 0..100 lands in from..to. */
	private static void nextRollOf101In(int from, int to) {
		for (long seed = 0;; seed++) {
			int roll = new RandomMt(seed).nextInt(101);
			if (roll >= from && roll <= to) {
				FastMath.rand.setSeed(seed);
				return;
			}
		}
	}

	private static Monster monster(String name, int level, int x, int y) {
		Monster m = MonsterFactory.getMonsterByName(level, DungeonRulesTest.level, name);
		m.setPosition(x + 0.5f, y + 0.5f);
		return m;
	}
}
