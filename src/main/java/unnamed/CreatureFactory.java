/*
 * Builds the level for a level number and area type. It seeds the shared random generator from a
 * cached seed, so the same pair produces the same layout, and then restores a clock-based seed.
 * Level 1 of each area comes from a fixed builder. Later levels set generator options from the
 * level number before generating.
 */
package unnamed;

public final class CreatureFactory {
    public static Level create(int levelNumber, int areaType) {
        Object level = null;
        LevelSeed seed = LevelSeedCache.getOrCreate(levelNumber, areaType);
        // Levels are generated from a stored seed so they come out the same each time.
        MathUtil.random.setSeed(seed.getTimestamp());
        LevelGenerator generator;
        // Callers must pass area type 1 or 2, because those are the only branches that assign
        // level before getLightMap is read.
        if (areaType == 1) {
            if (levelNumber == 1) {
                LevelFactory factory;
                level = (factory = new LevelFactory()).build();
            } else {
                (generator = new LevelGenerator()).setRoster(LevelSeedCache.getOrCreate(levelNumber, 1));
                generator.limitTraps(1);
                if (levelNumber > 2) {
                    generator.setRatLevel(2);
                }

                generator.setRatCount(5);
                if (levelNumber == 4) {
                    generator.disableEntrance(false);
                }

                if (levelNumber == 3) {
                    generator.limitChests(1);
                }

                // Both sizes are drawn after seeding, so each is 7 to 10 and repeats for the same
                // seed.
                level = generator.generate(MathUtil.randomRange(7, 10), MathUtil.randomRange(7, 10));
                EntityManager.getInstance().updateEntities((Level)level, 1, levelNumber);
            }
        } else if (areaType == 2) {
            DungeonBuilder builder;
            if (levelNumber == 1) {
                DungeonMapBuilder mapBuilder;
                level = (mapBuilder = new DungeonMapBuilder()).buildDungeon();
            } else {
                (builder = new DungeonBuilder()).setConfig(LevelSeedCache.getOrCreate(levelNumber, 2));
                builder.setDifficulty(MathUtil.remapInt(levelNumber, 2, 3, 5, 4));
                builder.setMonsterCount(MathUtil.remapInt(levelNumber, 2, 8, 50, 20));
                builder.setItemCount(MathUtil.remapInt(levelNumber, 2, 2, 50, 5));
                if (levelNumber % 3 == 0) {
                    builder.setMaxDepth(MathUtil.randomRange(1, 2));
                }

                if (levelNumber % 2 == 0) {
                    builder.resetSpecialCount(2);
                }

                if (levelNumber == 31) {
                    builder.disableEntrance(false);
                }

                // Area 2 levels are always 50 by 50, and their options are set from the level
                // number: every third level gets a max depth of 1 or 2, and every even level
                // resets the special count to 2.
                level = builder.buildLevel(50, 50);
                EntityManager.getInstance().updateEntities((Level)level, 2, levelNumber);
            }
        }

        ((Level)level).getLightMap().setVisibleCells(seed.getFlags());
        // Reseeding with the clock stops later random calls, such as the combat rolls, from
        // following the level's seed.
        MathUtil.random.setSeed(System.currentTimeMillis());
        return (Level)level;
    }
}
