/*
 * Tests combat, experience, item and monster factories, level building, chests, fog of war,
 * pathfinding and behaviour-tree nodes against the game's own classes. Most tests call level2
 * first: it starts a new game and, on the game thread, builds level 2 of region 1 from seed 2 and
 * removes every monster, leaving the player and level in static fields. Game objects are changed
 * only inside Phone.onGameThread, and values are copied out through final arrays so the asserts
 * can run after it returns.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gameEngine.FastMath;
import gameEngine.RandomMt;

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
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.FogOfWarUtils;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelGenerators.LevelFactory;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.objectActions.ChangeLevelAction;
import zenbeDor.gameData.objectActions.ChestAction;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.MonsterFactory;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

/**
 * The rules under the dungeon jobs, run on the game's thread in level 2 built from seed 2 (the map
 * DungeonTest describes) with its monsters taken out.
 */
public class DungeonRulesTest {
	/**
	 * Set by level2 and read by the tests, the helpers and the anonymous Runnables; static so
	 * those Runnables can reach them.
	 */
	private static Player player;
	private static DungeonModel level;

	@Test
	public void aMeleeHitChanceStaysWithin10And90AndArmourAlwaysLetsOnePointThrough() {
		level2();
		// The player's hit points after each of the three attacks, copied out so the asserts run
		// after onGameThread returns.
		final int[] hp = new int[3];
		Phone.onGameThread(new Runnable() {
			public void run() {
				Monster ork = monster("Ork", 5, 6, 1);
				ork.setDamageMin(10);
				ork.setDamageMax(10);
				Item plate = new Item("Plate", Item.ARMOR);
				plate.setSubType((byte) 11);
				// A fixed 10-point blow against defense 100 should be absorbed except for one
				// point, so each hit costs exactly one hit point.
				plate.setDefense(100);
				player.getInventory().addItem(plate);
				player.getWearedItemsManager().wear(plate);
				player.getStatus().getHitPoints().setValue(20);
				ork.setAttackRating(100);
				// With attack rating 100, a roll of 91..100 must still miss, which shows the hit
				// chance is capped at 90.
				nextRollOf101In(91, 100);
				MeleeAttackCalculator.attack(ork, player); // misses: 90 at most
				hp[0] = player.getStatus().getHitPoints().getValue();
				nextRollOf101In(0, 90);
				MeleeAttackCalculator.attack(ork, player);
				hp[1] = player.getStatus().getHitPoints().getValue();
				// A rating of -100 would push the chance below zero; a roll of 0..10 still hitting
				// shows the floor of 10.
				ork.setAttackRating(-100);
				nextRollOf101In(0, 10);
				MeleeAttackCalculator.attack(ork, player); // hits: 10 at least
				hp[2] = player.getStatus().getHitPoints().getValue();
			}
		});
		// Traced: 20 after the miss, 19 after the first hit and 18 after the second, one point
		// each through the armour.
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
				// Fire resistance 100 must block the whole 20-point fire spell; at 50 the damage
				// is halved before the roll.
				rat.getStatus().setFireResistance(100);
				MagicAttackCalculator.attack(player, rat, 20, MagicAttackCalculator.FIRE);
				hp[0] = rat.getStatus().getHitPoints().getValue();
				rat.getStatus().setFireResistance(50);
				MagicAttackCalculator.attack(player, rat, 20, MagicAttackCalculator.FIRE);
				hp[1] = rat.getStatus().getHitPoints().getValue();
				// With two kills left on the quest, the kill below pays double experience and the
				// count drops to one.
				Player.setMonstersToKillOnQuest(2);
				rat.getStatus().getHitPoints().setValue(1);
				// The rat is left at one hit point so this 5-point spell kills it; the test then
				// expects its cell at (6,1) to be empty.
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
				// A new player needs 50 experience for the next level; a level-6 rat is worth 20
				// to a level-1 player, leaving 30.
				XPCalculator.gainXP(player, monster("Rat", 6, 6, 1)); // 10 + 5 * 2
				assertEquals(30, ((PlayerStatus) player.getStatus()).getExperience());
				XPCalculator.gainXP(player, monster("Rat", 16, 6, 2)); // 10 + 15 * 2 = 40, 10 past
				PlayerStatus status = (PlayerStatus) player.getStatus();
				assertEquals(2, status.getLevel());
				assertEquals(90, status.getExperience()); // 2 * 50 - 10
				assertEquals(8, status.getLevelUpPoints());
				// Raising the player to level 9 makes the level gap to a level-1 rat negative, so
				// the zero floor on gained experience can be checked.
				status.setLevel(9);
				XPCalculator.gainXP(player, monster("Rat", 1, 6, 3)); // 10 - 8 * 2 is held at 0
				assertEquals(90, status.getExperience());
			}
		});
	}

	@Test
	public void factoriesMakeWeaponsWithAnOrderedDamageRangeAndRegion2MonstersWithABrain() {
		level2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				// 200 seeds over levels 1..30 cover many random rolls; the weapon's name is the
				// assert message, so a failing roll names its item.
				for (int seed = 0; seed < 200; seed++) {
					FastMath.rand.setSeed(seed);
					Item weapon = ItemFactory.getWeapon(1 + seed % 30);
					assertTrue(weapon.getName(), weapon.getMinDamage() <= weapon.getMaxDamage());
					assertNotNull(ItemFactory.getItem(1 + seed % 30));
					// Monsters from getMonsterR2 at levels 2..31 must not be left named "Monster"
					// and must have a behaviour-tree root.
					Monster monster = MonsterFactory.getMonsterR2(2 + seed % 30, level);
					assertFalse("Monster".equals(monster.getStatus().getName()));
					assertNotNull(monster.getBrain().getRoot());
				}
			}
		});
	}

	@Test
	public void aSeedRebuildsTheSameLevelAndTheQuestTomeNeverTakesTheStairs() {
		level2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				for (int seed = 1; seed <= 50; seed++) { // seeds 41 (level 3) and 49 (level 2) put the tome on the stairs
					for (int number = 2; number <= 4; number++) {
						// Levels 2 and 3 of region 1 must each have two cells with a
						// ChangeLevelAction and level 4 only one, for every seed from 1 to 50.
						assertStairs(seed, number, 1, number == 4 ? 1 : 2);
					}
				}
				// Level 12 of region 2 built from seed 9 must also have two.
				assertStairs(9, 12, 2, 2);
			}
		});
	}

	private static void assertStairs(int seed, int number, int region, int stairs) {
		// The seed stored for the level drives LevelFactory.create, so two builds from it must
		// give the same layout string.
		LevelDataStorage.getLevelData(number, region).setLevelSeed(seed);
		String first = layout(LevelFactory.create(number, region));
		assertEquals(first, layout(LevelFactory.create(number, region)));
		// Counts the 'S' marks by how much shorter the layout gets when they are removed; a layout
		// with two stairs shrinks by 2.
		assertEquals("seed " + seed + " level " + number, stairs, first.length() - first.replace("S", "").length());
		// The generator places units, so they are removed before the next build.
		UnitsManager.getInsance().removeUnits();
	}

	private static String layout(DungeonModel model) {
		// Three characters per cell, 'S' or '.', then the east and south borders, so any change in
		// cells, borders or stairs changes the string.
		StringBuffer b = new StringBuffer();
		for (int y = 0; y < model.getSizeY(); y++) {
			for (int x = 0; x < model.getSizeX(); x++) {
				Cell cell = model.getCell(x, y);
				if (cell == null) {
					b.append("   ");
					continue;
				}
				b.append(cell.getOnEnterAction() instanceof ChangeLevelAction ? 'S' : '.');
				b.append(cell.getEastBorder() == null ? ' ' : '|');
				b.append(cell.getSouthBorder() == null ? ' ' : '_');
			}
		}
		return b.toString();
	}

	@Test
	public void aChestOpenedNowOrBeforeTheLevelIsRebuiltLeavesTheOtherChestsDrawn() {
		level2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				Vector chests = new Vector();
				for (int seed = 1; chests.size() < 2; seed++) { // level 3 of region 2 has 1 or 2
					// Each try removes the previous build's units before rebuilding with the next
					// seed.
					UnitsManager.getInsance().removeUnits();
					LevelDataStorage.getLevelData(3, 2).setLevelSeed(seed);
					chests = chests(LevelFactory.create(3, 2));
				}
				Cell opened = (Cell) chests.elementAt(0);
				ChestAction action = (ChestAction) opened.getOnEnterAction();
				// The trap is turned off so that opening has no other effect to account for.
				action.setTrapped(false);
				action.onEnter(opened, player);
				// The opened chest loses its post decorator while the other chest keeps its own.
				assertEquals(null, opened.getCellDisplayStrategy().getPostDecorator());
				assertNotNull(((Cell) chests.elementAt(1)).getCellDisplayStrategy().getPostDecorator());

				// Recording the chest's id among the opened ones makes the rebuilt level skip it:
				// one chest fewer, and each chest that remains still has its decorator.
				LevelDataStorage.getLevelData(3, 2).getNumberOfNormalChestsOpenedIDs().addElement(new Integer(action.getId()));
				UnitsManager.getInsance().removeUnits();
				Vector left = chests(LevelFactory.create(3, 2));
				assertEquals(chests.size() - 1, left.size());
				for (int i = 0; i < left.size(); i++) {
					assertNotNull(((Cell) left.elementAt(i)).getCellDisplayStrategy().getPostDecorator());
				}
			}
		});
	}

	/** The cells of the level's normal chests, without the one in the hidden room (id 999). */
	private static Vector chests(DungeonModel model) {
		Vector chests = new Vector();
		for (int x = 0; x < model.getSizeX(); x++) {
			for (int y = 0; y < model.getSizeY(); y++) {
				Cell cell = model.getCell(x, y);
				// The scan runs column by column, so element 0 is the chest with the lowest x.
				if (cell != null && cell.getOnEnterAction() instanceof ChestAction
						&& ((ChestAction) cell.getOnEnterAction()).getId() != 999) {
					chests.addElement(cell);
				}
			}
		}
		return chests;
	}

	@Test
	public void fogOfWarStopsAtClosedDoorsAndRemembersWhatWasSeen() {
		level2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				// A fresh FogOfWarUtils on the level; setVisibility recomputes what can be seen
				// from the given cell.
				FogOfWarUtils fog = new FogOfWarUtils();
				fog.setDungeonModel(level);
				player.setPosition(5.5f, 0.5f);
				fog.setVisibility(5, 0, 2);
				// (4,0) lies beyond the closed door on (5,0)'s west side, so it stays shadowed
				// until the door is opened.
				assertFalse(level.getFogOfWar().getUnshadowedCell(4, 0));
				((Door) level.getCell(5, 0).getWestBorder()).setClosed(false);
				fog.setVisibility(5, 0, 2);
				assertTrue(level.getFogOfWar().getUnshadowedCell(4, 0));
				// From (6,3), (4,0) is shadowed again, but getSeenCell must still report it as
				// seen.
				player.setPosition(6.5f, 3.5f);
				fog.setVisibility(6, 3, 2);
				assertFalse(level.getFogOfWar().getUnshadowedCell(4, 0));
				assertTrue(level.getFogOfWar().getSeenCell(4, 0));
			}
		});
	}

	@Test
	public void monstersFindAPathWithinTheirReachAndNotThroughClosedDoors() {
		level2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				Monster rat = monster("Rat", 1, 6, 3);
				assertTrue(WaypointsMaker.setWaypoints(rat, 6, 0, 4));
				assertEquals(3, WaypointsMaker.getWayPoints().size()); // (6,2), (6,1) and the target
				// The same target with a reach of 2 is too far, so no path is set.
				assertFalse(WaypointsMaker.setWaypoints(rat, 6, 0, 2));
				rat.setPosition(5.5f, 0.5f);
				// From (5,0), the cell (4,0) lies beyond the closed door, so even a reach of 8
				// fails; once the door is open the path is a single step.
				assertFalse(WaypointsMaker.setWaypoints(rat, 4, 0, 8));
				((Door) level.getCell(5, 0).getWestBorder()).setClosed(false);
				assertTrue(WaypointsMaker.setWaypoints(rat, 4, 0, 8));
				assertEquals(1, WaypointsMaker.getWayPoints().size());
			}
		});
	}

	@Test
	public void aSelectorTakesTheFirstChildThatDoesNotFailAndASequenceRunsAllInTurn() {
		// No level is needed: the player is only the unit the nodes run for.
		Player unit = new Player();
		PrioritySelector selector = new PrioritySelector();
		selector.addChild(new DebugAction("fails"));
		selector.addChild(new IdleAction());
		// The failing DebugAction is passed over and IdleAction finishes, so the selector reports
		// FINISHED.
		assertEquals(ReturnCode.FINISHED, selector.execute(unit, 0).getCode());
		selector.addCondition(new UseMagicAction(unit, 4, UseMagicAction.FIRE)); // fails for a player
		// A failing condition makes the whole selector fail, even though one of its children would
		// finish.
		assertEquals(ReturnCode.FAILED, selector.execute(unit, 0).getCode());

		Sequence sequence = new Sequence();
		sequence.addChild(new IdleAction());
		sequence.addChild(new IdleAction());
		// Each execute moves the sequence on by one child: FINISHED_BUT_CALL_ME_AGAIN after the
		// first, FINISHED after the last, then it starts over.
		assertEquals(ReturnCode.FINISHED_BUT_CALL_ME_AGAIN, sequence.execute(unit, 0).getCode());
		assertEquals(ReturnCode.FINISHED, sequence.execute(unit, 0).getCode());
		assertEquals(ReturnCode.FINISHED_BUT_CALL_ME_AGAIN, sequence.execute(unit, 0).getCode());
	}

	private static void level2() {
		Phone.newGame("Normal Game");
		player = UnitsManager.getInsance().getPlayerUnit();
		Phone.onGameThread(new Runnable() {
			public void run() {
				// The seed must be stored before changeToNextLevel builds level 2 of region 1, or
				// the map would differ from the one the tests expect.
				LevelDataStorage.getLevelData(2, 1).setLevelSeed(2);
				LevelDataStorage.playerPlacement = -1;
				LevelManager.getInstance().changeToNextLevel();
				level = LevelManager.getInstance().getCurrentLevel();
				// Every monster is removed so that only units a test places itself can act or be
				// hit.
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
		// Tries seeds 0, 1, 2 and so on until a fresh RandomMt's first roll of 0..100 falls in
		// range, then gives that seed to FastMath.rand; a range with no reachable value would loop
		// forever.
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
		// Adding 0.5 puts the monster at the centre of cell (x, y), the same way the player stands
		// at 6.5 on column 6.
		m.setPosition(x + 0.5f, y + 0.5f);
		return m;
	}
}
