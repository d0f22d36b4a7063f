/*
 * Contract for generators that build a DungeonModel from a requested width and height.
 */
package zenbeDor.gameData.levelGenerators;

import zenbeDor.gameData.dungeon.model.DungeonModel;

public interface ILevelGenerator {
    public DungeonModel generate(final int levelSizeX, final int levelSizeY);
}
