/*
 * Builds the fixed 6 by 4 village level, places the player in it and adds three non-player
 * characters. generate first builds the grid and cell actions in generateLevel, turns off fog of
 * war, and attaches the player to the new model. It then calls fillLevel, which picks the player's
 * spawn cell from the shared static LevelDataStorage.playerPlacement and registers the characters
 * with the UnitsManager singleton. A portal cell is added in generateLevel only when the "Rat
 * King" quest is completed, and fillLevel can add a second portal cell when playerPlacement is 2.
 */
package zenbeDor.gameData.levelGenerators;

import gameEngine.Sprite;

import zenbeDor.gameData.ai.actions.IdleAction;
import zenbeDor.gameData.ai.tree.PrioritySelector;
import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.cellBorders.Wall;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.npcActions.PushGameStateNPCAction;
import zenbeDor.gameData.objectActions.ChangeLevelAction;
import zenbeDor.gameData.objectActions.PortalAction;
import zenbeDor.gameData.quests.CompletedQuestsManager;
import zenbeDor.gameData.units.NPCUnit;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameStates.inGameStates.npcStates.BlacksmithState;
import zenbeDor.gameStates.inGameStates.npcStates.ElderState;
import zenbeDor.gameStates.inGameStates.npcStates.HerbalistState;

public class Village1R1Generator implements ILevelGenerator {

	/**
	 * Must run after the player has been attached to this level, because it only repositions the
	 * player. Positions are in cell units, and the +0.5 offsets put a unit in the middle of a
	 * cell: a stored cell of (2,7) in the -2 branch becomes (2.5,7.5).
	 */
	private void fillLevel(DungeonModel level){

		UnitsManager unitsManager = UnitsManager.getInsance();
		
		// The branches cover placement values 0, 2, -2 and -3. Any other value falls to the last
		// branch, which puts the player in the middle of cell (4,0), the cell that generateLevel
		// gives the ChangeLevelAction.
		if (LevelDataStorage.playerPlacement == 0){
			
			unitsManager.getPlayerUnit().setPosition(3.5f,2.5f);
			
		} else if (LevelDataStorage.playerPlacement == 2){
			
			// po powrocie z dungeona za pomoca bramy portalowej
			Player playerUnit = (Player)unitsManager.getPlayerUnit();
			// (5.5,3.5) is the middle of cell (5,3), the same cell that receives the portal a few
			// lines below, so the player starts on it.
			playerUnit.setPosition(5.5f,3.5f);
			
			// Elements 2 and 3 are passed to PortalAction together with -2, the value the later
			// branch tests. That branch reads elements 0 and 1 as a cell x,y, so the array must
			// hold at least four ints.
			int[] portalData = playerUnit.getPortalData();
				
			Sprite portalSprite = new Sprite("/portalA.png",26,26);
			
			portalSprite.setUseAutoAnimation(true);
			portalSprite.setAnimationSpeed(150);		
					
			// The floor is drawn as the base, and the animated portal sprite is attached as its
			// post decorator.
			SpriteDisplayStrategy portalStrategy = new SpriteDisplayStrategy("/floor2.png");
			portalStrategy.setPostDecorator(new SpriteDisplayStrategy(portalSprite));
			// There is no bounds check here. (5,3) is the last cell of the 6 by 4 grid.
			Cell cell = level.getCell(5,3);
			cell.setCellDisplayStrategy(portalStrategy);
			PortalAction action = new PortalAction(portalData[2],portalData[3],-2);
			cell.setOnEnterAction(action);	
			
		} else if(LevelDataStorage.playerPlacement == -2) {
			
			// po wejsciu w portal
			Player playerUnit = (Player)unitsManager.getPlayerUnit();
			
			int[] portalData = playerUnit.getPortalData();
						
			playerUnit.setPosition(portalData[0]+0.5f,portalData[1]+0.5f);
			// The portal data is cleared once its coordinates have been copied into the position.
			playerUnit.setPortalData(null);
			
		} else if(LevelDataStorage.playerPlacement == -3){
			
			// po wyjsciu z miasta, za pomoca wyjscia
			Player playerUnit = (Player)unitsManager.getPlayerUnit();
			playerUnit.setPosition(3.5f,1.5f); // przed przejscie
			playerUnit.setPortalData(null);
			
		}else {
			
			unitsManager.getPlayerUnit().setPosition(4.5f,0.5f); // pod zejscie
			
		}
		

		
		//dodaj npc
		
		PrioritySelector root;
		
		// Each character is built the same way. It is tied to this level, placed in a cell centre,
		// and given a trigger that pushes its own game state. It gets a sprite with align 1 and an
		// own new PrioritySelector root whose only child is IdleAction. Finally it is registered
		// with the units manager.
		NPCUnit unit = new NPCUnit("Blacksmith");					
		unit.setDungeonModel(level);
		unit.setPosition(1.5f,1.5f);
		unit.setActionToTrigger(new PushGameStateNPCAction(new BlacksmithState()));
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(new Sprite("/blacksmith.png"));
		displayStrategy.setAlign(1);
		unit.setDisplayStrategy(displayStrategy);
		
		// A new selector is created for each character, so no two brains share the same root
		// object.
		root = new PrioritySelector();
		root.addChild(new IdleAction());	
		
		unit.getBrain().setRoot(root);
		
		unitsManager.addUnit(unit);
		
		// The same variables are reused for the next character. The previous unit is already
		// registered, so reassigning them does not affect it.
		unit = new NPCUnit("Herbalist");					
		unit.setDungeonModel(level);
		unit.setPosition(0.5f,3.5f);
		unit.setActionToTrigger(new PushGameStateNPCAction(new HerbalistState()));
		displayStrategy = new SpriteDisplayStrategy(new Sprite("/herbalist.png"));
		displayStrategy.setAlign(1);
		unit.setDisplayStrategy(displayStrategy);
		
		root = new PrioritySelector();
		root.addChild(new IdleAction());	
		
		unit.getBrain().setRoot(root);
		
		unitsManager.addUnit(unit);		
		
		unit = new NPCUnit("Elder");					
		unit.setDungeonModel(level);
		unit.setPosition(5.5f,1.5f);
		unit.setActionToTrigger(new PushGameStateNPCAction(new ElderState()));
		displayStrategy = new SpriteDisplayStrategy(new Sprite("/elder.png"));
		displayStrategy.setAlign(1);
		unit.setDisplayStrategy(displayStrategy);
		
		root = new PrioritySelector();
		root.addChild(new IdleAction());	
		
		unit.getBrain().setRoot(root);
		
		unitsManager.addUnit(unit);			
		
		
	}	
	
	/**
	 * The whole 6 by 4 area is first made a grass room. Three smaller rooms are laid over it
	 * afterwards: (0,0)-(2,1), (0,2)-(0,3) and (3,0)-(5,1). Each room gets a door inserted by
	 * GeneratorUtils.insertBorder.
	 */
	private DungeonModel generateLevel(){
		
		int sizeX = 6, sizeY = 4;
		
		DungeonModel model = new DungeonModel(sizeX,sizeY);
		
		
		// Each room's floor strategies are passed as an array of variants to makeRoom: three grass
		// tiles and two room tiles.
		SpriteDisplayStrategy[] grassfloorStrategy = new SpriteDisplayStrategy[3];
		grassfloorStrategy[0] = new SpriteDisplayStrategy("/floor2.png");
		grassfloorStrategy[1] = new SpriteDisplayStrategy("/floor2a.png");
		grassfloorStrategy[2] = new SpriteDisplayStrategy("/floor2b.png");
		SpriteDisplayStrategy[] roomfloorStrategy = new SpriteDisplayStrategy[2];
		roomfloorStrategy[0] = new SpriteDisplayStrategy("/floor1.png");
		roomfloorStrategy[1] = new SpriteDisplayStrategy("/floor1a.png");
		SpriteDisplayStrategy enterToDungeonStrategy = new SpriteDisplayStrategy("/floor1.png");
		enterToDungeonStrategy.setPostDecorator(new SpriteDisplayStrategy("/dngn_enter.png"));
		
		SpriteDisplayStrategy[] wallStrategies = new SpriteDisplayStrategy[4];
		wallStrategies[0] = new SpriteDisplayStrategy ("/wallN.png");
		wallStrategies[1] = new SpriteDisplayStrategy ("/wallE.png");
		wallStrategies[2] = new SpriteDisplayStrategy ("/wallS.png");
		wallStrategies[3] = new SpriteDisplayStrategy ("/wallW.png");
		
		// One open-door sprite is shared by all four door strategies. Each strategy shifts it by
		// its own pixel offset, for example (5,-8) for north, and draws the matching wall first as
		// its pre decorator.
		Sprite oDoorSprite = new Sprite("/door_opened1.png");
		
		SpriteDisplayStrategy doorNStrategy = new SpriteDisplayStrategy(oDoorSprite);
		doorNStrategy.displace(5,-8);		
		doorNStrategy.setPreDecorator(wallStrategies[0]);
		SpriteDisplayStrategy doorSStrategy = new SpriteDisplayStrategy(oDoorSprite);		
		doorSStrategy.displace(5,18);
		doorSStrategy.setPreDecorator(wallStrategies[2]);
		SpriteDisplayStrategy doorEStrategy = new SpriteDisplayStrategy(oDoorSprite);		
		doorEStrategy.displace(18,5);
		doorEStrategy.setPreDecorator(wallStrategies[1]);
		SpriteDisplayStrategy doorWStrategy = new SpriteDisplayStrategy(oDoorSprite);		
		doorWStrategy.displace(-8,5);
		doorWStrategy.setPreDecorator(wallStrategies[3]);
		
		Door doorN = new Door(doorNStrategy, null);
		Door doorS = new Door(doorSStrategy, null);
		Door doorE = new Door(doorEStrategy, null);
		Door doorW = new Door(doorWStrategy, null);
		
		// All four doors start open.
		doorN.setClosed(false);
		doorS.setClosed(false);
		doorE.setClosed(false);
		doorW.setClosed(false);
		
		// The index order north, east, south, west matches wallStrategies.
		ICellBorder[] cellBorders = new ICellBorder[4];
		cellBorders[0] = new Wall(wallStrategies[0]);
		cellBorders[1] = new Wall(wallStrategies[1]);
		cellBorders[2] = new Wall(wallStrategies[2]);
		cellBorders[3] = new Wall(wallStrategies[3]);
		
		GeneratorUtils.makeRoom(model,0,0,sizeX-1,sizeY-1,grassfloorStrategy, cellBorders);
		
		GeneratorUtils.makeRoom(model,0,0,2,1,roomfloorStrategy,cellBorders);		
		// The top-left and top-right rooms get a south/north door pair, while the single-column
		// room gets an east/west pair.
		GeneratorUtils.insertBorder(model,1,1,doorS,doorN,2);
		
		GeneratorUtils.makeRoom(model,0,2,0,3,roomfloorStrategy,cellBorders);
		GeneratorUtils.insertBorder(model,0,3,doorE,doorW,6);
		
		GeneratorUtils.makeRoom(model,3,0,5,1,roomfloorStrategy,cellBorders);
		GeneratorUtils.insertBorder(model,4,1,doorS,doorN,2);
		
		// Cell (4,0) lies inside the top-right room. Its display is replaced by the entrance tile,
		// and entering it runs ChangeLevelAction.
		model.getCell(4,0).setCellDisplayStrategy(enterToDungeonStrategy); // dzial zejscie
		model.getCell(4,0).setOnEnterAction(new ChangeLevelAction());
		
		// The quest is checked each time the level is generated, so the portal on cell (3,1)
		// appears on the first generation after the quest is marked completed.
		if (CompletedQuestsManager.getInstance().isQuestCompleted("Rat King")){
				
			Sprite portalSprite = new Sprite("/portalA.png",26,26);
			
			portalSprite.setUseAutoAnimation(true);
			portalSprite.setAnimationSpeed(150);		
					
			SpriteDisplayStrategy portalStrategy = new SpriteDisplayStrategy("/floor1.png");
			portalStrategy.setPostDecorator(new SpriteDisplayStrategy(portalSprite));
			Cell cell = model.getCell(3,1);
			cell.setCellDisplayStrategy(portalStrategy);
			PortalAction action = new PortalAction(1,2,3);
			cell.setOnEnterAction(action);			
		}
	
		
		return model;
	}	
	
	/* (non-Javadoc)
	 * @see zenbeDor.gameData.levelGenerators.ILevelGenerator#generate(int, int)
	 */
	public DungeonModel generate(int sizeX, int sizeY){
		// domyslny nie uzywamy wielkosci
		// generuj odpowiedni level
		DungeonModel level = generateLevel();		
		// wylacz mgle wojny
		level.getFogOfWar().setNoFog(true);
		// The player is attached before fillLevel runs, because fillLevel only sets the player's
		// position.
		UnitsManager.getInsance().getPlayerUnit().setDungeonModel(level); // dodanie do poziomu
		// wstaw do niego npc
		fillLevel(level);
		
		return level;
	}

}
