/*
 * Builds a fixed 4x4 walled area with no fog, holding a portal cell at (1, 1) and a dungeon
 * entrance cell at (3, 2) that runs ChangeLevelAction on entry. The floor tiles are picked at
 * random from three sprites by makeRoom. generate ignores its size arguments, attaches the player
 * unit to the new model and then positions it.
 */
package zenbeDor.gameData.levelGenerators;

import gameEngine.Sprite;

import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.cellBorders.Wall;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.FogOfWar;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.objectActions.ChangeLevelAction;
import zenbeDor.gameData.objectActions.PortalAction;
import zenbeDor.gameData.units.UnitsManager;

public class MinesR2Generator implements ILevelGenerator {

    /**
     * A LevelDataStorage.playerPlacement of 1 moves the player from (1.5, 1.5) to (3.5, 2.5). Any
     * other value keeps the first position.
     */
    private void fillLevel(DungeonModel level) {
        UnitsManager unitsManager = UnitsManager.getInsance();
        unitsManager.getPlayerUnit().setPosition(1.5f, 1.5f);
        if (LevelDataStorage.playerPlacement == 1) {
            unitsManager.getPlayerUnit().setPosition(3.5f, 2.5f);
        }
    }

    private DungeonModel generateLevel() {
        final int sizeX = 4;
        final int sizeY = 4;
        DungeonModel model = new DungeonModel(sizeX, sizeY);// 4x4

        // The entrance look is a floor sprite with the entrance sprite drawn over it as a post
        // decorator.
        SpriteDisplayStrategy enterToDungeonStrategy = new SpriteDisplayStrategy("/floor2a.png");
        enterToDungeonStrategy.setPostDecorator(new SpriteDisplayStrategy("/dngn_enter.png"));

        SpriteDisplayStrategy grassfloorStrategy[] = new SpriteDisplayStrategy[3];
        grassfloorStrategy[0] = new SpriteDisplayStrategy("/floor2.png");
        grassfloorStrategy[1] = new SpriteDisplayStrategy("/floor2a.png");
        grassfloorStrategy[2] = new SpriteDisplayStrategy("/floor2b.png");

        SpriteDisplayStrategy wallStrategies[] = new SpriteDisplayStrategy[4];
        wallStrategies[0] = new SpriteDisplayStrategy("/wallN.png");// 0 - север
        // стена
        wallStrategies[1] = new SpriteDisplayStrategy("/wallE.png");// 1 - восток
        // стена
        wallStrategies[2] = new SpriteDisplayStrategy("/wallS.png");// 2 - юг
        // стена
        wallStrategies[3] = new SpriteDisplayStrategy("/wallW.png");// 3 - запад
        // стена

        ICellBorder cellBorders[] = new ICellBorder[4];
        // Walls are stored north, east, south, west, matching the index order makeRoom expects.
        cellBorders[0] = new Wall(wallStrategies[0]);
        cellBorders[1] = new Wall(wallStrategies[1]);
        cellBorders[2] = new Wall(wallStrategies[2]);
        cellBorders[3] = new Wall(wallStrategies[3]);

        // The room spans the whole grid, so every outer side of the 4x4 area is walled.
        GeneratorUtils.makeRoom(model, 0, 0, sizeX - 1, sizeY - 1, grassfloorStrategy, cellBorders);

        Sprite portalSprite = new Sprite("/portalA.png", 26, 26);
        portalSprite.setUseAutoAnimation(true);
        portalSprite.setAnimationSpeed(150);
        // Portal look: a floor sprite with the auto-animated portal sprite drawn over it.
        SpriteDisplayStrategy portalStrategy = new SpriteDisplayStrategy("/floor2a.png");
        portalStrategy.setPostDecorator(new SpriteDisplayStrategy(portalSprite));
        // This must follow makeRoom, which creates these cells. It overrides the random floor that
        // makeRoom chose for them.
        Cell cell = model.getCell(1, 1);
        cell.setCellDisplayStrategy(portalStrategy);
        PortalAction action = new PortalAction(1, 1, -3);
        cell.setOnEnterAction(action);
        cell = model.getCell(3, 2);
        cell.setCellDisplayStrategy(enterToDungeonStrategy);
        cell.setOnEnterAction(new ChangeLevelAction());
        return model;
    }

    /**
     * The sizes are ignored. The model is always 4x4.
     */
    @Override
    public DungeonModel generate(int sizeX, int sizeY) {
        DungeonModel level = generateLevel();
        FogOfWar fogOfWar = level.getFogOfWar();
        fogOfWar.setNoFog(true);
        UnitsManager.getInsance().getPlayerUnit().setDungeonModel(level);
        fillLevel(level);
        return level;
    }
}
