package gameEngine.state;

import gameEngine.ImageUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A state used for the appearance of splash screen.
 */
public class SplashState extends State implements Runnable {

	/**
	 * Splash image file. 
	 */
	private String imageFile;
	
	/**
	 * Logo image.
	 */
	private Image logo;
	
	/**
	 * Duration in milliseconds how long to keep this state active.
	 */
	private long splashTime = 2000;
	
	/**
	 * Splash thread. It is waiting until the time runs out and then calls StateManager to switch to nextState.
	 */
	private Thread splashThread;
	
	/**
	 * Next state.
	 */
	private State nextState;
	
	/**
	 * Constructor.
	 * @param nextState An object of class State which will become active after the time runs out.
	 * @param imageFile File path of splash image.
	 */
	public SplashState(State nextState, String imageFile) {
		this.nextState = nextState;
		this.imageFile = imageFile;
	}

	/**
	 * Constructor.
	 * @param nextState An object of class State which will become active after the time runs out.
	 * @param imageFile File path of splash image.
	 * @param interval Interval in milliseconds for how long this splash screen lasts.
	 */	
	public SplashState(State nextState, String imageFile, long interval) {
		this.nextState = nextState;
		this.imageFile = imageFile;
		splashTime = interval;
	}

	/**
	 * Body of the splash thread.
	 */
	public void run() {
		// Runs on its own thread; changeState only queues the switch, and the manager applies it
		// during its next update.
		try {
			Thread.sleep(splashTime);
		} catch (InterruptedException ex) {
			// An interrupted sleep still switches at once to nextState.
			ex.printStackTrace();
		}
		// changeState replaces the splash on the stack, so popping later never returns to it.
		StateManager.getInstance().changeState(nextState);
	}	
	
	/**
	 * Initialize: load splash image and start new thread for events.
	 */
	public void onEnter() {
		logo = ImageUtils.loadImage(imageFile);
		// Every entry starts a new timer thread.
		splashThread = new Thread(this);
		splashThread.start();
	}

	/**
	 * To paint.
	 */
	public void onPaint(Graphics g, boolean isCurrent) {
		if (isCurrent) {
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			g.drawImage(logo, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}	
	}

	/**
	 * To update. Needs nothing.
	 */
	public void onUpdate(boolean isCurrent) {
	}

	/**
	 * To process input. Needs nothing here.
	 */
	public void onInput() {
	}

	/**
	 * To dispose in onExit().
	 */
	public void onExit() {
		logo = null;
	}

}
