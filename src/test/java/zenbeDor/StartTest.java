/*
 * Starts the program at the splash state, waits for the main menu state, and checks through the
 * Phone helper that its seven lines appear in this order.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;

import gameEngine.state.SplashState;

import java.util.Arrays;

import org.junit.Test;

import zenbeDor.gameStates.MainMenuState;

public class StartTest {
	@Test
	public void theMidletShowsTheSplashScreensThenTheMainMenu() {
		Phone.start(SplashState.class);
		MainMenuState menu = (MainMenuState) Phone.waitFor(MainMenuState.class);
		assertEquals(Arrays.asList("New Game", "Load Game", "Options", "Register", "Instructions", "About", "Exit"),
				Phone.lines(menu));
	}
}
