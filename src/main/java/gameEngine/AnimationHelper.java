package gameEngine;

/**
 * Two key points of an animated value: value1 at time1 and value2 at time2 (milliseconds).
 * Effect interpolates between them with FastMath.linearInterpolation.
 */
public final class AnimationHelper {
	private int time1;
	private float value1;
	private int time2;
	private float value2;

	public AnimationHelper(int time1, float value1, int time2, float value2) {
		this.time1 = time1;
		this.value1 = value1;
		this.time2 = time2;
		this.value2 = value2;
	}

	public int getTime1() {
		return time1;
	}

	public float getValue1() {
		return value1;
	}

	public int getTime2() {
		return time2;
	}

	public float getValue2() {
		return value2;
	}
}
