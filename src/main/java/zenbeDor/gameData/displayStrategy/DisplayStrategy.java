package zenbeDor.gameData.displayStrategy;

/**
 * The display strategy is a different strategy of drawing a sprite depending on the case
 * We can display an animation, a fading effect or even a random effect
 */
public abstract class DisplayStrategy 
{
  /**
   * Optional strategies drawn before and after this one at the same position; null means none.
   */
  protected DisplayStrategy preDecorator, postDecorator;

  protected int deltaX, deltaY;
  
  public DisplayStrategy() 
  {
    preDecorator = null;
    postDecorator = null;
    deltaX = 0;
    deltaY = 0;
  }
  
  /**
   * Draws at position x and y
   */
  abstract public void draw(int x, int y);
  
  /**
   * Replaces the offset instead of adding to it; calling displace(2, 3) twice still gives 2, 3.
   */
  public void displace(int dx, int dy) 
  {
	  deltaX = dx;
	  deltaY = dy;
  }
  
  public void releaseResources ()
  {
    // Releasing passes down the decorator chain.
    if (preDecorator != null) preDecorator.releaseResources ();
    if (postDecorator != null) postDecorator.releaseResources ();
  }

  public DisplayStrategy getPostDecorator() {
	  return postDecorator;
  }

  public void setPostDecorator(DisplayStrategy postDecorator) {
	  this.postDecorator = postDecorator;
  }

  public DisplayStrategy getPreDecorator() {
	  return preDecorator;
  }

  public void setPreDecorator(DisplayStrategy preDecorator) {
	  this.preDecorator = preDecorator;
  }

  public int getDeltaX() {
	  return deltaX;
  }

  public void setDeltaX(int deltaX) {
	  this.deltaX = deltaX;
  }

  public int getDeltaY() {
	  return deltaY;
  }

  public void setDeltaY(int deltaY) {
	  this.deltaY = deltaY;
  }

  
}
