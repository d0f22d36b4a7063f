/*
 * Holds effects in insertion order in a Vector that the view reads and removes from directly.
 */
package zenbeDor.gameData.dungeon.view.effects;

import java.util.Vector;

/**
 * Queue with effects.
 * 
 */
public class EffectsQueue {

 private Vector effects = new Vector();


 public void addEffect(Effect effect) {
  this.effects.addElement(effect);
 }

 //returns time to die of last effect on given position
 public int getFreeStartSlot(Effect effect) {
  // Positions are compared with exact float equality; the result is the largest remaining time
  // among matches, or 0 when none match or the queue is empty.
  Effect e;
  int time = 0;

  if (!this.effects.isEmpty()) {
   for (int i = 0; i < this.effects.size(); i++) {
    e = (Effect) this.effects.elementAt(i);
    if (e.getX() == effect.getX() && e.getY() == effect.getY()) {
     if (e.getTimeToDie() > time) {
      time = e.getTimeToDie();
     }
    }
   }
  }

  return time;
 }

 public boolean isEmpty() {
  return this.effects.isEmpty();
 }

 public Vector getEffects() {
  return effects;
 }
}
