/*
 * Draws one sprite aligned at its top-left corner or its centre, shifted by the inherited deltaX
 * and deltaY offsets, with optional pre and post decorator strategies drawn before and after it. A
 * clone shares the same Sprite and decorator objects rather than copying them, and
 * releaseResources frees the sprite image and then the decorators.
 */
package zenbeDor.gameData.displayStrategy;

import javax.microedition.lcdui.Graphics;

import gameEngine.Renderer;
import gameEngine.Sprite;

/**
 * Draws a sprite at any x,y coordinate
 * can have pre and post drawing decorators
 */
public class SpriteDisplayStrategy extends DisplayStrategy
{
  private Sprite sprite;
  
  public static final int TOP_LEFT = 0;
  public static final int CENTER = 1;  
  
  private int align;
  
  public SpriteDisplayStrategy(Sprite sprite)
  {
	this.align = TOP_LEFT;
    this.sprite = sprite;
  }
  
  public SpriteDisplayStrategy(String spriteFile)
  {
	this.align = TOP_LEFT;
    this.sprite = new Sprite(spriteFile);
  }
  
  public SpriteDisplayStrategy clone ()
  {
	SpriteDisplayStrategy copy = new SpriteDisplayStrategy(this.sprite);
	copy.setAlign(this.align);
	copy.setPostDecorator(this.postDecorator);
	copy.setPreDecorator(this.preDecorator);
	copy.setDeltaX(this.getDeltaX());
	copy.setDeltaY(this.getDeltaY());
    return copy;
  }

  /**
   * Draw the sprite at position x and y
   */
  public void draw (int x, int y)
  {
    // Decorators receive the unshifted x and y, so only this sprite is moved by deltaX and deltaY.
    if (preDecorator != null) preDecorator.draw (x, y);
    // An align value other than TOP_LEFT or CENTER draws no sprite, but the decorators still draw.
    if (align == TOP_LEFT)
      sprite.draw(Renderer.graphics, x + deltaX, y + deltaY, Graphics.TOP|Graphics.LEFT);
    else if (align == CENTER)
      sprite.draw(Renderer.graphics, x + deltaX, y + deltaY, Graphics.VCENTER|Graphics.HCENTER);      
    if (postDecorator != null) postDecorator.draw (x, y);
  }

  public int getAlign() {
	return align;
  }

  public void setAlign(int align) {
	this.align = align;
  }

  public void releaseResources ()
  {
    sprite.releaseImage();
    super.releaseResources ();
  }
}
