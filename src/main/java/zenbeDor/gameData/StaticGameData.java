/*
 * Holds global game state: the current difficulty (normal by default), the last save time, and the
 * three difficulty codes.
 */
package zenbeDor.gameData;

public class StaticGameData
{
    private StaticGameData() {}
    public static short GameDifficulty = StaticGameData.DIFFICULTY_NORMAL;
    public static long lastSaveTime = 0;
    
    public static final short DIFFICULTY_NORMAL = 0;
    public static final short DIFFICULTY_HARD = 1;
    public static final short DIFFICULTY_EASY = 2;
}
