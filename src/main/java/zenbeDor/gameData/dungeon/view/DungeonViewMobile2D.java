/*
 * Draws a window onto the dungeon using fixed-size square tiles. setView fixes the screen
 * rectangle and how many tiles fit in it, and the scroll offset picks the first tile column and
 * row. draw then paints seen floors, items, shadows and walls, followed by units and effects on
 * cells that are both seen and unshadowed. Clip and translation are set to the view rectangle for
 * the frame and put back at the end. Here the offset changes through deltaView and centerOnCell,
 * which keep the first drawn tile in step with it.
 */
package zenbeDor.gameData.dungeon.view;

import gameEngine.FPS;
import gameEngine.Renderer;
import gameEngine.Sprite;
import gameEngine.TextSprite;
import gameEngine.Vector2f;

import javax.microedition.lcdui.Graphics;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.FogOfWar;
import zenbeDor.gameData.dungeon.model.ICellBorder;
import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

/**
 * Mobile version of 2d view
 * no zooming
 * 
 */
public class DungeonViewMobile2D extends DungeonView {

 /**
  * Tile edge in pixels. setView reads it to count tiles on screen, and the scroll math divides by
  * it, so it must be non-zero and set before setView.
  */
 private int sizeOfTitles;

 //saves original clip
 private int[] clipData;

 //relative view position
 //used for setting clip
 private int viewX;
 private int viewY;
 //view size
 private int viewWidth;
 private int viewHeight;
 //maximum titles on screen (x plane)
 private int titlesOnScreenX;
 //maximum titles on screen (y plane)
 private int titlesOnScreenY;
 //first drawn cell x
 private int startDrawX;
 //first drawn cell y
 private int startDrawY;

 //sprite used for shadow
 private Sprite shadow = new Sprite("/shadow.png");

 //if set to true, show name of all units
 private boolean showUnitNames = false;

 public DungeonViewMobile2D(DungeonModel dungeonModel) {
  super(dungeonModel);
  //tile size in pixels
  this.setSizeOfTitles(32);
 }

 public int getSizeOfTitles() {
  return sizeOfTitles;
 }

 public void setSizeOfTitles(int sizeOfTitles) {
  this.sizeOfTitles = sizeOfTitles;
 }

 public void draw() {
  DisplayStrategy displayStrategy;
  int y, x;
  Cell cell;
  ICellBorder border;
  Unit unit;
  int px, py;
  int uix, uiy;
  float deltaX, deltaY;

//disable hidden door - important!!
  Door.hiddenDoorVisible = false;

  // The clip found on the first frame is saved once and restored after every frame.
  if (clipData == null) {
   clipData = new int[4];
   clipData[0] = Renderer.graphics.getClipX();
   clipData[1] = Renderer.graphics.getClipY();
   clipData[2] = Renderer.graphics.getClipWidth();
   clipData[3] = Renderer.graphics.getClipHeight();
  }

  //set clip
  Renderer.graphics.setClip(viewX, viewY, viewWidth, viewHeight);

  //translate to view position
  Renderer.graphics.translate(viewX, viewY);

  //draw ground
  int endY = startDrawY + titlesOnScreenY;
  // End bounds are clamped to the map size, while the start comes from the scroll offset.
  int endX = startDrawX + titlesOnScreenX;
  if (endX > dungeonModel.getSizeX()) endX = dungeonModel.getSizeX();
  if (endY > dungeonModel.getSizeY()) endY = dungeonModel.getSizeY();
  FogOfWar fogOfWar = dungeonModel.getFogOfWar();
  boolean renderedHiddenDoor = false;
  for (y = startDrawY; y < endY; y++) {
   for (x = startDrawX; x < endX; x++) {
    cell = dungeonModel.getCell(x, y);
    if (cell != null && fogOfWar.getSeenCell(x, y)) {

     // Pixel position is the scroll offset plus tile index times tile size; with offset -100 and
     // 32-pixel tiles, column 3 starts at -4, partly off the left edge.
     px = (int) this.viewDeltaX + x * this.sizeOfTitles;
     py = (int) this.viewDeltaY + y * this.sizeOfTitles;

     //draw floor and items on it
     displayStrategy = cell.getCellDisplayStrategy();
     displayStrategy.draw(px, py);
     displayStrategy = cell.getItemsDisplayStrategy();
     if (displayStrategy != null) {
      displayStrategy.draw(px, py);
     }

     //if not in sight, draw shadow
     if (!fogOfWar.getUnshadowedCell(x, y)) {
      this.shadow.draw(Renderer.graphics, px, py, Graphics.TOP | Graphics.LEFT);
     }

     //draw only north and west walls
     border = cell.getNorthBorder();
     // Each cell draws only its north and west walls, so an edge shared by two drawn cells is
     // painted once.
     if (border != null) {
      displayStrategy = border.getDisplayStrategy();
      displayStrategy.draw(px, py);
     }
     border = cell.getWestBorder();
     if (border != null) {
      displayStrategy = border.getDisplayStrategy();
      displayStrategy.draw(px, py);
     }

     //east border
     if (dungeonModel.getCell(x + 1, y) == null) {
      // The east wall is drawn here only when the eastern neighbour is absent or not yet seen,
      // since a seen neighbour draws its own west wall there. The south wall below follows the
      // same rule.
      border = cell.getEastBorder();
      if (border != null) {
       displayStrategy = border.getDisplayStrategy();
       displayStrategy.draw(px + 1, py);
      }
     } else if (!fogOfWar.getSeenCell(x + 1, y)) {
      border = cell.getEastBorder();
      if (border != null) {
       displayStrategy = border.getDisplayStrategy();
       displayStrategy.draw(px + 1, py);
      }
     }

     //south border
     if (dungeonModel.getCell(x, y + 1) == null) {
      border = cell.getSouthBorder();
      if (border != null) {
       displayStrategy = border.getDisplayStrategy();
       displayStrategy.draw(px, py + 1);
      }
     } else if (!fogOfWar.getSeenCell(x, y + 1)) {
      border = cell.getSouthBorder();
      if (border != null) {
       displayStrategy = border.getDisplayStrategy();
       displayStrategy.draw(px, py + 1);
      }
     }

     //keep hidden door visible only if rendered in active range
     if (!renderedHiddenDoor) {
      // The flag is cleared before drawing. If it is found set after a shadowed cell before any
      // unshadowed one, it is cleared again; once found set after an unshadowed cell, it is kept
      // for the rest of the frame.
      if (Door.hiddenDoorVisible) {
       if (!fogOfWar.getUnshadowedCell(x, y)) {
        Door.hiddenDoorVisible = false;
       } else {
        renderedHiddenDoor = true;
       }
      }
     }

    }
   }
  }
  //draws units
  TextSprite textSprite = null;
  // Labels are built only on a frame right after showUnitNames was called, and the flag is cleared
  // after units are drawn. Names therefore need a fresh call before each draw that should show
  // them.
  if (showUnitNames) {
   textSprite = new TextSprite(new Sprite("/text.png", 11, 15), 8);
   textSprite.useDefaultBindings(true);
   textSprite.setAlign(1);
  }

  //unset visibility of monsters
  UnitsManager.getInsance().setMonsterInSight(false);

  // The monster-in-sight flag was just cleared and is set again only if a monster is drawn on a
  // visible cell in this pass.
  for (y = startDrawY; y < endY; y++) {
   // Rows above the map are skipped.
   if (y < 0) continue;
   for (x = startDrawX; x < endX; x++) {
    cell = dungeonModel.getCell(x, y);
    if (cell != null && fogOfWar.getSeenCell(x, y) && fogOfWar.getUnshadowedCell(x, y)) {

     //units
     unit = cell.getUnit();
     if (unit != null) {

      if (unit instanceof Monster) {
       UnitsManager.getInsance().setMonsterInSight(true);
      }

      //correct position
      uix = (int) unit.getX();
      // Unit coordinates are in tiles, with a fraction for movement between cells; x 3.25 with
      // 32-pixel tiles gives 96 plus an 8-pixel shift.
      uiy = (int) unit.getY();
      deltaX = (unit.getX() - uix) * this.sizeOfTitles;
      deltaY = (unit.getY() - uiy) * this.sizeOfTitles;
      uix = uix * this.sizeOfTitles;
      uiy = uiy * this.sizeOfTitles;
      displayStrategy = unit.getDisplayStrategy();
      if (displayStrategy != null) {
       displayStrategy.draw(uix + (int) this.viewDeltaX + (int) deltaX, uiy + (int) this.viewDeltaY + (int) deltaY);

       if (showUnitNames) {
        textSprite.setText(unit.getStatus().getName());
        textSprite.draw(uix + (int) this.viewDeltaX + (int) deltaX + 10, uiy + (int) this.viewDeltaY + (int) deltaY);
       }
      }
     }
    }

   }
  }

//unset show unit names
  this.showUnitNames = false;

//draw effects
  Effect e;
  // Effect positions are in tile units, and effects are drawn only on seen, unshadowed cells.
  // Every effect is still updated each frame, so hidden ones age too.
  for (int i = 0; i < this.effectQueue.getEffects().size(); i++) {
   e = (Effect) this.effectQueue.getEffects().elementAt(i);
   uix = (int) e.getX();
   uiy = (int) e.getY();
   if (fogOfWar.getSeenCell(uix, uiy) && fogOfWar.getUnshadowedCell(uix, uiy)) {
    deltaX = (e.getX() - uix) * this.sizeOfTitles;
    deltaY = (e.getY() - uiy) * this.sizeOfTitles;
    uix = uix * this.sizeOfTitles;
    uiy = uiy * this.sizeOfTitles;

    e.draw(uix + (int) this.viewDeltaX + (int) deltaX, uiy + (int) this.viewDeltaY + (int) deltaY);
   }
   e.update(FPS.getDeltaFrameTime());

   // Expired effects are removed and the index is stepped back, so the next effect, shifted into
   // this slot, is not skipped.
   if (e.getTimeToDie() <= 0) {
    this.effectQueue.getEffects().removeElementAt(i);
    i--;
   }
  }


//return translate
  Renderer.graphics.translate(-viewX, -viewY);
  //return clip
  Renderer.graphics.setClip(clipData[0], clipData[1], clipData[2], clipData[3]);
 }


 //absolute points (rectangle)
 public void setView(int x1, int y1, int x2, int y2) {
  //calculate view size and position

  this.viewX = x1;
  this.viewY = y1;
  this.viewWidth = x2 - x1;
  this.viewHeight = y2 - y1;
  // Three extra tiles per axis cover columns and rows only partly on screen; a 240 by 320 view
  // with 32-pixel tiles gives 10 by 13.
  this.titlesOnScreenX = (this.viewWidth / this.sizeOfTitles) + 3;
  this.titlesOnScreenY = (this.viewHeight / this.sizeOfTitles) + 3;

 }

 public void showUnitNames() {
  this.showUnitNames = true;
 }

 //moves view by delta, and the drawn cells with it
 public void deltaView(float dx, float dy) {
  // Base scaling applies first, then the first drawn cell is recomputed from the new offset.
  super.deltaView(dx, dy);
  setDeltaView(this.viewDeltaX, this.viewDeltaY);
 }

 //set absolute view delta
 private void setDeltaView(float dx, float dy) {
  this.viewDeltaX = dx;
  this.viewDeltaY = dy;
  // The offset is divided by tile size, truncated toward zero and negated: offset -100 with
  // 32-pixel tiles gives first column 3.
  this.startDrawX = -((int) (this.viewDeltaX / this.sizeOfTitles));
  this.startDrawY = -((int) (this.viewDeltaY / this.sizeOfTitles));
 }

 //centers on given cell
 public void centerOnCell(int x, int y, boolean instant, float deltaTime) {

  // Puts the target cell's centre in the middle of the drawn window. With 32-pixel tiles, 10 tiles
  // across and x 5, px is 160 - 160 + 32 + 16 = 48, so the offset becomes -48.
  int px = x * this.sizeOfTitles - (this.titlesOnScreenX * this.sizeOfTitles / 2);
  int py = y * this.sizeOfTitles - (this.titlesOnScreenY * this.sizeOfTitles / 2);

  //correction for one
  px += this.sizeOfTitles;
  py += this.sizeOfTitles;

  //centers
  px += this.sizeOfTitles / 2;
  py += this.sizeOfTitles / 2;


  if (instant) {
   setDeltaView(-px, -py);
  } else {
   Vector2f vect = new Vector2f(-px - this.viewDeltaX, -py - this.viewDeltaY);

   // Speed is twice the remaining distance, so each step covers 2 × deltaTime of the gap and slows
   // as the gap closes. It snaps to the target once a step would reach or pass it.
   float length = vect.length();
   float speed = (float) length * 2; //2 times speed of lenght 
   if (length <= speed * deltaTime) {
    setDeltaView(-px, -py);
   } else {
    vect.normalizeLocal().multLocal(speed * deltaTime);
    setDeltaView(this.viewDeltaX + vect.x, this.viewDeltaY + vect.y);
   }
  }

 }

}
