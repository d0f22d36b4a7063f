/*
 * Checks engine helpers without a running game: KeyState turns key and pointer events into
 * one-shot presses and releases, RandomMt repeats its sequence for a seed, and FastMath draws
 * bounded random numbers and interpolates between points. KeyState is static and shared, so each
 * test drives it with calls in a fixed order and reads the result straight after.
 */
package gameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Engine rules the game's jobs rest on, with no MIDlet running (nothing else reads the keys). */
public class EngineTest {
	@Test
	public void aPressedKeyFiresOnceUntilItIsReleased() {
		// KeyState keeps its state in statics, so it is reset before the first key goes down.
		KeyState.initialize();
		KeyState.setKeyDown(Canvas.KEY_NUM5);
		assertTrue(KeyState.isPressed(Canvas.KEY_NUM5));
		// endKeyCheck ends the check: the key still counts as down but no longer as newly pressed.
		KeyState.endKeyCheck();
		assertFalse(KeyState.isPressed(Canvas.KEY_NUM5));
		assertTrue(KeyState.isDown(Canvas.KEY_NUM5));
		KeyState.setKeyUp(Canvas.KEY_NUM5);
		// Pressing fire is expected to show up on KEY_NUM5, and releasing it clears that key
		// again.
		KeyState.setActionDown(Canvas.FIRE); // fire counts as 5
		assertTrue(KeyState.isPressed(Canvas.KEY_NUM5));
		KeyState.setActionUp(Canvas.FIRE);
		assertFalse(KeyState.isDown(Canvas.KEY_NUM5));
	}

	@Test
	public void aPointerReleaseIsReportedOnceAndClearedStateSwallowsTheRestOfTheGesture() {
		KeyState.onPointerPress(10, 20);
		assertTrue(KeyState.isPressed());
		KeyState.onPointerRelease(11, 21);
		assertTrue(KeyState.isReleased());
		// The second read is false, so reading a release uses it up.
		assertFalse(KeyState.isReleased());
		assertEquals(11, KeyState.getX());

		KeyState.onPointerPress(1, 1);
		// Clearing while the stylus is down means neither the drag nor the release that follow are
		// reported.
		KeyState.clearStylusState();
		KeyState.onPointerDrag(2, 2);
		assertFalse(KeyState.isDragged());
		KeyState.onPointerRelease(3, 3);
		assertFalse(KeyState.isReleased());
	}

	@Test
	public void randomNumbersRepeatForASeedAndStayWithinBothBounds() {
		RandomMt a = new RandomMt(1234);
		RandomMt b = new RandomMt(99);
		b.setSeed(1234);
		for (int i = 0; i < 100; i++) {
			assertEquals(a.nextInt(), b.nextInt());
		}
		boolean low = false;
		boolean high = false;
		for (int i = 0; i < 1000; i++) {
			// The bounds go in high first; every draw must still fall in 3..7, and over 1000 draws
			// both ends must appear.
			int r = FastMath.randomBetween(7, 3);
			assertTrue(r >= 3 && r <= 7);
			low |= r == 3;
			high |= r == 7;
		}
		assertTrue(low && high);
	}

	@Test
	public void interpolationMapsOnePointOntoTheOther() {
		// Maps x onto the line through (1,2) and (6,3): x=1 gives 2 and x=6 gives 3. The float
		// case puts 150 halfway between 100 and 200, giving 0.25.
		assertEquals(2, FastMath.linearInterpolation(1, 1, 2, 6, 3));
		assertEquals(3, FastMath.linearInterpolation(6, 1, 2, 6, 3));
		assertEquals(0.25f, FastMath.linearInterpolation(150f, 100f, 0.5f, 200f, 0f), 0.0001f);
		// The percentage is expected to be clamped: -30 gives the first value, 70, and 150 gives
		// the second, 15.
		assertEquals(70f, FastMath.LERP(-30, 70f, 15f), 0.0001f);
		assertEquals(15f, FastMath.LERP(150, 70f, 15f), 0.0001f);
		assertEquals(6, FastMath.makeInRange(2, 6, 10));
	}
}
