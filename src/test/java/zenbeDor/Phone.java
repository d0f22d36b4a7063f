package zenbeDor;

import gameEngine.state.State;
import gameEngine.state.StateManager;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import zenbeDor.gameStates.MainMenuState;

/**
 * Test helper: starts GameMidlet once per JVM the way MicroEmulator's headless mode does (record
 * store in memory), and plays it through the emulator's key events.
 */
public final class Phone {
	private static boolean started;

	private Phone() {
	}

	/**
	 * Starts the MIDlet and waits until the state of the given class is current. When an earlier
	 * test of the same class has started it already, its states are left (each gets onExit) and a
	 * new main menu is pushed.
	 */
	public static synchronized State start(Class until) {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--appclassloader", "system", "zenbeDor.GameMidlet" });
		} else {
			StateManager manager = StateManager.getInstance();
			manager.popState(manager.size());
			manager.pushState(new MainMenuState());
		}
		return waitFor(until);
	}

	public static State current() {
		StateManager manager = StateManager.getInstance();
		return manager == null ? null : manager.getCurrentState();
	}

	public static State waitFor(Class type) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			State s = current();
			if (type.isInstance(s)) {
				sleep(100); // let the frame that made it current finish onEnter
				return s;
			}
			sleep(20);
		}
		throw new AssertionError("expected " + type.getName() + " but the current state is " + current());
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, holding it over a few frames. */
	public static void press(int keyCode) {
		display().keyPressed(keyCode);
		sleep(80);
		display().keyReleased(keyCode);
		sleep(80);
	}

	/** Holds a key down for the given time, then releases it. */
	public static void hold(int keyCode, long ms) {
		display().keyPressed(keyCode);
		sleep(ms);
		display().keyReleased(keyCode);
		sleep(80);
	}

	/** Taps the screen at x, y: stylus down, held over a few frames, and up. */
	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		sleep(80);
		display().pointerReleased(x, y);
		sleep(80);
	}

	/** In the current menu, moves the selection down to the entry with this text and chooses it. */
	public static void choose(String entry) {
		State menu = current();
		int count = lines(menu).size();
		for (int i = 0; i <= count && !entry.equals(selected(menu)); i++) {
			press('8');
		}
		if (!entry.equals(selected(menu))) {
			throw new AssertionError("no entry " + entry + " in " + lines(menu));
		}
		press('5');
	}

	/** The selected line of a menu state. */
	public static String selected(State menu) {
		try {
			return ((gameEngine.ui.TextPanel) field(menu.getClass(), "menuPanel").get(menu)).getSelectedLineText();
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of a message or option state: its wrapped lines joined again by spaces. */
	public static String text(State s) {
		StringBuffer text = new StringBuffer();
		Vector lines = lines(s);
		for (int i = 0; i < lines.size(); i++) {
			if (lines.elementAt(i) != null) {
				text.append(text.length() == 0 ? "" : " ").append(lines.elementAt(i));
			}
		}
		return text.toString();
	}

	/** The text lines of a menu, message or option state. */
	public static Vector lines(State s) {
		Object holder = s;
		try {
			Field panel = field(s.getClass(), "menuPanel");
			if (panel == null) {
				panel = field(s.getClass(), "panel"); // a message or option state once entered
			}
			if (panel != null) {
				holder = panel.get(s);
			}
			return (Vector) field(holder.getClass(), "lines").get(holder);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts a new game of the given difficulty ("Normal Game"...) and waits for the dungeon. */
	public static State newGame(String difficulty) {
		start(MainMenuState.class);
		choose("New Game");
		waitFor(zenbeDor.gameStates.DifficultyMenuState.class);
		choose(difficulty);
		waitFor(gameEngine.state.MessageState.class); // the first quest's story
		press('5');
		return waitFor(zenbeDor.gameStates.inGameStates.DungeonState.class);
	}

	/** Runs the code on the game's own thread, between two frames, waits for it and passes on what it throws. */
	public static void onGameThread(final Runnable code) {
		final boolean[] done = new boolean[1];
		final Throwable[] thrown = new Throwable[1];
		StateManager.getInstance().pushState(new State() {
			public void onEnter() {
				StateManager.getInstance().popState();
				try {
					code.run();
				} catch (Throwable t) {
					thrown[0] = t;
				}
				done[0] = true;
			}

			public void onExit() {
			}

			public void onInput() {
			}

			public void onUpdate(boolean isCurrent) {
			}

			public void onPaint(javax.microedition.lcdui.Graphics g, boolean isCurrent) {
			}
		});
		long end = System.currentTimeMillis() + 15000;
		while (!done[0] && System.currentTimeMillis() < end) {
			sleep(20);
		}
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
		sleep(100);
	}
}
