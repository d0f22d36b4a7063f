package unnamed;

/**
 * Хранит настройки игры
 */
public final class GameConfig
{

	/**
	 * Сложность игры
	 */
	public static int difficulty = 1;
}
