/*
 * An effect that draws a text sprite at the given point in place of the base sprite; the text
 * sprite must be set before drawing.
 */
package zenbeDor.gameData.dungeon.view.effects;

import gameEngine.TextSprite;

/**
 * Effect with text.
 * 
 */
public class TextEffect extends Effect {
 
 private TextSprite textSprite;
 
 public TextSprite getTextSprite() {
  return textSprite;
 }
 
 public void setTextSprite(TextSprite textSprite) {
  this.textSprite = textSprite;
 }
 
 
 public void draw(int x, int y) {
    this.textSprite.draw(x,y);
  }
 
}
