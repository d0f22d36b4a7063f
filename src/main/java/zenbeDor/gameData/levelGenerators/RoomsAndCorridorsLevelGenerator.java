/*
 * Builds a random dungeon level and fills it with features. generate first grows a boolean
 * occupancy grid outward from the map centre, with makeRoom and makeHall calling each other and
 * recording every room and hall rectangle in rooms. makeModelFromRooms then turns those rectangles
 * into floor cells with walls and puts door pairs at the hall ends. LevelAnalyst yields
 * roomsInLevel, one single-door room in it gets a hidden door, and the later placements of locked
 * doors, exits, chests and monsters draw random cells from the rooms that remain. The count fields
 * are decremented to zero as things are placed, and currentLevelData lists IDs already opened,
 * used or killed so those appear spent.
 */
package zenbeDor.gameData.levelGenerators;

import gameEngine.FastMath;
import gameEngine.Sprite;

import java.util.Vector;

import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.cellBorders.Wall;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.objectActions.ChangeLevelAction;
import zenbeDor.gameData.objectActions.ChestAction;
import zenbeDor.gameData.objectActions.ShrineAction;
import zenbeDor.gameData.objectActions.TomeAction;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.MonsterFactory;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;

public class RoomsAndCorridorsLevelGenerator implements ILevelGenerator {

	/**
	 * Room rectangles, both rooms and halls, appended by makeRoom and makeHall while the grid is
	 * grown; makeModelFromRooms is their only reader, and generate empties the vector afterwards
	 * so the next call starts fresh.
	 */
	private Vector rooms = new Vector();

	/**
	 * Recursion limit: the centre room has depth 0, each hall passes depth + 1 to the room at its
	 * far end, and a room whose depth equals this value grows no halls; with 2 there are at most
	 * two rings of rooms around the centre.
	 */
	private int maxDepth = 2;

	/**
	 * When false, fillLevel places no down entrance, so only the up exit exists.
	 */
	private boolean hasNextLevel = true;

	/**
	 * Rooms returned by LevelAnalyst.analyze; every random placement after makeHidenRoom picks
	 * from this vector, from which the hidden room has been removed.
	 */
	private Vector roomsInLevel = null;

	/**
	 * Must be set before generate, since makeHidenRoom, lockRooms, fillLevel, placeMonsters and
	 * placeBook all read ID lists from it without a null check.
	 */
	private LevelData currentLevelData;

	/**
	 * Consumed by fillLevel, which counts it down to 0 while assigning chest IDs N..1, so it must
	 * be set again before each generate.
	 */
	private int numberOfChests = 0;

	private int numberOfLockedChests = 0;

	/**
	 * Counted down to 0 by placeMonsters; each monster takes the current value as its ID.
	 */
	private int numberOfMonsters = 3;

	/**
	 * Passed to MonsterFactory and used as the trap level of trapped chests.
	 */
	private int levelOfDungeon = 1;

	/**
	 * Clamped to the number of doors and counted down to 0 by lockRooms; the current value becomes
	 * the door's key ID.
	 */
	private int numberOfLockedDoors = 0;

	/**
	 * When true, generate calls placeBook as the last step.
	 */
	private boolean placeBook = false;

	public void setPlaceBook(boolean placeBook) {
		this.placeBook = placeBook;
	}

	public void setNumberOfLockedDoors(int numberOfLockedDoors) {
		this.numberOfLockedDoors = numberOfLockedDoors;
	}

	public int getLevelOfDungeon() {
		return levelOfDungeon;
	}

	public void setLevelOfDungeon(int levelOfDungeon) {
		this.levelOfDungeon = levelOfDungeon;
	}

	public int getNumberOfMonsters() {
		return numberOfMonsters;
	}

	public void setNumberOfMonsters(int numberOfMonsters) {
		this.numberOfMonsters = numberOfMonsters;
	}

	public LevelData getCurrentLevelData() {
		return currentLevelData;
	}

	public void setCurrentLevelData(LevelData currentLevelData) {
		this.currentLevelData = currentLevelData;
	}

	public int getNumberOfChests() {
		return numberOfChests;
	}

	public void setNumberOfChests(int numberOfChests) {
		this.numberOfChests = numberOfChests;
	}

	public int getNumberOfLockedChests() {
		return numberOfLockedChests;
	}

	public void setNumberOfLockedChests(int numberOfLockedChests) {
		this.numberOfLockedChests = numberOfLockedChests;
	}

	public boolean isHasNextLevel() {
		return hasNextLevel;
	}

	public void setHasNextLevel(boolean hasNextLevel) {
		this.hasNextLevel = hasNextLevel;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	/**
	 * Order matters: each step reads what the previous one set up, and the placement steps consume
	 * the count fields, so the counts must be set before every call.
	 */
	public DungeonModel generate(int sizeX, int sizeY) {

		DungeonModel level = generateLevel(sizeX, sizeY);

		// makeModelFromRooms has already read the rectangles, and makeRoom/makeHall only append,
		// so without this clear the next level would also contain this level's rooms.
		rooms.removeAllElements();

		// Analysis starts from the map centre, which is where generateLevel put the first room.
		roomsInLevel = LevelAnalyst.analyze(level, sizeX / 2, sizeY / 2);

		// Runs before any other placement so that the hidden room is already out of roomsInLevel
		// and receives none of the random features below.
		makeHidenRoom(roomsInLevel, level);

		// The player gets the new model before fillLevel may move it onto a cell of this level.
		UnitsManager.getInsance().getPlayerUnit().setDungeonModel(level);

		// Runs after makeHidenRoom, so the doors come from the remaining rooms only.
		lockRooms(level);

		fillLevel(level);

		placeMonsters(level);

		if (placeBook) {
			placeBook(level);
		}

		return level;
	}

	/**
	 * Hides the door of one randomly chosen room that has exactly one door, then places a chest
	 * and a shrine in it, both with ID 999. With zero or one such room nothing is done at all.
	 */
	private void makeHidenRoom(Vector roomsInLevel, DungeonModel level) {

		Vector oneDoorRooms = new Vector();

		for (int i = 0; i < roomsInLevel.size(); i++) {
			Room r = (Room) roomsInLevel.elementAt(i);

			if (r.getDoors() == 1) {
				oneDoorRooms.addElement(r);
			}
		}

		Room r;

		// Needs at least two single-door rooms; for example with three of them, index is drawn
		// from 0..2.
		if (oneDoorRooms.size() > 1) {

			int index = FastMath.randomBetween(0, oneDoorRooms.size() - 1);

			r = (Room) oneDoorRooms.elementAt(index);

			// The vector is reused as a one-element list so extractDoors returns the doors of this
			// room only; its first entry is taken as the room's door.
			oneDoorRooms.removeAllElements();

			oneDoorRooms.addElement(r);

			// Removed so the random placements later in generate never select this room.
			roomsInLevel.removeElement(r);

			Vector extractDoors = LevelAnalyst
					.extractDoors(level, oneDoorRooms);

			DoorInfo doorInfo = (DoorInfo) extractDoors.elementAt(0);

			Door door = doorInfo.getDoor();

			door.setHidden(true);

			// place chestAction
			Vector numberOfNormalChestsOpenedIDs = currentLevelData
					.getNumberOfNormalChestsOpenedIDs();

			int x = FastMath.randomBetween(r.getStartX(), r.getEndX());
			int y = FastMath.randomBetween(r.getStartY(), r.getEndY());

			// A chest with ID 999 that the level data already lists as opened is not placed at
			// all, leaving plain floor.
			if (!numberOfNormalChestsOpenedIDs.contains(new Integer(999))) {
				SpriteDisplayStrategy chestStrategy = new SpriteDisplayStrategy(
						"/stone1.png");
				chestStrategy.setPostDecorator(new SpriteDisplayStrategy(
						"/chest.png"));

				Cell cell = level.getCell(x, y);

				if (cell != null) {

					cell.setCellDisplayStrategy(chestStrategy);

					ChestAction action = new ChestAction();
					action.setId(999);
					action.setNeedKey(false);

					cell.setOnEnterAction(action);

				}
			}

			// place shrine

			Vector usedShrinesIDs = currentLevelData.getUsedShrinesIDs();

			SpriteDisplayStrategy shrine = new SpriteDisplayStrategy(
					"/stone1.png");
			shrine.setPostDecorator(new SpriteDisplayStrategy("/shrine-full.png"));

			Cell cell;
			
			// At most five random cells are tried; a null cell still uses up a try because the
			// counter is decremented before the null check, so the shrine can end up not placed.
			int numOfTries = 5;
			
			while (numOfTries != 0) {
				x = FastMath.randomBetween(r.getStartX(), r.getEndX());
				y = FastMath.randomBetween(r.getStartY(), r.getEndY());
				cell = level.getCell(x, y);
				
				numOfTries--;
				
				if (cell == null) {
					continue;
				}
				
				// Cells with an action, such as the chest cell above, are skipped; the first free
				// cell takes the shrine and setting numOfTries to 0 ends the loop.
				if (!cell.hasOnEnterAction()) {
					
					numOfTries = 0;
					
					if (!usedShrinesIDs.contains(new Integer(999))) {
						cell.setCellDisplayStrategy(shrine);

						ShrineAction shrineAction = new ShrineAction(
								new SpriteDisplayStrategy("/shrine-empty.png"),
								999);

						cell.setOnEnterAction(shrineAction);
					} else {
						// A shrine already used shows the empty sprite and has no action; the
						// strategy object is only used here, so changing its decorator touches
						// nothing else.
						shrine.setPostDecorator(new SpriteDisplayStrategy("/shrine-empty.png"));
						cell.setCellDisplayStrategy(shrine);					
					}
				}
			}
		}

	}

	/**
	 * Places numberOfMonsters monsters on random free cells of roomsInLevel, giving IDs from the
	 * count down to 1, then removes those whose ID is in the killed list. The placement loop
	 * repeats until enough cells without a unit and without items are found.
	 */
	private void placeMonsters(DungeonModel dungeonModel) {

		Vector idOfKilledMonsters = currentLevelData.getIdOfKilledMonsters();
		Monster monster = null;
		Vector monsters = new Vector();

		while (numberOfMonsters != 0) {

			Room r = (Room) roomsInLevel.elementAt(FastMath.randomBetween(0,
					roomsInLevel.size() - 1));

			int x = FastMath.randomBetween(r.getStartX(), r.getEndX());
			int y = FastMath.randomBetween(r.getStartY(), r.getEndY());

			Cell cell = dungeonModel.getCell(x, y);

			if (cell != null && cell.getUnit() == null
					&& cell.getItems().isEmpty()) {
				monster = new Monster();

				// The unit used is the one MonsterFactory returns for this dungeon level and
				// model.
				monster = MonsterFactory.getMonsterR2(levelOfDungeon,
						dungeonModel);

				// Adding 0.5 puts the monster at the centre of cell (x, y); for example cell (3,
				// 7) gives (3.5, 7.5).
				monster.setPosition(x + 0.5f, y + 0.5f);
				monster.setId(numberOfMonsters);
				monsters.addElement(monster);
				numberOfMonsters--;
			}
		}

		// Removal happens only after all IDs are handed out, so a killed monster's ID stays tied
		// to its count position, not to whether earlier monsters were removed.
		for (int i = 0; i < monsters.size(); i++) {
			monster = (Monster) monsters.elementAt(i);

			if (idOfKilledMonsters.contains(new Integer(monster.getId()))) {
				monster.removeUnit();
			}
		}

		monsters.removeAllElements();
	}

	/**
	 * Marks numberOfLockedDoors distinct random doors as needing a key, with IDs counting down to
	 * 1; a door whose ID is already in the opened-with-key list stays unlocked but is still
	 * counted.
	 */
	private void lockRooms(DungeonModel level) {
		if (numberOfLockedDoors == 0) {
			return;
		}

		Vector doors = LevelAnalyst.extractDoors(level, roomsInLevel);

		// With 5 requested but only 3 doors, the count becomes 3, so the loop below cannot run out
		// of doors.
		if (doors.size() < numberOfLockedDoors) {
			numberOfLockedDoors = doors.size();
		}

		Vector openedDoorsWithKeyIDs = currentLevelData
				.getOpenedDoorsWithKeyIDs();

		while (numberOfLockedDoors != 0) {
			int index = FastMath.randomBetween(0, doors.size() - 1);
			DoorInfo door = (DoorInfo) doors.elementAt(index);
			// Removing the picked door ensures each key ID goes to a different door; for example
			// with 3 doors the IDs 3, 2 and 1 land on three separate doors.
			doors.removeElementAt(index);
			
			if (!openedDoorsWithKeyIDs.contains(new Integer(
					numberOfLockedDoors))) {
				door.getDoor().setNeedsKey(true);
				door.getDoor().setID(numberOfLockedDoors);
			}

			numberOfLockedDoors--;
		}
	}

	/**
	 * Positions the player, places the down entrance (when hasNextLevel), the up exit, normal
	 * chests and locked chests on random cells of roomsInLevel, then strips chests whose IDs are
	 * already listed as opened. Each placement loop repeats until it finds a cell that exists,
	 * borders no door and has no unit or items.
	 */
	private void fillLevel(DungeonModel dungeonModel) {

		// LevelDataStorage.playerPlacement picks the spawn: -2 uses the stored portal cell, 1 the
		// down entrance and -1 the up exit. The portal data is cleared after use.
		if (LevelDataStorage.playerPlacement == -2) {
			Player playerUnit = UnitsManager.getInsance().getPlayerUnit();
			int[] portalData = playerUnit.getPortalData();
			playerUnit.setPosition(portalData[0] + 0.5f, portalData[1] + 0.5f);
			playerUnit.setPortalData(null);
		}

		if (hasNextLevel) {
			// put the exit to the next level
			SpriteDisplayStrategy enterToDungeonStrategy = new SpriteDisplayStrategy(
					"/stone1.png");
			enterToDungeonStrategy.setPostDecorator(new SpriteDisplayStrategy(
					"/dngn_enter.png"));

			boolean ok = false;

			while (!ok) {
				Room r = (Room) roomsInLevel.elementAt(FastMath.randomBetween(
						0, roomsInLevel.size() - 1));

				int x = FastMath.randomBetween(r.getStartX(), r.getEndX());
				int y = FastMath.randomBetween(r.getStartY(), r.getEndY());

				Cell cell = dungeonModel.getCell(x, y);

				// This check does not test for an existing action; the up exit below does, so it
				// cannot land on the entrance cell.
				if (cell != null && !isCellNearDoors(cell)
						&& cell.getUnit() == null && cell.getItems().isEmpty()) {

					// Arriving with placement 1 puts the player on this entrance cell, centred
					// with + 0.5.
					if (LevelDataStorage.playerPlacement == 1) {
						UnitsManager.getInsance().getPlayerUnit()
								.setPosition(x + 0.5f, y + 0.5f);
					}

					cell.setCellDisplayStrategy(enterToDungeonStrategy);
					cell.setOnEnterAction(new ChangeLevelAction());

					ok = true;
				}
			}
		}

		// put exit strategy which goes to the previous level
		SpriteDisplayStrategy exitFromDungeonStrategy = new SpriteDisplayStrategy(
				"/stone1.png");
		exitFromDungeonStrategy.setPostDecorator(new SpriteDisplayStrategy(
				"/dngn_up.png"));

		boolean ok = false;

		while (!ok) {
			Room r = (Room) roomsInLevel.elementAt(FastMath.randomBetween(0,
					roomsInLevel.size() - 1));

			int x = FastMath.randomBetween(r.getStartX(), r.getEndX());
			int y = FastMath.randomBetween(r.getStartY(), r.getEndY());

			Cell cell = dungeonModel.getCell(x, y);

			if (cell != null && !isCellNearDoors(cell)
					&& cell.getUnit() == null && cell.getItems().isEmpty()
					&& !cell.hasOnEnterAction()) {

				// With placement -1 the player starts centred on the up exit.
				if (LevelDataStorage.playerPlacement == -1) {
					UnitsManager.getInsance().getPlayerUnit()
							.setPosition(x + 0.5f, y + 0.5f);
				}

				cell.setCellDisplayStrategy(exitFromDungeonStrategy);
				cell.setOnEnterAction(new ChangeLevelAction(false));

				ok = true;
			}
		}

		// put chestActions

		SpriteDisplayStrategy chestStrategy = new SpriteDisplayStrategy(
				"/stone1.png");
		chestStrategy.setPostDecorator(new SpriteDisplayStrategy("/chest.png"));

		Vector numberOfLockedChestsOpenedIDs = currentLevelData
				.getNumberOfLockedChestsOpenedIDs();

		Vector numberOfNormalChestsOpenedIDs = currentLevelData
				.getNumberOfNormalChestsOpenedIDs();

		Vector nChests = new Vector();

		while (numberOfChests != 0) {

			Room r = (Room) roomsInLevel.elementAt(FastMath.randomBetween(0,
					roomsInLevel.size() - 1));

			int x = FastMath.randomBetween(r.getStartX(), r.getEndX());
			int y = FastMath.randomBetween(r.getStartY(), r.getEndY());

			Cell cell = dungeonModel.getCell(x, y);

			if (cell != null && !isCellNearDoors(cell)
					&& cell.getUnit() == null && cell.getItems().isEmpty()
					&& !cell.hasOnEnterAction()) {

				// Each chest gets its own clone so that clearing the decorator of an opened chest
				// further down does not remove the chest sprite from the other cells.
				cell.setCellDisplayStrategy(chestStrategy.clone());

				ChestAction action = new ChestAction();
				action.setId(numberOfChests);
				action.setNeedKey(false);

				// About half of normal chests are trapped; the trap type is drawn from 0..2 and
				// the trap strength follows levelOfDungeon.
				if (FastMath.rand.nextBoolean()) {
					action.setTrapped(true);
					action.setTrapLevel(levelOfDungeon);
					action.setTrapType(FastMath.randomBetween(0, 2));
				}

				cell.setOnEnterAction(action);

				nChests.addElement(cell);

				numberOfChests--;
			}

		}

		Vector lChests = new Vector();

		while (numberOfLockedChests != 0) {

			Room r = (Room) roomsInLevel.elementAt(FastMath.randomBetween(0,
					roomsInLevel.size() - 1));

			int x = FastMath.randomBetween(r.getStartX(), r.getEndX());
			int y = FastMath.randomBetween(r.getStartY(), r.getEndY());

			Cell cell = dungeonModel.getCell(x, y);

			if (cell != null && !isCellNearDoors(cell)
					&& cell.getUnit() == null && cell.getItems().isEmpty()
					&& !cell.hasOnEnterAction()) {

				cell.setCellDisplayStrategy(chestStrategy.clone());

				ChestAction action = new ChestAction();
				// Locked chests also number from their count down to 1, so their IDs can equal
				// normal chest IDs; they are told apart by being checked against a separate opened
				// list.
				action.setId(numberOfLockedChests);
				action.setNeedKey(true);

				cell.setOnEnterAction(action);

				lChests.addElement(cell);
				numberOfLockedChests--;
			}
		}

		Cell cell;

		// Chests are placed before being checked so that IDs still follow the full count; opened
		// ones lose the chest sprite and their action, leaving plain floor.
		for (int i = 0; i < lChests.size(); i++) {
			cell = (Cell) lChests.elementAt(i);

			ChestAction action = (ChestAction) cell.getOnEnterAction();

			if (numberOfLockedChestsOpenedIDs.contains(new Integer(action
					.getId()))) {
				cell.getCellDisplayStrategy().setPostDecorator(null);
				cell.setOnEnterAction(null);
			}
		}

		lChests.removeAllElements();

		for (int i = 0; i < nChests.size(); i++) {
			cell = (Cell) nChests.elementAt(i);

			ChestAction action = (ChestAction) cell.getOnEnterAction();

			if (numberOfNormalChestsOpenedIDs.contains(new Integer(action
					.getId()))) {
				cell.getCellDisplayStrategy().setPostDecorator(null);
				cell.setOnEnterAction(null);
			}
		}

		nChests.removeAllElements();
	}

	/**
	 * Returns true when any of the four borders of the cell is a Door, hidden doors included; this
	 * keeps exits and chests off cells at a room entrance.
	 */
	private boolean isCellNearDoors(Cell cell) {

		ICellBorder border = cell.getNorthBorder();
		if (border != null) {
			if (border instanceof Door) {
				return true;
			}
		}

		border = cell.getSouthBorder();
		if (border != null) {
			if (border instanceof Door) {
				return true;
			}
		}

		border = cell.getEastBorder();
		if (border != null) {
			if (border instanceof Door) {
				return true;
			}
		}

		border = cell.getWestBorder();
		if (border != null) {
			if (border instanceof Door) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The grid is indexed [y][x]; the first room is centred on the middle cell with direction 0
	 * and depth 0, and the recursion fills rooms before the model is built.
	 */
	private DungeonModel generateLevel(int sizeX, int sizeY) {

		DungeonModel model = new DungeonModel(sizeX, sizeY);

		boolean[][] data = new boolean[sizeY][sizeX];

		makeRoom(data, 0, sizeX / 2, sizeY / 2, 0);

		makeModelFromRooms(model, data);

		return model;
	}

	/**
	 * Builds the cell model in two passes over rooms: first every rectangle becomes floor with
	 * walls through GeneratorUtils.makeRoom, then each one-cell-wide hall gets a door pair at each
	 * end whose next cell in the grid is occupied. Rooms are never one cell wide, since their
	 * sizes are at least 2, so only halls get doors.
	 */
	private void makeModelFromRooms(DungeonModel model, boolean[][] data) {

		Sprite floor1Sprite = new Sprite("/stone1.png");
		Sprite floor2Sprite = new Sprite("/stone2.png");
		Sprite floor3Sprite = new Sprite("/stone3.png");
		Sprite floor4Sprite = new Sprite("/stone4.png");
		Sprite wallNSprite = new Sprite("/wallN.png");
		Sprite wallSSprite = new Sprite("/wallS.png");
		Sprite wallWSprite = new Sprite("/wallW.png");
		Sprite wallESprite = new Sprite("/wallE.png");
		Sprite cdoorSprite = new Sprite("/door_closed1.png");
		Sprite odoorSprite = new Sprite("/door_opened1.png");

		// prepare floors
		SpriteDisplayStrategy[] floorCellDisplayStrategies = new SpriteDisplayStrategy[4];

		floorCellDisplayStrategies[0] = new SpriteDisplayStrategy(floor1Sprite);
		floorCellDisplayStrategies[1] = new SpriteDisplayStrategy(floor2Sprite);
		floorCellDisplayStrategies[2] = new SpriteDisplayStrategy(floor3Sprite);
		floorCellDisplayStrategies[3] = new SpriteDisplayStrategy(floor4Sprite);

		// prepare walls
		SpriteDisplayStrategy[] wallStrategies = new SpriteDisplayStrategy[4];

		// Wall and border arrays are ordered north, east, south, west, and the door code below
		// indexes them in that order.
		wallStrategies[0] = new SpriteDisplayStrategy(wallNSprite);
		wallStrategies[1] = new SpriteDisplayStrategy(wallESprite);
		wallStrategies[2] = new SpriteDisplayStrategy(wallSSprite);
		wallStrategies[3] = new SpriteDisplayStrategy(wallWSprite);

		ICellBorder[] cellBorders = new ICellBorder[4];

		cellBorders[0] = new Wall(wallStrategies[0]);
		cellBorders[1] = new Wall(wallStrategies[1]);
		cellBorders[2] = new Wall(wallStrategies[2]);
		cellBorders[3] = new Wall(wallStrategies[3]);

		// prepare doors

		// north closed
		SpriteDisplayStrategy cDoorNStrategy = new SpriteDisplayStrategy(
				cdoorSprite);
		// Each door sprite is shifted by a fixed pixel offset on its side, and the wall sprite is
		// its pre-decorator so the wall is drawn beneath the door. All doors on the same side
		// share these strategy objects.
		cDoorNStrategy.displace(5, -8);
		cDoorNStrategy.setPreDecorator(wallStrategies[0]);

		// north opened
		SpriteDisplayStrategy oDoorNStrategy = new SpriteDisplayStrategy(
				odoorSprite);
		oDoorNStrategy.displace(5, -8);
		oDoorNStrategy.setPreDecorator(wallStrategies[0]);

		// south closed
		SpriteDisplayStrategy cDoorSStrategy = new SpriteDisplayStrategy(
				cdoorSprite);
		cDoorSStrategy.displace(5, 18);
		cDoorSStrategy.setPreDecorator(wallStrategies[2]);

		// south opened
		SpriteDisplayStrategy oDoorSStrategy = new SpriteDisplayStrategy(
				odoorSprite);
		oDoorSStrategy.displace(5, 18);
		oDoorSStrategy.setPreDecorator(wallStrategies[2]);

		// east closed
		SpriteDisplayStrategy cDoorEStrategy = new SpriteDisplayStrategy(
				cdoorSprite);
		cDoorEStrategy.displace(18, 5);
		cDoorEStrategy.setPreDecorator(wallStrategies[1]);

		// east opened
		SpriteDisplayStrategy oDoorEStrategy = new SpriteDisplayStrategy(
				odoorSprite);
		oDoorEStrategy.displace(18, 5);
		oDoorEStrategy.setPreDecorator(wallStrategies[1]);

		// west closed
		SpriteDisplayStrategy cDoorWStrategy = new SpriteDisplayStrategy(
				cdoorSprite);
		cDoorWStrategy.displace(-8, 5);
		cDoorWStrategy.setPreDecorator(wallStrategies[3]);

		// west opened
		SpriteDisplayStrategy oDoorWStrategy = new SpriteDisplayStrategy(
				odoorSprite);
		oDoorWStrategy.displace(-8, 5);
		oDoorWStrategy.setPreDecorator(wallStrategies[3]);

		for (int i = 0; i < rooms.size(); i++) {

			// prepare rooms
			Room r = (Room) rooms.elementAt(i);

			GeneratorUtils
					.makeRoom(model, r.getStartX(), r.getStartY(),
							r.getEndX(), r.getEndY(),
							floorCellDisplayStrategies, cellBorders);
		}

		// Second pass: only after every rectangle is a floor can a door be inserted between a hall
		// and its neighbour.
		for (int i = 0; i < rooms.size(); i++) {

			Room r = (Room) rooms.elementAt(i);

			// A vertical hall, where start and end X are the same, is checked at its top and
			// bottom ends.
			if (r.getStartX() - r.getEndX() == 0) {

				// Row 0 has nothing above it, so the grid is checked only when the row above is
				// inside it.
				if (r.getStartY() - 1 >= 0) {
					if (data[r.getStartY() - 1][r.getStartX()]) {
						Door doorN = new Door(oDoorNStrategy, cDoorNStrategy);
						Door doorS = new Door(oDoorSStrategy, cDoorSStrategy);
						doorN.setCorrespondingDoor(doorS);

						doorN.setHiddenDisplayStrategy(wallStrategies[0]);
						doorS.setHiddenDisplayStrategy(wallStrategies[2]);

						// The two doors are linked as a pair and get wall sprites to show while
						// hidden; the top end is inserted with code 8, and the bottom end below
						// with 2.
						GeneratorUtils.insertBorder(model, r.getStartX(), r
								.getStartY(), doorN, doorS, 8);
					}
				}

				if (r.getEndY() + 1 < data.length) {

					if (data[r.getEndY() + 1][r.getStartX()]) {
						Door doorN = new Door(oDoorNStrategy, cDoorNStrategy);
						Door doorS = new Door(oDoorSStrategy, cDoorSStrategy);

						doorN.setCorrespondingDoor(doorS);

						doorN.setHiddenDisplayStrategy(wallStrategies[0]);
						doorS.setHiddenDisplayStrategy(wallStrategies[2]);

						GeneratorUtils.insertBorder(model, r.getStartX(), r
								.getEndY(), doorS, doorN, 2);
					}

				}

			} else if (r.getStartY() - r.getEndY() == 0) {

				// Horizontal hall: the west end is checked with code 4 and the east end with code
				// 6, in the same way.
				if (r.getStartX() - 1 >= 0) {

					if (data[r.getStartY()][r.getStartX() - 1]) {
						Door doorE = new Door(oDoorEStrategy, cDoorEStrategy);
						Door doorW = new Door(oDoorWStrategy, cDoorWStrategy);

						doorE.setCorrespondingDoor(doorW);

						doorE.setHiddenDisplayStrategy(wallStrategies[1]);
						doorW.setHiddenDisplayStrategy(wallStrategies[3]);

						GeneratorUtils.insertBorder(model, r.getStartX(), r
								.getEndY(), doorW, doorE, 4);
					}

				}

				// data[0].length is the grid width, because the grid is indexed [y][x].
				if (r.getEndX() + 1 < data[0].length) {

					if (data[r.getEndY()][r.getEndX() + 1]) {
						Door doorE = new Door(oDoorEStrategy, cDoorEStrategy);
						Door doorW = new Door(oDoorWStrategy, cDoorWStrategy);

						doorE.setCorrespondingDoor(doorW);

						doorE.setHiddenDisplayStrategy(wallStrategies[1]);
						doorW.setHiddenDisplayStrategy(wallStrategies[3]);

						GeneratorUtils.insertBorder(model, r.getEndX(), r
								.getEndY(), doorE, doorW, 6);
					}

				}

			}

		}

	}

	/**
	 * Tries to place a room next to (x, y) in the given direction, shrinking it until it fits,
	 * then at depths below maxDepth grows 2 to 4 halls from its edges. If even the smallest size
	 * does not fit, no room is placed and the hall that led here is left as a dead end.
	 */
	private void makeRoom(boolean[][] data, int depth, int x, int y, int direction) {

		boolean tryAgain = true;

		// Both sizes are drawn from 2..4; randomBetween includes the upper bound, as its use with
		// size() - 1 for indices elsewhere shows.
		int roomWidth = FastMath.randomBetween(2, 4);
		int roomHeight = FastMath.randomBetween(2, 4);

		while (tryAgain) {

			int sx = 0;
			int sy = 0;
			int ex = data[0].length;
			int ey = data.length;

			// 0: centred on (x, y); 1..4: attached to the end of a hall going west, east, north, south
			if (direction == 0) {

				sx = x - roomWidth / 2;
				sy = y - roomHeight / 2;
				ex = sx + roomWidth - 1;
				ey = sy + roomHeight - 1;

			} else if (direction == 1) {

				// Directions 1 and 2 span one cell more than roomWidth: x = 10 and width 3 give sx
				// = 6 and ex = 9, four columns ending next to the hall end at x. Directions 3 and
				// 4 do the same with the height.
				sx = x - roomWidth - 1;
				sy = y - roomHeight / 2;
				ex = x - 1;
				ey = sy + roomHeight - 1;

			} else if (direction == 2) {

				sx = x + 1;
				sy = y - roomHeight / 2;
				ex = x + roomWidth + 1;
				ey = sy + roomHeight - 1;

			} else if (direction == 3) {

				sx = x - roomWidth / 2;
				sy = y - roomHeight - 1;
				ex = sx + roomWidth - 1;
				ey = y - 1;

			} else if (direction == 4) {

				sx = x - roomWidth / 2;
				sy = y + 1;
				ex = sx + roomWidth - 1;
				ey = y + roomHeight + 1;
			}

			// A retry happens only if a size actually shrank below; once both sizes are 2 a failed
			// fit ends the loop with no room.
			tryAgain = false;

			if (canFill(data, sx, sy, ex, ey)) {
				fillRoom(data, sx, sy, ex, ey);

				Room r = new Room();

				r.setStartX(sx);
				r.setEndX(ex);

				r.setStartY(sy);
				r.setEndY(ey);

				rooms.addElement(r);

				// The room is recorded before the depth check, so rooms at the limit exist but
				// grow no halls.
				if (maxDepth == depth) {
					return;
				}

				int numOfHalls = FastMath.randomBetween(2, 4);

				int previousDirection = -1;

				while (numOfHalls > 0) {
					numOfHalls--;

					int hallStartX = FastMath.randomBetween(sx, ex);
					int hallStartY = FastMath.randomBetween(sy, ey);

					int hallDirection = FastMath.randomBetween(1, 4);

					while (hallDirection == previousDirection) {
						hallDirection = FastMath.randomBetween(1, 4);
					}

					// A hall starts on the room edge that faces its direction, for example the
					// west column sx for direction 1, so it begins one cell outside the room.
					if (hallDirection == 1) {
						hallStartX = sx;
					} else if (hallDirection == 2) {
						hallStartX = ex;
					} else if (hallDirection == 3) {
						hallStartY = sy;
					} else if (hallDirection == 4) {
						hallStartY = ey;
					}

					makeHall(hallStartX, hallStartY, hallDirection, depth + 1,
							data);
				}

			} else {

				// Each failed fit shrinks both sizes by one while above 2; for example 4x3 becomes
				// 3x2 and then 2x2.
				if (roomWidth > 2) {
					tryAgain = true;
					roomWidth--;
				}

				if (roomHeight > 2) {
					tryAgain = true;
					roomHeight--;
				}
			}
		}
	}

	/**
	 * Checks the inclusive rectangle: false if any cell is outside the grid or already occupied,
	 * true otherwise.
	 */
	private boolean canFill(boolean[][] data, int sx, int sy, int ex, int ey) {

		for (int y = sy; y <= ey; y++) {
			if (y < 0 || y >= data.length) {
				return false;
			}

			for (int x = sx; x <= ex; x++) {
				if (x < 0 || x >= data[0].length) {
					return false;
				}

				if (data[y][x] == true) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Marks the inclusive rectangle as occupied; it has no bounds checks, so callers run canFill
	 * on the same bounds first.
	 */
	private void fillRoom(boolean[][] data, int sx, int sy, int ex, int ey) {
		for (int y = sy; y <= ey; y++) {
			for (int x = sx; x <= ex; x++) {
				data[y][x] = true;
			}
		}
	}

	/**
	 * Lays a one-cell-wide hall out from a room edge at (x, y) and, if it fits, asks makeRoom for
	 * a room at its far end. The hall stays recorded even if that room cannot be placed.
	 */
	private void makeHall(int x, int y, int hallDirection, int depth,
			boolean[][] data) {

		boolean tryAgain = true;

		// A length from 2..5 is tried first, dropping by one per failed fit; a hall that does not
		// fit at length 2 is not made.
		int hallLength = FastMath.randomBetween(2, 5);

		while (tryAgain) {

			tryAgain = false;

			int hallStartX = x;
			int hallStartY = y;

			int hallEndX = hallStartX;
			int hallEndY = hallStartY;

			// The hall lies next to (x, y), not on it: with x = 5 and length 3, direction 1 covers
			// columns 2..4 and direction 2 covers 6..8.
			if (hallDirection == 1) {
				hallStartX -= hallLength;
				hallEndX--;
			} else if (hallDirection == 2) {
				hallEndX += hallLength;
				hallStartX++;
			} else if (hallDirection == 3) {
				hallStartY -= hallLength;
				hallEndY--;
			} else if (hallDirection == 4) {
				hallEndY += hallLength;
				hallStartY++;
			}

			if (canFill(data, hallStartX, hallStartY, hallEndX, hallEndY)) {
				fillRoom(data, hallStartX, hallStartY, hallEndX, hallEndY);

				Room r = new Room();

				r.setStartX(hallStartX);
				r.setEndX(hallEndX);

				r.setStartY(hallStartY);
				r.setEndY(hallEndY);

				rooms.addElement(r);

				// The far end is passed on: the west or north start for directions 1 and 3, the
				// east or south end for 2 and 4, which matches how makeRoom places a room beside
				// that point.
				if (hallDirection == 1) {
					makeRoom(data, depth, hallStartX, hallStartY, hallDirection);
				} else if (hallDirection == 2) {
					makeRoom(data, depth, hallEndX, hallStartY, hallDirection);
				} else if (hallDirection == 3) {
					makeRoom(data, depth, hallStartX, hallStartY, hallDirection);
				} else if (hallDirection == 4) {
					makeRoom(data, depth, hallStartX, hallEndY, hallDirection);
				}

			} else {
				if (hallLength > 2) {
					tryAgain = true;
					hallLength--;
				}
			}

		}
	}

	/**
	 * Random cells of the whole level are tried until one exists with no unit, no items and no action. The
	 * book has ID 1. If it is already used, the open tome is shown with no action.
	 */
	private void placeBook(DungeonModel level) {

		// Unlike the other placements, any cell of the model can be chosen, including ones in the
		// room with the hidden door and cells next to doors.
		Vector usedBooksIDs = currentLevelData.getUsedBooksIDs();

		SpriteDisplayStrategy bookTomeOpenStrategy = new SpriteDisplayStrategy(
				"/quest_tome_opened.png");

		SpriteDisplayStrategy bookTomeCloseStrategy = new SpriteDisplayStrategy(
				"/quest_tome_closed.png");

		// One tome is placed; the loop retries until a suitable cell is found.
		int numberOfTomes = 1;

		while (numberOfTomes != 0) {

			int x = FastMath.rand.nextInt(level.getSizeX());
			int y = FastMath.rand.nextInt(level.getSizeY());

			Cell cell = level.getCell(x, y);

			if (cell == null) {
				continue;
			}

			if (cell.getUnit() != null || !cell.getItems().isEmpty() || cell.hasOnEnterAction()) {
				continue;
			}

			if (usedBooksIDs.contains(new Integer(1))) {
				SpriteDisplayStrategy strategy = (SpriteDisplayStrategy) cell
						.getCellDisplayStrategy();

				// The cell's display strategy is cloned so that adding the tome decorator does not
				// affect other cells sharing the same floor strategy.
				strategy = strategy.clone();
				strategy.setPostDecorator(bookTomeOpenStrategy);

				cell.setCellDisplayStrategy(strategy);
			} else {
				SpriteDisplayStrategy strategy = (SpriteDisplayStrategy) cell
						.getCellDisplayStrategy();

				strategy = strategy.clone();

				strategy.setPostDecorator(bookTomeCloseStrategy);

				cell.setCellDisplayStrategy(strategy);

				// The tome action gets the open-tome strategy, which uses the same book ID 1 that
				// is checked above.
				cell.setOnEnterAction(new TomeAction(bookTomeOpenStrategy, 1));
			}

			numberOfTomes--;
		}
	}
}
