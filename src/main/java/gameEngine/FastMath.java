package gameEngine;

/** This class contains some generic utility methods for math operations and
 *  generating random numbers.
 */
public final class FastMath
{
	/** Shared random number generator, seeded with the current time. */
	public static final RandomMt rand = new RandomMt(System.currentTimeMillis());
	
	private FastMath()
	{
		
	}
	
	/** Generates a random number within some range of integers.
	 * 
	 * @param min The minimum value in the 'range'.
	 * @param max The maximum value in the 'range'.
	 * @return A random number within the range.
	 */
	public static int randomBetween(int min, int max)
	{
		// swap the min and max if min > max
		if (min > max)
		{
			// Callers may pass the bounds in either order. randomBetween(7, 3) behaves like
			// randomBetween(3, 7).
			int temp = min;
			min = max;
			max = temp;
		}
		
		// After the swap, delta is never negative, so b always equals delta.
		float delta = max - min;
		float b = delta;
		
		// abs
		if (delta < 0)
			b = -delta;
		
		// Both ends are inclusive. For 3 and 7, nextInt(5) gives 0..4, so the result is 3..7.
		return min + rand.nextInt((int)b + 1);
	}
	
	/** Restricts an integer to a certain range to ensure it cannot
	 *  be underflowed or overflowed.
	 * 
	 * @param initial The attempted value.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 * @return The initial value limited to the range between min and
	 *  		max.
	 */
	public static int makeInRange(int initial, int min, int max)
	{
		int result = initial;
		
		// initial is returned unchanged when it lies within min..max.
		if (initial < min)
			result = min;
		else if (initial > max)
			result = max;
		
		return result;
	}
	
	/** A linear interpolation between two values used to obtain a value
	 *  in between them, given a parameter between 0 and 100, inclusive.
	 *  This version restricts the mu value with a range of 0.0 to 100.0.
	 * 
	 * @param mu A float value stating how much of the two values to lerp
	 *  		between. 0 that values close to the first parameter, and
	 *  		100 th second.
	 * @param val1 The first value.
	 * @param val2 The second value.
	 * @return The linearly interpolated value between val1 and val2.
	 */
	public static float LERP(float mu, final float val1, final float val2)
	{
		// mu is a percentage, not 0..1. For mu 25 between 10 and 30 the result is 10 + 0.25 * 20 =
		// 15.
		if (mu < 0)
			mu = 0;
		if (mu > 100)
			mu = 100;
		return (val1 + ((mu / 100.0f) * (val2 - val1)));
	}
	
	/** Gets the corresponding output of an input number, mapped between a
	 *  certain range, and instead remapped between another range.
	 *  <p>
	 * Example: x must be 5, and from the range of 0 to 10. What is x from
	 * the range of -20 to 20? Use linearInterpolation(5, 0, -20, 10, 20).
	 * </p>
	 * 
	 * @param x The input number.
	 * @param in_min The minimum input number our input is from.
	 * @param out_min The desired minimum of our output. This is the
	 *  		lowest number the return value should be.
	 * @param in_max The maximum input number our number is from.
	 * @param out_max The desired maximum of our output. This is the
	 *  		highest number the return value should be.
	 * @return The number x from the range in_min to in_max, but mapped
	 *  		to the range of out_min to out_max.
	 */
	public static float linearInterpolation(float x, float in_min, float out_min,
			float in_max, float out_max)
	{
		// For x 5 with in 0..10 and out -20..20: -20 + 40 / 10 * 5 = 0. If in_min equals in_max,
		// the float division gives Infinity or NaN. x outside the input range is not clamped.
		return out_min + (out_max - out_min) / (in_max - in_min) * (x - in_min);
	}
	
	/** A method that returns the result of linearInterpolation, cast to an integer.
	 * 
	 * @param x The input number.
	 * @param in_min The minimum input number our input is from.
	 * @param out_min The desired minimum of our output. This is the
	 *  		lowest number the return value should be.
	 * @param in_max The maximum input number our number is from.
	 * @param out_max The desired maximum of our output. This is the
	 *  		highest number the return value should be.
	 * @return The number x from the range in_min to in_max, but mapped
	 *  		to the range of out_min to out_max.
	 */
	public static int linearInterpolation(final int x, final int in_min, final int out_min,
			final int in_max, final int out_max)
	{
		// The cast truncates toward zero. 3.33 becomes 3 and -2.7 becomes -2.
		return (int)linearInterpolation((float)x, in_min, out_min, in_max, out_max);
	}
	
	public static float sqrt(final float v)
	{
		return (float)Math.sqrt(v);
	}
}
