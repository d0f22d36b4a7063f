/*
 * Checks through the emulator that choosing Exit from the main menu ends the running game MIDlet.
 */
package zenbeDor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import zenbeDor.gameStates.MainMenuState;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		Phone.start(MainMenuState.class);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
		Phone.choose("Exit");
		// The MIDlet ends some time after the key press, so this polls up to 100 times at 50 ms,
		// about five seconds, before the final check.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof GameMidlet; i++) {
			Phone.sleep(50);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
	}
}
