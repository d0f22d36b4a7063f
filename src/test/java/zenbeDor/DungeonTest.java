/*
 * Plays the game end to end through the Phone harness: keys, taps and menu choices go to the
 * running game, and each test then waits for the expected State or condition. enterLevel2 takes a
 * new game from the village down to level 2, then on the game thread raises vitality, removes
 * every monster and seeds FastMath.rand, leaving the player and level in static fields. step, fire
 * and waitUntil keep pace with the game's turns by polling, and text turns a State's lines into
 * one string so menus can be compared exactly.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameEngine.FastMath;
import gameEngine.state.MessageState;
import gameEngine.state.OptionState;
import gameEngine.state.State;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import zenbeDor.gameData.Options;
import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.view.effects.TextEffect;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.items.spellActions.TownPortalSpell;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.objectActions.ChangeLevelAction;
import zenbeDor.gameData.objectActions.ChestAction;
import zenbeDor.gameData.objectActions.PortalAction;
import zenbeDor.gameData.objectActions.ShrineAction;
import zenbeDor.gameData.objectActions.TomeAction;
import zenbeDor.gameData.quests.CompletedQuestsManager;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.spells.FireballSpell;
import zenbeDor.gameData.spells.HealingSpell;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.MonsterFactory;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameData.units.perTurnActions.FirePTA;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.inGameStates.AimState;
import zenbeDor.gameStates.inGameStates.ChestMenuState;
import zenbeDor.gameStates.inGameStates.DoorMenuState;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.GameMenuState;
import zenbeDor.gameStates.inGameStates.PickItemsState;
import zenbeDor.gameStates.inGameStates.PickItemsViewState;
import zenbeDor.gameStates.inGameStates.playerStates.SpellsListState;
import zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates.InventorySubMenu;
import zenbeDor.gameStates.inGameStates.playerStates.spellsMenus.SpellMenuState;
import zenbeDor.gameStates.inGameStates.playerStates.spellsMenus.SpellsListMenu;

/**
 * The dungeon jobs, played by keys. Each test starts a new game and goes down the village stairs
 * to level 2 built from seed 2: the player stands on the stairs up at (6,0), (5,0) is open floor
 * with a door on its west side, and column 6 is open down to a wall under (6,3).
 */
public class DungeonTest {
	/**
	 * Set by enterLevel2; tests that leave and come back read level again from LevelManager,
	 * because the current level object may change.
	 */
	private static Player player;
	private static DungeonModel level;
	/** The y of the aim state's ok button. */
	private static int okY;
	/** The most floating texts seen at once while a step played out. */
	private static int texts;

	@Test
	public void heldKeysMoveCellByCellUntilAWallTheViewFollowsAndTheFogLifts() {
		enterLevel2();
		// The scroll position before the move, kept so the later wait can see it decrease.
		float viewY = level.getDungeonView().getViewDeltaY();
		assertFalse(level.getFogOfWar().getSeenCell(6, 4));
		// hold keeps the key down for 1500 ms so repeated moves follow; a null brain root is what
		// these tests take as the player having no action left.
		Phone.hold('8', 1500); // down column 6 to the wall under (6,3)
		waitUntil(new Condition() {
			public boolean holds() {
				return player.getBrain().getRoot() == null;
			}
		});
		assertEquals(6.5f, player.getX(), 0f);
		assertEquals(3.5f, player.getY(), 0f);
		assertEquals(player, level.getCell(6, 3).getUnit());
		// Either neighbour of (6,3) being seen shows that the fog lifted along the way.
		assertTrue(level.getFogOfWar().getSeenCell(6, 4) || level.getFogOfWar().getSeenCell(7, 3));
		final float startY = viewY;
		waitUntil(new Condition() {
			public boolean holds() {
				return level.getDungeonView().getViewDeltaY() < startY; // the view scrolls after the player
			}
		});
		step(-1); // the arrow up
		// One cell up from (6,3) gives y 2.5.
		assertEquals(2.5f, player.getY(), 0f);
	}

	@Test
	public void monstersComeToFightAndAKillShowsItsTextGivesXpAndDrops() {
		enterLevel2();
		// The rat starts at (6,3), three cells below the player.
		Monster rat = placeMonster("Rat", 6, 3);
		// A drop frequency of 100 means the kill is expected to leave an item on (6,2).
		rat.setItemDropFrequency(100);
		step('8'); // the player to (6,1); on its turn the rat's brain walks it to (6,2)
		assertEquals(2.5f, rat.getY(), 0f);
		// Reset so that texts records only this fight; step raises it to the most text effects
		// seen at once.
		texts = 0;
		// At most 20 attacks, stopping as soon as the rat's hit points reach zero, so a fight that
		// never ends fails on the asserts instead of hanging.
		for (int i = 0; i < 20 && rat.getStatus().getHitPoints().getValue() > 0; i++) {
			step('8'); // walking into the rat attacks it
		}
		// Attacking does not move the player, so it is still at (6,1) next to the rat's cell.
		assertEquals(1.5f, player.getY(), 0f);
		assertEquals(null, level.getCell(6, 2).getUnit());
		assertTrue(texts >= 3); // the damage, "Killed" and "+10 XP" float over the rat
		assertEquals(40, ((PlayerStatus) player.getStatus()).getExperience()); // 50 to go, less 10
		assertFalse(level.getCell(6, 2).getItems().isEmpty());
	}

	@Test
	public void poisonAndFireTickEachTurnAndThePlayersDeathEndsTheGame() {
		enterLevel2();
		final int hp = player.getStatus().getHitPoints().getValue();
		player.addPerTurnAction(new PoisonPTA(player, 2, 5, null));
		player.addPerTurnAction(new FirePTA(player, 3, 1, null));
		assertTrue(player.isPoisoned() && player.isOnFire());
		step('8');
		// After one turn both effects together have cost 5 hit points.
		assertEquals(hp - 5, player.getStatus().getHitPoints().getValue());
		assertFalse(player.isOnFire()); // its one turn is over
		assertTrue(player.isPoisoned());
		// At one hit point the next turn's poison kills the player, and the game goes back to the
		// main menu.
		player.getStatus().getHitPoints().setValue(1);
		Phone.press('8');
		Phone.waitFor(MainMenuState.class);
		assertTrue(player.isKilled());
	}

	@Test
	public void aDoorOpensWhenWalkedIntoAndALockedOneTakesAKey() {
		enterLevel2();
		// The first step left puts the player on (5,0), beside the door on that cell's west side.
		step('4');
		final Door door = (Door) level.getCell(5, 0).getWestBorder();
		step('4');
		assertFalse(door.isClosed());
		assertEquals(5.5f, player.getX(), 0f); // opening took the step
		step('4');
		assertEquals(4.5f, player.getX(), 0f);
		// Back to (5,0), where the door is closed again, locked and given an id.
		step('6');
		door.setClosed(true);
		door.setNeedsKey(true);
		// The id is what the level records among the doors opened with a key, checked at the end.
		door.setID(1);
		Phone.press('4');
		State menu = Phone.waitFor(DoorMenuState.class);
		// With no key the menu offers only Back; after two keys are added it also offers Open.
		assertEquals("[This door needs key!, You have 0 keys, null, Back]", text(menu));
		Phone.choose("Back");
		Phone.waitFor(DungeonState.class);
		player.getInventory().addItem(ItemFactory.getKey());
		player.getInventory().addItem(ItemFactory.getKey());
		Phone.press('4');
		menu = Phone.waitFor(DoorMenuState.class);
		assertEquals("[This door needs key!, You have 2 keys, null, Back, Open]", text(menu));
		Phone.choose("Open");
		Phone.waitFor(DungeonState.class);
		assertFalse(door.isClosed());
		// Opening used one of the two keys, so slot 0 holds one.
		assertEquals(1, player.getInventory().getItemSlot(0).getQuantity());
		assertTrue(LevelManager.getInstance().getCurrentLevelData().getOpenedDoorsWithKeyIDs().contains(new Integer(1)));
	}

	@Test
	public void aChestSpillsItsLootOrSpringsItsTrapAndALockedOneTakesAKey() {
		enterLevel2();
		// A chest made by hand, unlocked but trapped at trap level 10, put on the open cell (5,0).
		final ChestAction chest = new ChestAction();
		chest.setNeedKey(false);
		chest.setTrapped(true);
		chest.setTrapLevel(10);
		level.getCell(5, 0).setOnEnterAction(chest);
		int hp = player.getStatus().getHitPoints().getValue();
		Phone.press('4');
		Phone.waitFor(PickItemsState.class); // the loot lies on the chest's cell
		assertEquals(5.5f, player.getX(), 0f);
		assertFalse(level.getCell(5, 0).getItems().isEmpty());
		// Leaving the loot screen brings the trap's message, and the player has already lost hit
		// points.
		Phone.choose("Back");
		State trap = Phone.waitFor(MessageState.class);
		assertTrue(text(trap), text(trap).startsWith("[Chest has a trap(10)!, Trap makes "));
		assertTrue(player.getStatus().getHitPoints().getValue() < hp);
		Phone.press('5');
		Phone.waitFor(DungeonState.class);

		// This chest's need for a key is not changed, yet the menu asks for one; its id 3 must be
		// recorded once it is opened.
		ChestAction locked = new ChestAction();
		locked.setId(3);
		level.getCell(5, 1).setOnEnterAction(locked);
		player.getInventory().addItem(ItemFactory.getKey());
		Phone.press('8');
		State menu = Phone.waitFor(ChestMenuState.class);
		assertEquals("[This chest needs key!, You have 1 keys, null, Back, Open]", text(menu));
		Phone.choose("Open");
		Phone.waitFor(PickItemsState.class);
		// The only key went into the lock, so the inventory is empty.
		assertEquals(0, player.getInventory().getNumberOfItemSlots());
		assertFalse(level.getCell(5, 1).getItems().isEmpty());
		assertTrue(LevelManager.getInstance().getCurrentLevelData().getNumberOfLockedChestsOpenedIDs().contains(new Integer(3)));
	}

	@Test
	public void itemsOnTheFloorAreViewedAndTakenOneByOneOrAllAtOnce() {
		enterLevel2();
		Item bow = new Item("Short Bow", Item.WEAPON);
		// Weight 4 plus the key's 1 makes the 5 units counted against the capacity below.
		bow.setWeight(4);
		level.getCell(5, 0).addItem(ItemFactory.getKey());
		level.getCell(5, 0).addItem(bow);
		Phone.press('4');
		State pick = Phone.waitFor(PickItemsState.class);
		assertEquals("[Back, Take All, null, 1 : Key, 1 : Short Bow]", text(pick));
		// Choosing a floor item opens its own view, with Take and View Item.
		Phone.choose("1 : Key");
		State item = Phone.waitFor(PickItemsViewState.class);
		assertEquals("[Key, null, Back, null, Take, View Item]", text(item));
		Phone.choose("View Item");
		assertTrue(text(Phone.waitFor(MessageState.class)).startsWith("[Key, null, Weight : 1"));
		Phone.press('5');
		Phone.waitFor(PickItemsViewState.class);
		Phone.choose("Take");
		pick = Phone.waitFor(PickItemsState.class);
		assertEquals("[Back, Take All, null, 1 : Short Bow]", text(pick));
		// Take All picks up the bow still on the floor and goes straight back to the dungeon.
		Phone.choose("Take All");
		Phone.waitFor(DungeonState.class);
		assertTrue(level.getCell(5, 0).getItems().isEmpty());
		assertEquals(2, player.getInventory().getNumberOfItemSlots());
		// 5 weight units against a capacity of 2 (strength 1): the load costs a rest point a turn
		assertEquals(1, player.getInventory().getOverloadRestPoints());
	}

	@Test
	public void aRangedWeaponAimsAtAMonsterInRangeAndFires() {
		enterLevel2();
		Item bow = new Item("Short Bow", Item.WEAPON);
		// A range of 3 reaches the rat two cells below the player at (6,2).
		bow.setAttackRange(3);
		bow.setWeaponDamage(5, 5);
		player.getInventory().addItem(bow);
		player.getWearedItemsManager().wear(bow);
		Monster rat = placeMonster("Rat", 6, 2);
		rat.setDefenseRating(-50); // the hit chance is at its highest, 90
		// Seeding the game's random numbers makes the hit roll the same on every run.
		FastMath.rand.setSeed(1);
		// Key 1 opens aiming for the worn ranged weapon.
		Phone.press('1');
		Phone.waitFor(AimState.class);
		fire('5'); // once the cursor has glided onto the rat
		waitUntil(new Condition() {
			public boolean holds() {
				return level.getCell(6, 2).getUnit() == null;
			}
		});
		// The player fired from (6,0) without moving.
		assertEquals(0.5f, player.getY(), 0f);
	}

	@Test
	public void spellsAreChosenFromTheirListCastOnATargetAndBoundToTheSpeedKey() {
		enterLevel2();
		// Fireball at level 1 needs 2 mana, as its view shows, and casting it uses all of the
		// player's mana, which the wait below checks.
		player.getKnownSpells().addSpell(new FireballSpell(1), player);
		player.getKnownSpells().addSpell(new HealingSpell(1), player);
		Monster rat = placeMonster("Rat", 6, 2);
		rat.setMaxHitPoints(10);
		// Key 3 opens the spell list, grouped into attack, boost and other spells.
		Phone.press('3');
		State menu = Phone.waitFor(SpellsListState.class);
		assertEquals("[Back, null, Attack Spells, Boost Spells, Other Spells]", text(menu));
		Phone.choose("Attack Spells");
		menu = Phone.waitFor(SpellsListMenu.class);
		assertEquals("[Back, null, Fireball]", text(menu));
		Phone.choose("Fireball");
		menu = Phone.waitFor(SpellMenuState.class);
		assertEquals("[Fireball, null, Back, null, Cast spell, View spell, Bind to speed key]", text(menu));
		Phone.choose("View spell");
		assertTrue(text(Phone.waitFor(MessageState.class)).contains("Mana required : 2"));
		Phone.press('5');
		Phone.waitFor(SpellMenuState.class);
		Phone.choose("Cast spell");
		Phone.waitFor(AimState.class);
		fire('5');
		// The cast is over once mana is 0 and the player has no action and no rest points left.
		waitUntil(new Condition() {
			public boolean holds() {
				return player.getStatus().getManaPoints().getValue() == 0 && player.getBrain().getRoot() == null
						&& player.getRestPoints() == 0;
			}
		});
		assertTrue(rat.getStatus().getHitPoints().getValue() < 10);

		Phone.press('3');
		Phone.waitFor(SpellsListState.class);
		Phone.choose("Other Spells");
		Phone.waitFor(SpellsListMenu.class);
		Phone.choose("Healing");
		Phone.waitFor(SpellMenuState.class);
		// Healing is bound to key 9, but casting it fails, since Fireball used all the mana.
		Phone.choose("Bind to speed key");
		assertEquals("[Spell binded to 9 key]", text(Phone.waitFor(MessageState.class)));
		Phone.press('5');
		Phone.waitFor(SpellMenuState.class);
		Phone.choose("Back");
		Phone.waitFor(SpellsListMenu.class);
		Phone.choose("Back");
		Phone.waitFor(SpellsListState.class);
		Phone.choose("Back");
		Phone.waitFor(DungeonState.class);
		Phone.press('9');
		assertTrue(text(Phone.waitFor(MessageState.class)).startsWith("[Not enought mana to cast"));
	}

	@Test
	public void aTargetSpellWithNoMonsterInSightSaysNoTargetSelected() {
		enterLevel2();
		player.getKnownSpells().addSpell(new FireballSpell(1), player);
		// Fireball is set as the speed spell directly, without the menus.
		player.getKnownSpells().setSpeedSpell(player.getKnownSpells().getSpell(0));
		Phone.press('9');
		assertEquals("[No target selected]", text(Phone.waitFor(MessageState.class)));
		// With no target nothing is cast, so the 2 mana are still there.
		assertEquals(2, player.getStatus().getManaPoints().getValue());
	}

	@Test
	public void stairsAskAndChangeLevelKeepingTheLevelAsItWasLeft() {
		enterLevel2();
		placeMonster("Rat", 6, 1).setMaxHitPoints(1); // id 0
		// Attacks downward until the one-hit-point rat dies; its id 0 should then be listed among
		// the level's killed monsters.
		for (int i = 0; i < 20 && level.getCell(6, 1).getUnit() != null; i++) {
			step('8');
		}
		// One step left to (5,0) changes the fog before the snapshot.
		step('4');
		// The fog is saved here to check that it comes back unchanged after the round trip.
		boolean[] seen = level.getFogOfWar().toArray();
		Phone.press('6'); // back onto the stairs up
		State ask = Phone.waitFor(OptionState.class);
		assertEquals("[Do you want to go up?, null, Yes, No]", text(ask));
		// Key 5 confirms the selected answer, Yes.
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				return LevelManager.getInstance().getCurrentLevelNumber() == 1;
			}
		});
		assertEquals(4.5f, player.getX(), 0f); // on the village's stairs down
		// One step down from the village's stairs and key 2 back onto them bring up the question
		// about going down.
		step('8');
		Phone.press('2');
		assertTrue(text(Phone.waitFor(OptionState.class)).startsWith("[Do you want to go down?, Next level depth: 1"));
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				return LevelManager.getInstance().getCurrentLevelNumber() == 2;
			}
		});
		level = LevelManager.getInstance().getCurrentLevel();
		// Coming back puts the player on (6,0) again, with the same fog as when it left.
		assertEquals(player, level.getCell(6, 0).getUnit());
		assertTrue(Arrays.equals(seen, level.getFogOfWar().toArray()));
		assertTrue(LevelManager.getInstance().getCurrentLevelData().getIdOfKilledMonsters().contains(new Integer(0)));
	}

	@Test
	public void afterTheRatKingTheVillagePortalLeadsToTheMinesOfRegion2AndTheirStairsDown() {
		enterLevel2();
		// The completed Rat King quest is what makes the village portal lead to region 2.
		CompletedQuestsManager.getInstance().setQuestCompleted("Rat King", new Integer(0));
		Phone.onGameThread(new Runnable() {
			public void run() {
				LevelDataStorage.playerPlacement = 0;
				// The current level is popped and the village pushed, on the game thread, so the
				// village is rebuilt with the quest done.
				LevelManager.getInstance().popLevel();
				LevelManager.getInstance().pushLevel(1, 1); // the village again, the portal now at (3,1)
			}
		});
		// Right, down, then left onto the portal, which asks before moving the player.
		step('6');
		step('2');
		Phone.press('4');
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				return LevelManager.getInstance().getCurrentLevelRegionNumber() == 2;
			}
		});
		assertEquals(1, LevelManager.getInstance().getCurrentLevelNumber());
		assertEquals(1.5f, player.getX(), 0f); // on the mines' portal
		// From x 1.5, two steps right reach column 3 above the way down.
		step('6');
		step('6');
		Phone.press('8'); // onto the way down at (3,2)
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				return LevelManager.getInstance().getCurrentLevelNumber() == 2;
			}
		});
		assertEquals(2, LevelManager.getInstance().getCurrentLevelRegionNumber());
		assertTrue(player.getUnitsCell().getOnEnterAction() instanceof ChangeLevelAction); // on the stairs up
	}

	@Test
	public void belowLevel3OfRegion2AnUnregisteredGameStops() {
		enterLevel2();
		Phone.onGameThread(new Runnable() {
			public void run() {
				// Switches to level 3 of region 2 and runs a ChangeLevelAction on the player's
				// cell, which asks about going down just as stairs would.
				LevelManager.getInstance().popLevel();
				LevelManager.getInstance().pushLevel(3, 2);
				new ChangeLevelAction().onEnter(player.getUnitsCell(), player);
			}
		});
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		assertTrue(text(Phone.waitFor(MessageState.class)).startsWith("[What a pity"));
		assertEquals(3, LevelManager.getInstance().getCurrentLevelNumber());
		// After the refusal the units are not left suspended, so play goes on on level 3.
		assertFalse(UnitsManager.getInsance().isSuspendUnits());
	}

	@Test
	public void shrinesHealQuestTomesOfferTheirTestAndTownPortalsGoToTheVillageAndBack() {
		enterLevel2();
		// A shrine with id 4 on (5,0); stepping on it should heal the player from 3 to the full 40
		// hit points and record its id as used.
		level.getCell(5, 0).setOnEnterAction(new ShrineAction(null, 4));
		player.getStatus().getHitPoints().setValue(3);
		step('4');
		assertEquals(40, player.getStatus().getHitPoints().getValue());
		assertTrue(LevelManager.getInstance().getCurrentLevelData().getUsedShrinesIDs().contains(new Integer(4)));

		// The town portal is cast directly on the game thread, without the menus.
		Phone.onGameThread(new Runnable() {
			public void run() {
				new TownPortalSpell().doAction(player);
			}
		});
		assertTrue(level.getCell(5, 1).getOnEnterAction() instanceof PortalAction); // the only free cell beside
		Phone.press('8');
		assertTrue(text(Phone.waitFor(OptionState.class)).startsWith("[Do you want to use this"));
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				return LevelManager.getInstance().getCurrentLevelNumber() == 1;
			}
		});
		assertEquals(5.5f, player.getX(), 0f); // on the village's return portal
		assertEquals(3.5f, player.getY(), 0f);
		// One step left and back right re-enter the return portal, which asks before going back.
		step('4');
		Phone.press('6');
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				return LevelManager.getInstance().getCurrentLevelNumber() == 2;
			}
		});
		assertEquals(player, LevelManager.getInstance().getCurrentLevel().getCell(5, 1).getUnit()); // where it stood
		level = LevelManager.getInstance().getCurrentLevel();

		// A tome placed below the player offers its quest; accepting it sets three monsters to
		// kill.
		level.getCell(5, 2).setOnEnterAction(new TomeAction(null, 1));
		Phone.press('8');
		assertTrue(text(Phone.waitFor(OptionState.class)).startsWith("[The author of the labirynth"));
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		assertEquals(3, Player.getMonstersToKillOnQuest());
		assertTrue(QuestList.getInstance().isSet("Kill 3 monsters"));
	}

	@Test
	public void withTouchButtonsOnTapsActLikeTheKeys() throws Exception {
		// Starts at the main menu so the touch-button option is set before the new game begins.
		Phone.start(MainMenuState.class);
		new Options().setUseTouchButtons(true);
		enterLevel2();
		// The canvas is read from State's private field by reflection, to get the screen size the
		// buttons are laid out from.
		Field canvas = State.class.getDeclaredField("canvas");
		canvas.setAccessible(true);
		Canvas screen = (Canvas) canvas.get(Phone.current());
		int w = screen.getWidth() - 31 + 15; // the centre of the right column of buttons
		int h = screen.getHeight() - 20 + 15; // and of the bottom row, above the status icons
		// The aim state's ok button lies 61 pixels above the bottom row's centre; fire taps there
		// when given a negative key.
		okY = h - 61;
		// Button centres are offsets from (w, h): down sits at (w-15, h-30), aim 31 pixels left of
		// it, and menu and cast higher up the right column.
		Phone.tap(w - 15, h - 30); // down
		waitUntil(new Condition() {
			public boolean holds() {
				return player.getY() == 1.5f && player.getBrain().getRoot() == null;
			}
		});
		Phone.tap(w, h - 150); // menu
		Phone.waitFor(GameMenuState.class);
		Phone.choose("Back to Game");
		Phone.waitFor(DungeonState.class);
		Phone.tap(w, h - 119); // cast
		Phone.waitFor(SpellsListState.class);
		Phone.choose("Back");
		Phone.waitFor(DungeonState.class);
		// The mana icon's x comes from the width of the "40/40" hit-point text, so the tap follows
		// the font.
		Phone.tap(20 + Font.getDefaultFont().stringWidth("40/40") + 16 + 8, 8); // the mana icon after the hit points
		Phone.waitFor(SpellsListState.class);
		Phone.choose("Back");
		Phone.waitFor(DungeonState.class);
		Item bow = new Item("Short Bow", Item.WEAPON);
		bow.setAttackRange(3);
		player.getInventory().addItem(bow);
		player.getWearedItemsManager().wear(bow);
		placeMonster("Rat", 6, 3);
		Phone.tap(w - 46, h - 30); // aim, left of down
		Phone.waitFor(AimState.class);
		// A negative key makes fire tap the ok button at (w, okY) instead of pressing a key.
		fire(-w); // the aim's own ok button
		waitUntil(new Condition() {
			public boolean holds() {
				return player.getBrain().getRoot() == null && player.getRestPoints() == 0;
			}
		});
		Item potion = ItemFactory.getPotion(1);
		player.getInventory().addItem(potion);
		Phone.tap(8, 8); // the hit points open the inventory's potions
		Phone.waitFor(InventorySubMenu.class);
		Phone.choose("1 : " + potion.getPrefix() + potion.getName() + potion.getPostfix());
		Phone.choose("Use Item"); // and using one goes back to the game
		Phone.waitFor(MessageState.class);
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
	}

	private static void enterLevel2() {
		Phone.newGame("Normal Game");
		player = UnitsManager.getInsance().getPlayerUnit();
		// The seed is stored before going down, so level 2 is built from it.
		LevelDataStorage.getLevelData(2, 1).setLevelSeed(2);
		// Right, down, down reaches the village stairs, which ask before taking the player down.
		step('6');
		step('2');
		step('2');
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		waitUntil(new Condition() {
			public boolean holds() {
				// Arrival means level 2 is current and the player stands at x 6.5, on its stairs
				// up.
				return LevelManager.getInstance().getCurrentLevelNumber() == 2 && player.getX() == 6.5f;
			}
		});
		level = LevelManager.getInstance().getCurrentLevel();
		Phone.onGameThread(new Runnable() {
			public void run() {
				PlayerStatus status = (PlayerStatus) player.getStatus();
				// Vitality 20, then initValues to recompute the derived values from it, gives the
				// 40 hit points later tests count on.
				status.getVitality().setValue(20);
				status.initValues();
				for (int x = 0; x < level.getSizeX(); x++) {
					for (int y = 0; y < level.getSizeY(); y++) {
						if (level.getCell(x, y).getUnit() instanceof Monster) {
							level.getCell(x, y).getUnit().removeUnit();
						}
					}
				}
				// Seeded last, so each test's random rolls start from the same point.
				FastMath.rand.setSeed(1);
			}
		});
	}

	/**
	 * Checked by waitUntil on the test's thread, reading game state while the game runs.
	 */
	interface Condition {
		boolean holds();
	}

	private static void waitUntil(Condition condition) {
		// Polls every 20 ms for up to ten seconds; on timeout the error names the current State to
		// show where play stopped.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; the current state is " + Phone.current());
			}
			Phone.sleep(20);
		}
	}

	/** Presses a key in the dungeon and waits until the turn is back with the player. */
	private static void step(int key) {
		Phone.press(key);
		waitUntil(new Condition() {
			public boolean holds() {
				texts = Math.max(texts, textEffects());
				// A step is done when another State has taken over, or, in the dungeon, once the
				// player has no action and no rest points left; every poll also records the most
				// text effects seen at once.
				return !(Phone.current() instanceof DungeonState)
						|| (player.getBrain().getRoot() == null && player.getRestPoints() == 0);
			}
		});
		Phone.sleep(100);
	}

	/** Fires from the aim state, by a key or by a tap on its ok button (-x), once its cursor has arrived. */
	private static void fire(int key) {
		// Up to 20 tries: each press or tap gets up to a second (50 polls of 20 ms) for the aim
		// state to close, because input given before the cursor arrives does not fire.
		for (int i = 0; i < 20 && Phone.current() instanceof AimState; i++) {
			if (key > 0) {
				Phone.press(key);
			} else {
				Phone.tap(-key, okY);
			}
			for (int t = 0; t < 50 && Phone.current() instanceof AimState; t++) {
				Phone.sleep(20);
			}
		}
		Phone.waitFor(DungeonState.class);
	}

	private static Monster placeMonster(final String name, final int x, final int y) {
		// A one-element array carries the monster out of the Runnable; the monster is made at
		// level 1 on the game thread.
		final Monster[] monster = new Monster[1];
		Phone.onGameThread(new Runnable() {
			public void run() {
				monster[0] = MonsterFactory.getMonsterByName(1, level, name);
				monster[0].setPosition(x + 0.5f, y + 0.5f);
			}
		});
		// Read after onGameThread returns, the same way the other tests read values set inside it.
		return monster[0];
	}

	private static int textEffects() {
		// Counts only the TextEffects in the current level's effect queue; other effects are not
		// counted.
		Vector effects = LevelManager.getInstance().getCurrentLevel().getDungeonView().getEffectQueue().getEffects();
		int n = 0;
		for (int i = 0; i < effects.size(); i++) {
			if (effects.elementAt(i) instanceof TextEffect) {
				n++;
			}
		}
		return n;
	}

	private static String text(State s) {
		// The lines come out as a bracketed, comma-separated list, which the tests compare as
		// whole strings.
		return Phone.lines(s).toString();
	}
}
