/*
 * Base for views that render a dungeon model. It keeps a two-way link with the model, so each
 * points at the other, and a scroll offset in pixels that subclasses add to cell positions when
 * drawing. It also owns a queue of effects that subclasses draw and age each frame.
 */
package zenbeDor.gameData.dungeon.view;

import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.dungeon.view.effects.EffectsQueue;

/**
 * Abstract class for DungeonView.
 * Used by dungeon model to act as a view.
 * 
 */
abstract public class DungeonView {

 protected DungeonModel dungeonModel;

 //visual delta
 protected float viewDeltaX;
 protected float viewDeltaY;
 //mods to delta speed
 private float scrollSpeed = 1;

 protected EffectsQueue effectQueue = new EffectsQueue();

 /**
  * Registers itself with the model, so the model and view point at each other from the start.
  */
 public DungeonView(DungeonModel dungeonModel) {
  this.dungeonModel = dungeonModel;
  this.dungeonModel.setDungeonView(this);
  this.viewDeltaY = 0;
  this.viewDeltaX = 0;
 }

 abstract public void draw();

 //moves view by delta scaled with scroll speed
 public void deltaView(float dx, float dy) {
  // Each move is multiplied by the scroll speed, so with speed 2 a drag of dx 5 shifts the offset
  // by 10.
  this.viewDeltaX += dx * this.scrollSpeed;
  this.viewDeltaY += dy * this.scrollSpeed;
 }

 public void setScrollSpeed(float scrollSpeed) {
  this.scrollSpeed = scrollSpeed;
 }

 public DungeonModel getDungeonModel() {
  return dungeonModel;
 }

 public void setDungeonModel(DungeonModel dungeonModel) {
  // The old model is unlinked first so it no longer points at this view once the new model takes
  // it.
  if (this.dungeonModel != null) {
   this.dungeonModel.setDungeonView(null);
  }
  this.dungeonModel = dungeonModel;
  this.dungeonModel.setDungeonView(this);
 }

 public float getViewDeltaX() {
  return viewDeltaX;
 }

 public float getViewDeltaY() {
  return viewDeltaY;
 }

 public void addEffect(Effect effect) {
  this.effectQueue.addEffect(effect);
 }

 public boolean hasEffectsActive() {
  if (this.effectQueue.isEmpty()) {
   return false;
  } else {
   return true;
  }
 }

 public EffectsQueue getEffectQueue() {
  return this.effectQueue;
 }
}
