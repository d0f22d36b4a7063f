/*
 * Runs a targeting overlay above the dungeon. On entry it gathers visible monsters near the
 * player, starts an animated cursor on the player's cell and glides it toward the first target; it
 * ends by popping itself with the chosen unit or with null. Results travel through static fields:
 * a caller sets range, aim reason or spell before pushing, then reads isReturnedFromAim and
 * getSelected, both of which clear on read. setDungeonView must run before the first paint.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.KeyState;
import gameEngine.Sprite;
import gameEngine.state.State;
import gameEngine.state.StateManager;
import gameEngine.ui.ImageButton;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import zenbeDor.gameData.Options;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.FogOfWar;
import zenbeDor.gameData.dungeon.view.DungeonView;
import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

public class AimState extends State {

    // touch buttons sprites
    private static ImageButton nextImageButton;

    private static ImageButton cancelImageButton;

    private static ImageButton okImageButton;

    private Options options;

    /**
     * Cursor position in cell units, moved in fractional steps; dx and dy hold the whole-cell
     * target it heads for.
     */
    private float x;

    private float y;

    private float dx;

    private float dy;

    public static boolean Active = false;

    private static Sprite cursor;

    private static DungeonView dungeonView;

    private boolean draw = true;

    private Vector units = new Vector();

    private int index = 0;

    private boolean onTarget = false;

    /**
     * Cells moved per update on each axis. Going from x 3 to a target at 5 takes about ten
     * updates, and the last one snaps onto 5 once the gap drops under this value.
     */
    private float speed = 0.2f;

    private static boolean returnedFromAim = false;

    private static String aimReason;

    private static Unit selected;

    private static int range = 0;

    public static Spell spell;

    public static void setDungeonView(DungeonView dungeonView) {
	AimState.dungeonView = dungeonView;
    }

    public void onPaint(Graphics g, boolean isCurrent) {
	if (draw) {
	    // Multiplying by 26 matches the 26-pixel cursor frames, placing the cursor on cell x, y
	    // offset by the view's current scroll.
	    cursor.draw(g,
		    (int) (dungeonView.getViewDeltaX() + (x * 26.0f)),
		    (int) (dungeonView.getViewDeltaY() + (y * 26.0f)) + 20,
		    Graphics.TOP | Graphics.LEFT);
	    if (options.useTouchButtons()) {
		nextImageButton.draw(g);
		okImageButton.draw(g);
		cancelImageButton.draw(g);
	    }
	}

    }

    public void onUpdate(boolean isCurrent) {
	if (draw) {
	    // set next frame for sprites
	    if (cursor.nextFrame())
		cursor.rewindSequence();

	    // onTarget is reset to true each frame and cleared whenever an axis still takes a full
	    // step, so input is ignored while the cursor glides.
	    onTarget = true;
	    // logic for moving x and y to the target position
	    if (x != dx) {
		if (dx > x) {
		    if ((dx - x) < speed) {
			x = dx;
		    } else {
			x += speed;
			onTarget = false;
		    }
		} else {
		    if ((x - dx) < speed) {
			x = dx;
		    } else {
			x -= speed;
			onTarget = false;
		    }

		}
	    }

	    if (y != dy) {
		if (dy > y) {
		    if ((dy - y) < speed) {
			y = dy;
		    } else {
			y += speed;
			onTarget = false;
		    }
		} else {
		    if ((y - dy) < speed) {
			y = dy;
		    } else {
			y -= speed;
			onTarget = false;
		    }

		}
	    }
	}

    }

    public void onInput() {
	// draw is false only when onEnter found no monsters, and every branch below reads units at
	// index, so the check on draw keeps input away from an empty list.
	if (onTarget && draw) {
	    // select
	    if (KeyState.isPressed(53)) {
		StateManager.getInstance().popState();
		selected = (Unit) units.elementAt(index);
	    }
	    // cancel
	    else if (KeyState.isPressed(50)) {
		StateManager.getInstance().popState();
		selected = null;
	    }
	    // find next target
	    else if (KeyState.isPressed(49)) {
		// Cycling wraps: with three targets the index goes 0, 1, 2, then back to 0, and the cursor
		// heads for the new unit's whole cell.
		index++;
		if (units.size() <= index)
		    index = 0;

		Unit u = (Unit) units.elementAt(index);
		dx = (int) u.getX();
		dy = (int) u.getY();
	    }

	    KeyState.endKeyCheck();

	    if (options.useTouchButtons()) {
		// A press only highlights the button under the touch point with frame 1. The action fires
		// on release, and only if the release lands on a button still showing frame 1, so sliding
		// from one button to another does nothing.
		if (KeyState.isPressed()) {
		    nextImageButton.setFrame(0);
		    okImageButton.setFrame(0);
		    cancelImageButton.setFrame(0);
		    int px = KeyState.getX();
		    int py = KeyState.getY();

		    if (nextImageButton.isClicked(px, py))
			nextImageButton.setFrame(1);
		    else if (okImageButton.isClicked(px, py))
			okImageButton.setFrame(1);
		    else if (cancelImageButton.isClicked(px, py))
			cancelImageButton.setFrame(1);

		} else if (KeyState.isReleased()) {
		    int px = KeyState.getX();
		    int py = KeyState.getY();

		    if (nextImageButton.isClicked(px, py)) {
			if (nextImageButton.getFrame() == 1) {

			    index++;
			    if (units.size() <= index)
				index = 0;

			    Unit u = (Unit) units.elementAt(index);
			    dx = (int) u.getX();
			    dy = (int) u.getY();

			}
		    } else if (okImageButton.isClicked(px, py)) {
			if (okImageButton.getFrame() == 1) {
			    StateManager.getInstance().popState();
			    selected = (Unit) units.elementAt(index);
			}
		    } else if (cancelImageButton.isClicked(px, py)) {
			if (cancelImageButton.getFrame() == 1) {
			    StateManager.getInstance().popState();
			    selected = null;
			}
		    }

		    nextImageButton.setFrame(0);
		    okImageButton.setFrame(0);
		    cancelImageButton.setFrame(0);
		}
	    }
	}
    }

    public void onEnter() {
	options = new Options();

	if (cursor == null) {
	    cursor = new Sprite("/cursor.png", 26, 26);
	}
	// touch buttons may be switched on after the first aiming
	if (options.useTouchButtons() && nextImageButton == null) {
	    int size = 30;
	    nextImageButton = new ImageButton("/rightB.png", size, size);
	    okImageButton = new ImageButton("/okB.png", size, size);
	    cancelImageButton = new ImageButton("/cancelB.png", size, size);
	    int w = canvas.getWidth();
	    int h = canvas.getHeight();
	    // Buttons stack upward at the right edge, starting 20 pixels above the bottom and one
	    // pixel apart. On a 320-pixel-high canvas, cancel sits at y 270, ok at 239 and next at
	    // 208.
	    cancelImageButton.setPosition(w - size - 1, h - 20 - size);
	    okImageButton.setPosition(w - size - 1,
		    h - 20 - size - size - 1);
	    nextImageButton.setPosition(w - size - 1, h - 20 - size - size
		    - size - 2);
	}

	int sequence[] = { 0, 1, 2, 3 };
	cursor.setSequence(sequence);
	cursor.setAnimationSpeed(50);

	Player player = UnitsManager.getInsance().getPlayerUnit();
	x = (int) player.getX();
	y = (int) player.getY();

	findAllEnemies(units);

	// With no monsters in view, the overlay pops at once and leaves draw false, so paint, update
	// and input all do nothing.
	if (units.isEmpty()) {
	    draw = false;
	    StateManager.getInstance().popState();
	} else {
	    Unit u = (Unit) units.elementAt(0);
	    dx = (int) u.getX();
	    dy = (int) u.getY();
	}

	Active = true;
    }

    public void onExit() {
	Active = false;
	units.removeAllElements();
	// This flag is raised on every exit, including the immediate pop when nothing was found, so
	// the caller can tell aiming finished even when getSelected returns null.
	returnedFromAim = true;
    }

    private void findAllEnemies(Vector units) {

	Player player = UnitsManager.getInsance().getPlayerUnit();
	// get the dungeon model
	DungeonModel dungeonModel = player.getDungeonModel();

	int sx, ex, sy, ey;
	// The scan covers a square centred on the player, so a range of 3 checks a 7 by 7 block; cells
	// with no Cell object are skipped.
	if (range == 0) {
	    sx = (int) player.getX() - player.getSightDistance();
	    ex = (int) player.getX() + player.getSightDistance();
	    sy = (int) player.getY() - player.getSightDistance();
	    ey = (int) player.getY() + player.getSightDistance();
	} else {
	    sx = (int) player.getX() - range;
	    ex = (int) player.getX() + range;
	    sy = (int) player.getY() - range;
	    ey = (int) player.getY() + range;
	}

	FogOfWar fogOfWar = dungeonModel.getFogOfWar();

	for (int y = sy; y <= ey; y++)
	    for (int x = sx; x <= ex; x++) {
		Cell cell = dungeonModel.getCell(x, y);
		// Only monsters on cells the fog of war reports as unshadowed are added. The scan runs row
		// by row from the top-left, so index 0 is the first such monster in that order.
		if ((cell != null) && (fogOfWar.getUnshadowedCell(x, y))) {
		    Unit unit = cell.getUnit();
		    if ((unit != null) && (unit instanceof Monster)) {
			units.addElement(unit);
		    }
		}

	    }
    }

    public static Unit getSelected() {
	// Clearing after the read means a second call returns null until another aim completes.
	Unit u = selected;
	selected = null;
	return u;
    }

    /**
     * Returs true if the aiming was finished and proper state was poped and
     * then it sets the notification back to false
     */
    public static boolean isReturnedFromAim() {
	boolean b = returnedFromAim;
	returnedFromAim = false;
	return b;
    }

    public static String getAimReason() {
	return aimReason;
    }

    public static void setAimReason(String aimReason) {
	AimState.aimReason = aimReason;
    }

    /**
     * Sets the range for aiming where zoro means that the sight range will be
     * used which is the default.
     * 
     * 
     * @param range
     */
    public static void setRange(int range) {
	AimState.range = range;
    }
}
