/*
 * Builds a random dungeon level. One room fills the grid and is split by eight wall lines, each
 * with a pair of linked doors. Then a down entry, an up exit, chests, locked doors, monsters and
 * one tome go onto random cells. generate runs the steps in a fixed order: generateLevel,
 * fillLevel, lockRooms, placeMonsters, placeBook. lockRooms depends on the up-exit cell that
 * fillLevel records. The placement counts come from setters and are counted down to zero while
 * placing. The LevelData given beforehand lists chest, door, monster and tome IDs already used, so
 * those objects are shown opened, left unlocked or removed.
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
import zenbeDor.gameData.objectActions.TomeAction;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.MonsterFactory;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;

public class DividerRoomGenerator implements ILevelGenerator{

    /**
     * The monster, chest, locked chest and locked door counts are each decremented to zero during
     * generate. A second generate call places none of them unless the setters are called again.
     */
    private int numberOfMonsters = 3;
    /**
     * Passed to MonsterFactory for every monster placed.
     */
    private int levelOfDungeon = 1;
    private int numberOfChests = 0;
    private int numberOfLockedChests = 0;
    /**
     * lockRooms caps this at the number of doors it finds.
     */
    private int numberOfLockedDoors = 0;
    /**
     * When false, fillLevel creates no down-entry cell, only the up exit.
     */
    private boolean hasNextLevel = true;
    /**
     * Supplies the IDs of opened chests, key-opened doors, killed monsters and used books. It must
     * be set before generate, because fillLevel, lockRooms, placeMonsters and placeBook all read
     * it without a null check.
     */
    private LevelData currentLevelData;
    /** X coordinate of entry in dungeon */
    private int dungeonEnterX;
    /** Y coordinate of entry in dungeon */
    private int dungeonEnterY;

    public DividerRoomGenerator(){

    }


    public void setCurrentLevelData(LevelData currentLevelData) {
        this.currentLevelData = currentLevelData;
    }

    public void setNumberOfLockedDoors(int numberOfLockedDoors) {
        this.numberOfLockedDoors = numberOfLockedDoors;
    }

    public void setNumberOfChests(int numberOfChests) {
        this.numberOfChests = numberOfChests;
    }

    public void setNumberOfLockedChests(int numberOfLockedChests) {
        this.numberOfLockedChests = numberOfLockedChests;
    }

    public void setHasNextLevel(boolean hasNextLevel) {
        this.hasNextLevel = hasNextLevel;
    }

    public void setLevelOfDungeon(int levelOfDungeon) {
        this.levelOfDungeon = levelOfDungeon;
    }

    public void setNumberOfMonsters(int numberOfMonsters) {
        this.numberOfMonsters = numberOfMonsters;
    }

    /**
     * Places the player for portal arrival, then the down entry, the up exit, normal chests and
     * locked chests. Each placement loop retries random coordinates until the cell exists, has no
     * Door on any side and is free. Every loop therefore needs at least one such cell to finish.
     */
    private void fillLevel(DungeonModel dungeonModel) {
        UnitsManager unitsManager = UnitsManager.getInsance();
        //корректировка позиции игрока при его появлении на уровне
        boolean ok = false;
        // Mode -2 puts the player at the centre of the cell stored as portal data (index 0 is x,
        // index 1 is y) and then clears that data. Modes 1 and -1 are handled below, at the down
        // entry and the up exit.
        if (LevelDataStorage.playerPlacement==-2) {
            Player playerUnit = unitsManager.getPlayerUnit();
            int[] fieldPlacement=playerUnit.getPortalData();
            playerUnit.setPosition(fieldPlacement[0]+0.5f, fieldPlacement[1]+0.5f);
            playerUnit.setPortalData(null);
        }
        if (hasNextLevel){
            //entry to dungeon
            SpriteDisplayStrategy enterToDungeonStrategy = new SpriteDisplayStrategy("/floor.png");
            // The stair image is layered over the floor sprite as a post-decorator.
            enterToDungeonStrategy.setPostDecorator(new SpriteDisplayStrategy("/dngn_enter.png"));
            ok = false;
            while (ok==false) {
                //put entry to dungeon
                int x = FastMath.rand.nextInt(dungeonModel.getSizeX());
                int y = FastMath.rand.nextInt(dungeonModel.getSizeY());
                Cell cell = dungeonModel.getCell(x, y);
                if (cell == null) {
                    continue;
                }
                // Stairs and chests never go on a cell that has a Door on any of its borders.
                if (isCellNearDoors(cell)) {
                    continue;
                }
                // There is no hasOnEnterAction check here because this is the first cell in this
                // method to get an action. The later loops add that check so they cannot land on
                // it.
                if (cell.getUnit() == null && cell.getItems().isEmpty()) {
                    // Mode 1 puts the player on the down entry.
                    if (LevelDataStorage.playerPlacement==1) {
                        unitsManager.getPlayerUnit().setPosition(x + 0.5f, y + 0.5f);
                    }
                    cell.setCellDisplayStrategy(enterToDungeonStrategy);
                    cell.setOnEnterAction(new ChangeLevelAction());
                    ok = true;
                }
            }
        }

        //exit from dungeon
        SpriteDisplayStrategy exitFromDungeonStrategy = new SpriteDisplayStrategy("/floor.png");
        // The up exit is the same floor sprite with a different stair image, and its
        // ChangeLevelAction is built with false.
        exitFromDungeonStrategy.setPostDecorator(new SpriteDisplayStrategy("/dngn_up.png"));
        ok = false;
        while (ok==false) {
            //put exit from dungeon
            int x = FastMath.rand.nextInt(dungeonModel.getSizeX());
            int y = FastMath.rand.nextInt(dungeonModel.getSizeY());
            Cell cell = dungeonModel.getCell(x, y);
            if (cell == null) {
                continue;
            }
            if (isCellNearDoors(cell)) {
                continue;
            }
            if (cell.getUnit() == null && cell.getItems().isEmpty() && !cell.hasOnEnterAction()) {
                // Mode -1 puts the player on the up exit.
                if (LevelDataStorage.playerPlacement==-1) {
                    unitsManager.getPlayerUnit().setPosition(x + 0.5f, y + 0.5f);
                }
                // These coordinates are the cell lockRooms starts its room analysis from, which is
                // why fillLevel must run before lockRooms.
                dungeonEnterX=x;
                dungeonEnterY=y;
                cell.setCellDisplayStrategy(exitFromDungeonStrategy);
                cell.setOnEnterAction(new ChangeLevelAction(false));
                ok = true;
            }
        }
        //chests
        SpriteDisplayStrategy chestStrategy = new SpriteDisplayStrategy("/floor.png");
        chestStrategy.setPostDecorator(new SpriteDisplayStrategy("/chest.png"));
        //получаем ID открытых запертых и обычных сундуков
        Vector numberOfLockedChestsOpenedIDs = currentLevelData.getNumberOfLockedChestsOpenedIDs();
        Vector numberOfNormalChestsOpenedIDs = currentLevelData.getNumberOfNormalChestsOpenedIDs();
        //для прятания декораций открытых сундуков после их расстановки в уровне
        Vector chests = new Vector();
        // The ID is the count at placement time, so three chests get IDs 3, 2 and 1, in that
        // order.
        while (numberOfChests != 0) {
            int x = FastMath.rand.nextInt(dungeonModel.getSizeX());
            int y = FastMath.rand.nextInt(dungeonModel.getSizeY());
            Cell cell = dungeonModel.getCell(x, y);
            if (cell == null) {
                continue;
            }
            if (isCellNearDoors(cell)) {
                continue;
            }
            if (cell.getUnit() == null && cell.getItems().isEmpty() && !cell.hasOnEnterAction()) {
                // Each chest gets its own clone because the pass below nulls the post-decorator of
                // single chests. On a shared strategy, that would hide every chest.
                cell.setCellDisplayStrategy(chestStrategy.clone());
                ChestAction action = new ChestAction();
                action.setId(numberOfChests);
                action.setNeedKey(false);
                cell.setOnEnterAction(action);
                chests.addElement(cell);
                --numberOfChests;
            }
        }
        // This pass runs after all chests are placed. A chest already opened keeps its cell but
        // loses the chest image and its action, so it shows as plain floor.
        for(int i=0;i<chests.size();i++){
            Cell cell = (Cell)chests.elementAt(i);
            ChestAction action = (ChestAction)cell.getOnEnterAction();
            //если хранилище уже посещено - текстуру декорации делаем пустой
            if (numberOfNormalChestsOpenedIDs.contains(new Integer(action.getId()))){
                cell.getCellDisplayStrategy().setPostDecorator(null);
                cell.setOnEnterAction(null);
            }
        }
        // Emptied so the same Vector can collect the locked chests.
        chests.removeAllElements();

        // Same placement as normal chests, but with setNeedKey(true), and the result is checked
        // against the locked-chest list.
        while (numberOfLockedChests != 0) {
            int x = FastMath.rand.nextInt(dungeonModel.getSizeX());
            int y = FastMath.rand.nextInt(dungeonModel.getSizeY());
            Cell cell = dungeonModel.getCell(x, y);
            if (cell == null) {
                continue;
            }
            if (isCellNearDoors(cell)) {
                continue;
            }
            if (cell.getUnit() == null && cell.getItems().isEmpty() && !cell.hasOnEnterAction()) {
                cell.setCellDisplayStrategy(chestStrategy.clone());
                ChestAction action = new ChestAction();
                action.setId(numberOfLockedChests);
                action.setNeedKey(true);
                cell.setOnEnterAction(action);
                chests.addElement(cell);
                --numberOfLockedChests;
            }
        }
        for(int i=0;i<chests.size();i++){
            Cell cell = (Cell)chests.elementAt(i);
            ChestAction action = (ChestAction)cell.getOnEnterAction();
            //если хранилище уже посещено - текстуру декорации делаем пустой
            if (numberOfLockedChestsOpenedIDs.contains(new Integer(action.getId()))){
                cell.getCellDisplayStrategy().setPostDecorator(null);
                cell.setOnEnterAction(null);
            }
        }
        chests.removeAllElements();
    }

    /**
     * Returns true when any of this cell's own four borders is a Door. Neighbouring cells are not
     * examined, and Walls or null borders give false.
     */
    private boolean isCellNearDoors(Cell cell){
        ICellBorder border = cell.getNorthBorder();
        if (border!=null) {
            if (border instanceof Door) return true;
        }
        border = cell.getSouthBorder();
        if (border!=null) {
            if (border instanceof Door) return true;
        }
        border = cell.getEastBorder();
        if (border!=null) {
            if (border instanceof Door) return true;
        }
        border = cell.getWestBorder();
        if (border!=null) {
            if (border instanceof Door) return true;
        }
        return false;
    }

    //запираем двери
    private void lockRooms(DungeonModel level){
        // With no doors to lock, the room analysis is skipped entirely.
        if (numberOfLockedDoors==0) return;
        // The analysis starts from the up-exit cell recorded by fillLevel. extractDoors yields the
        // doors as DoorInfo entries.
        Vector rooms = LevelAnalyst.analyze(level, dungeonEnterX, dungeonEnterY);
        Vector doors = LevelAnalyst.extractDoors(level, rooms);
        // Clamped so the loop below cannot run out of doors. For example, asking for 5 with 3
        // doors found locks at most 3.
        if (doors.size()<numberOfLockedDoors) numberOfLockedDoors = doors.size();
        //вью дверей с осткрытыми ключами
        Vector openedDoorsWithKeyIDs = currentLevelData.getOpenedDoorsWithKeyIDs();
        int rand_idx;
        DoorInfo door;
        while(numberOfLockedDoors!=0){
            // The drawn entry is removed from the list, so no door is picked twice.
            rand_idx = FastMath.randomBetween(0, doors.size()-1);
            door = (DoorInfo)doors.elementAt(rand_idx);
            doors.removeElementAt(rand_idx);
            //если дверь уже открыта ключем то больше закрывать не нужно, если еще нет - закрываем
            if (!openedDoorsWithKeyIDs.contains(new Integer(numberOfLockedDoors)) ) {
                door.getDoor().setNeedsKey(true);
                door.getDoor().setID(numberOfLockedDoors);
            }
            --numberOfLockedDoors;
        }
    }

    /**
     * Monsters need only an existing cell with no unit and no items. Unlike chests, cells bordered
     * by doors or holding enter actions are allowed.
     */
    private void placeMonsters(DungeonModel dungeonModel){
        Vector idOfKilledMonsters = currentLevelData.getIdOfKilledMonsters();
        Vector monsters = new Vector();
        while (numberOfMonsters != 0) {
            int x = FastMath.rand.nextInt(dungeonModel.getSizeX());
            int y = FastMath.rand.nextInt(dungeonModel.getSizeY());
            Cell cell = dungeonModel.getCell(x, y);
            if (cell == null) {
                continue;
            }
            if (cell.getUnit() == null && cell.getItems().isEmpty()) {
                Monster monster = new Monster();
                // MonsterFactory chooses the monster from the dungeon level and the model. Only
                // position and ID are set here, with IDs running from the count down to 1.
                monster = MonsterFactory.getMonster(levelOfDungeon, dungeonModel);
                monster.setPosition(x + 0.5f, y + 0.5f);
                monster.setId(numberOfMonsters);
                monsters.addElement(monster);
                --numberOfMonsters;
            }
        }
        //удоляем убитых монстров
        for(int i=0;i<monsters.size();i++){
            Monster monster = (Monster)monsters.elementAt(i);
            if (idOfKilledMonsters.contains(new Integer(monster.getId()))){
                monster.removeUnit();
            }
        }
        monsters.removeAllElements();
    }

    private DungeonModel generateLevel(int sizeX, int sizeY) {
        // sizeX and sizeY must be at least 2. The division points come from nextInt(sizeX-1) and
        // nextInt(sizeY-1), which throw for a bound of 0, and those points never fall in the last
        // column or row.
        DungeonModel model = new DungeonModel(sizeX, sizeY);
        Sprite floorSprite = new Sprite("/floor.png");
        Sprite wallNSprite = new Sprite("/wallN.png");
        Sprite wallSSprite = new Sprite("/wallS.png");
        Sprite wallWSprite = new Sprite("/wallW.png");
        Sprite wallESprite = new Sprite("/wallE.png");
        Sprite cdoorSprite = new Sprite("/door_closed1.png");
        Sprite odoorSprite = new Sprite("/door_opened1.png");

        // The plain floor and six clay variants are passed together to GeneratorUtils.makeRoom.
        SpriteDisplayStrategy[] floorCellDisplayStrategies = new SpriteDisplayStrategy[7];
        floorCellDisplayStrategies[0] = new SpriteDisplayStrategy(floorSprite);
        floorCellDisplayStrategies[1] = new SpriteDisplayStrategy(new Sprite("/Clay2.png"));
        floorCellDisplayStrategies[2] = new SpriteDisplayStrategy(new Sprite("/Clay3.png"));
        floorCellDisplayStrategies[3] = new SpriteDisplayStrategy(new Sprite("/Clay4.png"));
        floorCellDisplayStrategies[4] = new SpriteDisplayStrategy(new Sprite("/Clay5.png"));
        floorCellDisplayStrategies[5] = new SpriteDisplayStrategy(new Sprite("/Clay6.png"));
        floorCellDisplayStrategies[6] = new SpriteDisplayStrategy(new Sprite("/Clay7.png"));

        SpriteDisplayStrategy[] wallStrategies = new SpriteDisplayStrategy[4];
        // 0-N (top), 1-E (right), 2-S (bottom), 3-W (left)
        wallStrategies[0]=new SpriteDisplayStrategy(wallNSprite);
        wallStrategies[1]=new SpriteDisplayStrategy(wallESprite);
        wallStrategies[2]=new SpriteDisplayStrategy(wallSSprite);
        wallStrategies[3]=new SpriteDisplayStrategy(wallWSprite);
        //door closed
        SpriteDisplayStrategy cDoorNStrategy = new SpriteDisplayStrategy(cdoorSprite);
        // Each door is drawn over its wall through a pre-decorator and shifted with displace.
        // North and west doors take -8 across the wall, south and east take 18, and all take 5
        // along the wall.
        cDoorNStrategy.displace(5, -8);
        cDoorNStrategy.setPreDecorator(wallStrategies[0]);
        //door opened
        SpriteDisplayStrategy oDoorNStrategy = new SpriteDisplayStrategy(odoorSprite);
        oDoorNStrategy.displace(5, -8);
        oDoorNStrategy.setPreDecorator(wallStrategies[0]);


        SpriteDisplayStrategy cDoorSStrategy = new SpriteDisplayStrategy(cdoorSprite);
        cDoorSStrategy.displace(5, 18);
        cDoorSStrategy.setPreDecorator(wallStrategies[2]);

        SpriteDisplayStrategy oDoorSStrategy = new SpriteDisplayStrategy(odoorSprite);
        oDoorSStrategy.displace(5, 18);
        oDoorSStrategy.setPreDecorator(wallStrategies[2]);


        SpriteDisplayStrategy cDoorEStrategy = new SpriteDisplayStrategy(cdoorSprite);
        cDoorEStrategy.displace(18,5);
        cDoorEStrategy.setPreDecorator(wallStrategies[1]);

        SpriteDisplayStrategy oDoorEStrategy = new SpriteDisplayStrategy(odoorSprite);
        oDoorEStrategy.displace(18,5);
        oDoorEStrategy.setPreDecorator(wallStrategies[1]);


        SpriteDisplayStrategy cDoorWStrategy = new SpriteDisplayStrategy(cdoorSprite);
        cDoorWStrategy.displace(-8, 5);
        cDoorWStrategy.setPreDecorator(wallStrategies[3]);

        SpriteDisplayStrategy oDoorWStrategy = new SpriteDisplayStrategy(odoorSprite);
        oDoorWStrategy.displace(-8, 5);
        oDoorWStrategy.setPreDecorator(wallStrategies[3]);

        // Indexed like wallStrategies: 0 north, 1 east, 2 south, 3 west. Callers pass a border
        // together with its opposite, such as 0 with 2.
        ICellBorder[] cellBorders = new ICellBorder[4];
        cellBorders[0] = new Wall(wallStrategies[0]);
        cellBorders[1] = new Wall(wallStrategies[1]);
        cellBorders[2] = new Wall(wallStrategies[2]);
        cellBorders[3] = new Wall(wallStrategies[3]);

        //создаем внешнюю комнату на весь уровень
        GeneratorUtils.makeRoom(model, 0, 0, sizeX-1,sizeY-1, floorCellDisplayStrategies, cellBorders);

        //создаем произвольные перегородки
        int roomDivisions = 8;
        int x, y, side;
        Cell cell;
        // Exactly eight walls are added. roomDivisions drops only when the chosen border of the
        // random cell is empty, so the loop keeps drawing until eight attempts succeed.
        while (roomDivisions!=0) {
            x=FastMath.rand.nextInt(sizeX-1);
            y=FastMath.rand.nextInt(sizeY-1);
            side = FastMath.rand.nextInt(4);
            cell = model.getCell(x, y);
            // Sides 0 and 1 split along the north or south edge of row y. Sides 2 and 3 split
            // along the west or east edge of column x. After the wall line is laid, a linked door
            // pair is inserted at (x, y) with the same direction code, giving each division line
            // one door.
            if (side==0){
                if (cell.getNorthBorder()==null) {
                    makeWallHorisontal(model, x, y, 0, cellBorders[0], cellBorders[2]);
                    //door
                    Door doorN = new Door(oDoorNStrategy, cDoorNStrategy);
                    Door doorS = new Door(oDoorSStrategy, cDoorSStrategy);
                    doorN.setCorrespondingDoor(doorS);
                    GeneratorUtils.insertBorder(model, x, y, doorN, doorS, 8);
                    roomDivisions--;
                }
            }
            else
            if (side==1){
                if (cell.getSouthBorder()==null) {
                    // For a south split, the south wall and the doorS door go on this cell, and
                    // their north counterparts go across the edge.
                    makeWallHorisontal(model, x, y, 1, cellBorders[2], cellBorders[0]);
                    //door
                    Door doorN = new Door(oDoorNStrategy, cDoorNStrategy);
                    Door doorS = new Door(oDoorSStrategy, cDoorSStrategy);
                    doorN.setCorrespondingDoor(doorS);
                    GeneratorUtils.insertBorder(model, x, y, doorS, doorN, 2);
                    roomDivisions--;
                }
            }
            else
            if (side==2){
                if (cell.getWestBorder()==null) {
                    // A west split lays the wall down column x. doorW sits on this cell and doorE
                    // across the edge, with code 4.
                    makeWallVertical(model, x, y, 0, cellBorders[3], cellBorders[1]);
                    //door
                    Door doorE = new Door(oDoorEStrategy, cDoorEStrategy);
                    Door doorW = new Door(oDoorWStrategy, cDoorWStrategy);
                    doorE.setCorrespondingDoor(doorW);
                    GeneratorUtils.insertBorder(model, x, y, doorW, doorE, 4);
                    roomDivisions--;
                }
            }
            else
            if (side==3){
                if (cell.getEastBorder()==null) {
                    // An east split mirrors the west one, with doorE on this cell and code 6.
                    makeWallVertical(model, x, y, 1, cellBorders[1], cellBorders[3]);
                    //door
                    Door doorE = new Door(oDoorEStrategy, cDoorEStrategy);
                    Door doorW = new Door(oDoorWStrategy, cDoorWStrategy);
                    doorE.setCorrespondingDoor(doorW);
                    GeneratorUtils.insertBorder(model, x, y, doorE, doorW, 6);
                    roomDivisions--;
                }
            }
        }

        return model;
    }

    // side: 0 - north, 1 - south
    private void makeWallHorisontal(DungeonModel model, int x, int y, int side, ICellBorder cellBorder, ICellBorder neigthbourCellBorder){
        // Lays one edge of row y as a wall, first sweeping west from x, then east. Each sweep
        // stops at a cell that already has that edge's border, at a cell with a west (or east)
        // border, or at the grid end. Example: from x=5, with a west border on cell 2 and an east
        // border on cell 7, the sweeps cover 5..2 and 5..7, so the wall spans 2 to 7. Code 8 marks
        // the north edge and 2 the south.
        Cell cell;
        int sx = x;
        boolean end=false;
        while(end==false){
            cell=model.getCell(sx, y);
            if (cell==null) {
                end = true;
                continue;
            }
            if (side==0){
                if (cell.getNorthBorder()==null){
                    GeneratorUtils.insertBorder(model,sx,y, cellBorder , neigthbourCellBorder, 8);
                    if (cell.getWestBorder()==null) sx--;else end=true;
                }
                else end=true;
            }
            else
            if (side==1){
                if (cell.getSouthBorder()==null){
                    GeneratorUtils.insertBorder(model,sx,y, cellBorder , neigthbourCellBorder, 2);
                    if (cell.getWestBorder()==null) sx--;else end=true;
                }
                else end=true;

            }
            // The west sweep also stops once it steps past column 0.
            if (sx<0) end=true;
        }
        sx=x;
        end=false;
        while(end==false){
            cell=model.getCell(sx, y);
            if (cell==null) {
                end = true;
                continue;
            }
            if (side==0){
                // The sx==x test lets the east sweep pass the start cell, whose border the west
                // sweep has just set. Without it the wall would never extend east of x.
                if (cell.getNorthBorder()==null || sx==x) {
                    GeneratorUtils.insertBorder(model, sx, y, cellBorder, neigthbourCellBorder, 8);
                    if (cell.getEastBorder() == null) sx++;else end=true;
                }
                else end=true;
            }
            else
            if (side==1){
                if (cell.getSouthBorder()==null || sx==x) {
                    GeneratorUtils.insertBorder(model, sx, y, cellBorder, neigthbourCellBorder, 2);
                    if (cell.getEastBorder() == null) sx++;else end=true;
                }
                else end=true;
            }
            // The east sweep stops at the right edge of the grid.
            if (sx>=model.getSizeX()) end=true;
        }
    }

    // side: 0 - west, 1 - east
    private void makeWallVertical(DungeonModel model, int x, int y, int side, ICellBorder cellBorder, ICellBorder neigthbourCellBorder){
        // The vertical counterpart first sweeps north (decreasing sy) until a cell has a north
        // border, then south until one has a south border. Code 4 marks the west edge and 6 the
        // east.
        Cell cell;
        int sy = y;
        boolean end=false;
        while(end==false){
            cell=model.getCell(x, sy);
            if (cell==null) {
                end=true;
                continue;
            }
            if (side==1){
                if (cell.getEastBorder()==null){
                    GeneratorUtils.insertBorder(model,x,sy, cellBorder , neigthbourCellBorder, 6);
                    if (cell.getNorthBorder()==null) sy--;else end=true;
                }
                else end=true;
            }
            else
            if (side==0){
                if (cell.getWestBorder()==null){
                    GeneratorUtils.insertBorder(model,x,sy, cellBorder , neigthbourCellBorder, 4);
                    if (cell.getNorthBorder()==null) sy--;else end=true;
                }
                else end=true;
            }
            // The north sweep stops once it steps past row 0.
            if (sy<0) end=true;
        }
        sy=y;
        end=false;
        while(end==false){
            cell=model.getCell(x, sy);
            if (cell==null) {
                end=true;
                continue;
            }
            if (side==1){
                // The sy==y test passes the start cell, which the north sweep has already
                // bordered.
                if (cell.getEastBorder()==null || sy==y){
                    GeneratorUtils.insertBorder(model,x,sy, cellBorder , neigthbourCellBorder, 6);
                    if (cell.getSouthBorder()==null) sy++; else end=true;
                }
                else end=true;
            }
            else
            if (side==0){
                if (cell.getWestBorder()==null || sy==y){
                    GeneratorUtils.insertBorder(model,x,sy, cellBorder , neigthbourCellBorder, 4);
                    if (cell.getSouthBorder()==null) sy++; else end=true;
                }
                else end=true;
            }
            // The south sweep stops at the bottom edge of the grid.
            if (sy>=model.getSizeY()) end=true;
        }
    }



    public DungeonModel generate(int sizeX, int sizeY) {
        // The player unit is given the new model before fillLevel positions it. After that,
        // lockRooms uses the exit fillLevel recorded, and monsters and the tome take cells left
        // over by the earlier steps.
        DungeonModel level = generateLevel(sizeX, sizeY);
        UnitsManager.getInsance().getPlayerUnit().setDungeonModel(level);
        fillLevel(level);
        //locking rooms
        lockRooms(level);
        //place monsters
        placeMonsters(level);
        //расставляем книгу
        placeBook(level);

        return level;
    }

    private void placeBook(DungeonModel level) {
        // Places exactly one tome, always with ID 1, on a random cell with no unit, items or enter
        // action. If ID 1 is in the used list, only the open image is shown, with no action.
        // Otherwise the closed image is shown with a TomeAction carrying the open image and ID 1.
        Vector usedBooksIDs = currentLevelData.getUsedBooksIDs();
        SpriteDisplayStrategy bookTomeOpenStrategy = new SpriteDisplayStrategy("/quest_tome_opened.png");
        SpriteDisplayStrategy bookTomeCloseStrategy = new SpriteDisplayStrategy("/quest_tome_closed.png");
        int x,y;
        Cell cell;
        int numberOfTomes=1;
        while (numberOfTomes!=0) {
            x = FastMath.rand.nextInt(level.getSizeX());
            y = FastMath.rand.nextInt(level.getSizeY());
            cell = level.getCell(x, y);
            if (cell == null) {
                continue;
            }
            if (cell.getUnit() == null && cell.getItems().isEmpty() && !cell.hasOnEnterAction()) {
                if (usedBooksIDs.contains(new Integer(1))){
                    //книга уже использована, значит она открыта и без действия на ней
                    SpriteDisplayStrategy strategy = (SpriteDisplayStrategy)cell.getCellDisplayStrategy();
                    // The cell's strategy is cloned before decorating so the tome image is not
                    // added to a strategy object other cells may share.
                    strategy = strategy.clone();
                    strategy.setPostDecorator(bookTomeOpenStrategy);
                    cell.setCellDisplayStrategy(strategy);
                    //no action
                }
                else {
                    SpriteDisplayStrategy strategy = (SpriteDisplayStrategy)cell.getCellDisplayStrategy();
                    strategy = strategy.clone();
                    strategy.setPostDecorator(bookTomeCloseStrategy);
                    cell.setCellDisplayStrategy(strategy);
                    //set enter action on the closed tome cell
                    cell.setOnEnterAction(new TomeAction(bookTomeOpenStrategy, 1));
                }
                --numberOfTomes;
            }
        }
    }
}
