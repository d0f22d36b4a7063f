/*
 * An on-screen effect placed in tile coordinates, with a lifetime. Each update moves its position
 * along optional linear x and y animations keyed on elapsed time, then counts its remaining time
 * down. draw paints its sprite centred on a given pixel point.
 */
package zenbeDor.gameData.dungeon.view.effects;

import gameEngine.AnimationHelper;
import gameEngine.FastMath;
import gameEngine.Renderer;
import gameEngine.Sprite;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for dungeon effects
 * 
 */
public class Effect {

 private Sprite sprite;
 //position
 private float x;
 private float y;
 //time (ms) to die (after that object wil be removed)
 private int timeToDie;
 /**
  * Elapsed time, used as the clock for both animators.
  */
 private int timeOfLife = 0;

 private AnimationHelper xAnimator;
 private AnimationHelper yAnimator;

 public Sprite getSprite() {
  return sprite;
 }

 public void setSprite(Sprite sprite) {
  this.sprite = sprite;
 }

 public int getTimeToDie() {
  return timeToDie;
 }

 public void setTimeToDie(int timeToDie) {
  this.timeToDie = timeToDie;
 }

 public void setPosition(float x, float y) {
  this.x = x;
  this.y = y;
 }

 public float getX() {
  return x;
 }

 public float getY() {
  return y;
 }

 public void setXAnimator(AnimationHelper xAnimator) {
  this.xAnimator = xAnimator;
 }

 public void setYAnimator(AnimationHelper yAnimator) {
  this.yAnimator = yAnimator;
 }

 public void update(int deltaTime) {
  // Position follows a straight line between the animator's two time/value points. It reads
  // elapsed time before this frame's delta is added, so the first update uses time 0.
  if (this.xAnimator != null) {
   this.x = FastMath.linearInterpolation(this.timeOfLife, this.xAnimator.getTime1(), this.xAnimator.getValue1(), this.xAnimator.getTime2(), this.xAnimator.getValue2());
  }
  if (this.yAnimator != null) {
   this.y = FastMath.linearInterpolation(this.timeOfLife, this.yAnimator.getTime1(), this.yAnimator.getValue1(), this.yAnimator.getTime2(), this.yAnimator.getValue2());
  }



  this.timeToDie -= deltaTime;
  this.timeOfLife += deltaTime;
 }

 public void draw(int x, int y) {
  // The sprite must be set before the first draw.
  this.sprite.draw(Renderer.graphics, x, y, Graphics.HCENTER | Graphics.VCENTER);
 }
}
