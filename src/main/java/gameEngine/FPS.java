package gameEngine;

/**
 * Ограничитель FPS Представляет очень простой классс ограничения FPS.
 */
public final class FPS
{

	/**
	 * Время вывода последнего кадра
	 */
	private static long lastFrameTime = 0;

	/**
	 * Продолжительность последнего кадра
	 */
	private static int lastFrameDelta = 0;

	/**
	 * Время, накопленное с последнего сброса (мс)
	 */
	private static long accumulatedTime = 0;

	/**
	 * Кол-во созданных кадров между интервалами
	 */
	private static int frameCount = 0;

	/**
	 * Время вывода предыдущего кадра
	 */
	private static long previousFrameTime;

	private FPS()
	{
	}

	/**
	 * Получить время которое можно быть использовано для создания определенного
	 * фреймрейта
	 *
	 * @param fps фреймрейт
	 * @return Время цикла (мс)
	 */
	public static int fpsStep(int fps)
	{
		// The lower limit also keeps the division below from dividing by zero.
		if (fps < 1 || fps > 60)
			throw new IllegalArgumentException("fps must range from 1 to 60.");

		int t = 1000 / fps;
		int b = t * fps;

		if (b == 1000)
			return t;
		else
		{
			int top = t + 1;
			int bottom = t - 1;

			int db = Math.max(b, 1000) - Math.min(b, 1000);
			int dt = Math.max(top * fps, 1000) - Math.min(top * fps, 1000);
			int ds = Math.max(bottom * fps, 1000) - Math.min(bottom * fps, 1000);

			if (db < ds)
			{
				if (db < dt)
					return t;
				else
					return top;
			} else
			{
				if (ds < dt)
					return bottom;
				else
					return top;
			}
		}
	}

	/**
	 * Ограничить частоту кадров до долгот
	 *
	 * @param duration выделенное время на отрисовку
	 */
	public static void limitFrame(int duration)
	{
		final long lastTime;
		final long sleepTime;

		lastTime = lastFrameTime;
		// Only the part of duration not yet spent since the previous call is slept. A frame that
		// overran skips the sleep and is not made up later.
		sleepTime = duration - (System.currentTimeMillis() - lastTime);

		if (sleepTime > 0)
		{
			try
			{
				Thread.sleep(sleepTime);
			} catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}

		previousFrameTime = lastFrameTime;

		lastFrameTime = System.currentTimeMillis();

		// On the first call there is no earlier frame, so no delta is recorded.
		if (previousFrameTime != 0)
		{
			frameCount++;

			// The delta spans work plus sleep between two consecutive calls.
			lastFrameDelta = (int) (lastFrameTime - previousFrameTime);

			accumulatedTime += lastFrameDelta;

			// Both counters restart once a full second has accumulated.
			if (accumulatedTime >= 1000)
			{
				frameCount = 0;
				accumulatedTime = 0;
			}
		}
	}

	/**
	 * @return Время вывода последнего кадра (мс)
	 */
	public static long getFrameTime()
	{
		return lastFrameTime;
	}

	/**
	 * Получить продолжительность последнего кадра
	 *
	 * @return Продолжительность последнего кадра
	 */
	public static int getDeltaFrameTime()
	{
		return lastFrameDelta;
	}
}
