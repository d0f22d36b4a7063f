/*
 * Builds the dungeon for a (level, region) pair. The shared FastMath.rand is seeded with the
 * level's stored seed before any generator runs, so a revisited level comes out the same. After
 * generation the fog of war is restored from the saved seen cells, and the random source is
 * reseeded from the clock. Region 1 and region 2 each pick a generator and tune its settings by
 * level number.
 */
package zenbeDor.gameData.levelGenerators;

import gameEngine.FastMath;

import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.FogOfWar;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.quests.QuestList;

public class LevelFactory {

    /**
     * Only regions 1 and 2 assign dungeon. For any other region it stays null and getFogOfWar
     * throws NullPointerException.
     */
    public static DungeonModel create(final int level, final int region) {
        DungeonModel dungeon = null;
        LevelData levelData = LevelDataStorage.getLevelData(level, region);
        // Must come before the region call: generator setup (the randomBetween sizes, chest
        // counts) and generation draw from this same source, and their order of draws is part of
        // what makes a level repeatable.
        FastMath.rand.setSeed(levelData.getLevelSeed());
        if (region == 1) {
            dungeon = getFromRegion1(level);
        } else {
            if (region == 2) {
                dungeon = getFromRegion2(level);
            }
        }
        FogOfWar fogOfWar = dungeon.getFogOfWar();
        fogOfWar.setFromArray(levelData.getSeenCells());
        // Reseeding keeps play after this point from following the level seed.
        FastMath.rand.setSeed(System.currentTimeMillis());
        return dungeon;
    }

    /**
     * Level 1 is the fixed village. Deeper levels use the divider generator with one locked door
     * and five monsters. Levels above 2 set dungeon level 2, level 3 adds one chest, and level 4
     * has no next level. Width and height are each drawn by randomBetween(7, 10).
     */
    private static DungeonModel getFromRegion1(final int level) {
        DungeonModel model = null;
        if (level == 1) {
            Village1R1Generator generator = new Village1R1Generator();
            model = generator.generate(0, 0);
        } else {
            DividerRoomGenerator generator = new DividerRoomGenerator();
            generator.setCurrentLevelData(LevelDataStorage.getLevelData(level, 1));
            generator.setNumberOfLockedDoors(1);
            if (level > 2) {
                generator.setLevelOfDungeon(2);
            }
            generator.setNumberOfMonsters(5);
            if (level == 4) {
                generator.setHasNextLevel(false);
            }
            if (level == 3) {
                generator.setNumberOfChests(1);
            }
            model = generator.generate(FastMath.randomBetween(7, 10), FastMath.randomBetween(7, 10));
            QuestList.getInstance().addToLevel(model, 1, level);
        }
        return model;
    }

    private static DungeonModel getFromRegion2(final int level) {
        DungeonModel model = null;
        if (level == 1) {
            MinesR2Generator generator = new MinesR2Generator();
            model = generator.generate(0, 0);
        } else {
            RoomsAndCorridorsLevelGenerator generator = new RoomsAndCorridorsLevelGenerator();
            generator.setCurrentLevelData(LevelDataStorage.getLevelData(level, 2));
            // Dungeon level, monster count and max depth scale with the level number through
            // FastMath.linearInterpolation.
            generator.setLevelOfDungeon(FastMath.linearInterpolation(level, 2, 3,
                    5, 4));
            generator.setNumberOfMonsters(FastMath.linearInterpolation(level, 2, 8,
                    50, 20));
           generator.setMaxDepth(FastMath.linearInterpolation(level, 2, 2,
           50, 5));
            // The modulo rules stack. For example, level 12 gets 1 to 2 chests, 2 locked doors and
            // a book, while level 7 gets none of them.
            if (level % 3 == 0) {
                generator.setNumberOfChests(FastMath.randomBetween(1, 2));
            }
            if (level % 2 == 0) {
                generator.setNumberOfLockedDoors(2);
            }
            if (level % 4 == 0) {
                generator.setPlaceBook(true);
            }
            // Level 31 is given no next level.
            if (level == 31) {
                generator.setHasNextLevel(false);
            }
            model = generator.generate(50, 50);
            QuestList.getInstance().addToLevel(model, 2, level);
        }
        return model;
    }
}
