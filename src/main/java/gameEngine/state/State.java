package gameEngine.state;

import gameEngine.EngineGameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * State in the state machine. States will be pushed, popped or changed via only one object of class State Manager. 
 */
public abstract class State {

	/**
	 * Engine game canvas.
	 */
	protected EngineGameCanvas canvas;

	/**
	 * To paint.
	 * @see Graphics
	 * @param g Graphics object.
	 * @param isCurrent True, if this state is the current state.
	 */
	public abstract void onPaint(Graphics g, boolean isCurrent);
	
	/**
	 * To perform update, if necessary.
	 * @param isCurrent True, if this state is the current state.
	 */
	public abstract void onUpdate(boolean isCurrent);

	/**
	 * To perform input actions.
	 */
	public abstract void onInput();
	
	/**
	 * To initialize.
	 */
	public abstract void onEnter();
	
	/**
	 * Before destruction. Dispose some resources here, if you like.
	 */
	public abstract void onExit();

	/**
	 * To set canvas.
	 * @param gameCanvas Game canvas.
	 */
	void setCanvas(EngineGameCanvas gameCanvas) {
		// Set by StateManager in pushState and changeState before onEnter runs. It is null in
		// constructors.
		this.canvas = gameCanvas;
	}
}
