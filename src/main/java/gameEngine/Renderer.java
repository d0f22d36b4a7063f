package gameEngine;

import javax.microedition.lcdui.Graphics;

/**
 * holds the only instance of screen's graphics
 */
public final class Renderer {
	
	/**
	 * Current graphics object for the EngineGameCanvas; DungeonState sets it before drawing the dungeon
	 */
	public static Graphics graphics;
	
	/**
	 * Private so no instance is made; only the static field is used.
	 */
	private Renderer(){
	}
	
}
