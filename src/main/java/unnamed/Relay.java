package unnamed;

/**
 * Forwards draw calls to a target.
 */
public final class Relay extends Mover {
	
	private TextRenderer target;
	
	public void setTarget(TextRenderer drawable) {
		target = drawable;
	}
		 
	/**
	 * setTarget must have been called first.
	 */
	public void draw(int cx, int cy) {
		target.draw(cx, cy);
	}
	
}
