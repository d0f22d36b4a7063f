package unnamed;

/**
 * Global game settings.
 */
public final class Settings {
    // Difficulty chosen for a new game: 0 normal, 1 hard
    public static short difficulty = 0;
    
    /**
     * MainMenuScreen resets this to 0 when a new game is started.
     */
    public static long playTime = 0;
    
    private Settings() {
    }
}
