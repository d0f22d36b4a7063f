/*
 * Keeps a stack of screens whose changes are queued by push, pop, replace and clearStack and only
 * applied when render runs. Each queued operation appends an opcode to pendingOps, and push and
 * replace also append their screen to pendingScreens, so both queues are consumed in the same
 * order. render drains the queue first, then updates the top screen and draws every screen bottom
 * to top, only the top one marked active.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Queues screen operations and applies them on the next render.
 * Operation codes: 1 push, 2 pop, 3 replace, 4 clear.
 */
public final class ScreenNavigator {
  private static ScreenNavigator instance = null;

  private Vector screenStack;

  private short pendingOp;

  private Vector pendingScreens;
  private Vector pendingOps;
  private BaseScreen currentScreen;
  private BaseScreen topScreen;
  private GameScreen context;

  private ScreenNavigator(GameScreen context) {
    screenStack = new Vector();
    pendingScreens = new Vector();
    pendingOps = new Vector();
    currentScreen = null;
    topScreen = null;
    pendingOp = 0;
    this.context = context;
  }

  public synchronized static void init(GameScreen context) {
    if (instance == null) {
      instance = new ScreenNavigator(context);
    }
  }

  /**
   * Gets the instance attribute of the ScreenNavigator class
   *
   * @return The instance value
   */
  public static ScreenNavigator getInstance() {
    return instance;
  }

  /**
   * Queues four clear opcodes; render removes one screen per opcode, so up to four screens leave
   * the stack.
   */
  public final void clearStack(int kind) {
    pendingOp = 4;
    for (int i = 0; i < 4; ++i) {
      pendingOps.addElement(new Integer(4));
    }
  }

  public final void push(BaseScreen next) {
    pendingScreens.addElement(next);
    pendingOps.addElement(new Integer(1));
    // The screen is attached to the game context at once, but its init runs only when render
    // applies the push.
    currentScreen = next;
    currentScreen.attach(this.context);
    pendingOp = 1;
  }

  public final void pop() {
    pendingOp = 2;
    pendingOps.addElement(new Integer(2));
  }

  public final void replace(BaseScreen next) {
    pendingScreens.addElement(next);
    pendingOps.addElement(new Integer(3));
    currentScreen = next;
    currentScreen.attach(this.context);
    pendingOp = 3;
  }

  public final void render(Graphics g) {
    while (!pendingOps.isEmpty()) {
      pendingOp = 0;
      if (!pendingOps.isEmpty()) {
        Integer last = (Integer) pendingOps.elementAt(0);
        pendingOp = last.shortValue();
        pendingOps.removeElementAt(0);
        // Only push and replace carry a screen, so pop and clear must not take one from
        // pendingScreens.
        if (pendingOp != 2 && pendingOp != 4) {
          currentScreen = (BaseScreen) pendingScreens.elementAt(0);
          pendingScreens.removeElementAt(0);
        }
      }

      if (pendingOp == 3) {
        if (topScreen != null) {
          topScreen.release();
        }
        // Replace overwrites the top slot rather than adding one, so the stack depth is unchanged.
        screenStack.setElementAt(currentScreen, screenStack.size() - 1);
        topScreen = currentScreen;
        topScreen.init();
        KeyState.resetPointer();
        KeyState.clearKeys();
        pendingOp = 0;
      } else if (pendingOp == 2) {
        if (topScreen != null) {
          topScreen.release();
          KeyState.clearKeys();
          KeyState.resetPointer();
          screenStack.removeElementAt(screenStack.size() - 1);
          topScreen = null;
          // After popping, the screen below becomes top again without another init call.
          if (screenStack.size() != 0) {
            topScreen = (BaseScreen) screenStack.elementAt(screenStack.size() - 1);
          }
        }
        pendingOp = 0;
      } else if (pendingOp == 1) {
        topScreen = currentScreen;
        topScreen.init();
        KeyState.clearKeys();
        KeyState.resetPointer();
        screenStack.addElement(topScreen);
        pendingOp = 0;
      } else if (pendingOp == 4) {
        boolean done = false;
        boolean first = false;

        // consecutive clear operations are handled in one pass
        while (!done) {
          if (topScreen != null) {
            topScreen.release();
            // Keys and pointer are reset only on the first pass of a run of clears.
            if (!first) {
              KeyState.clearKeys();
            }
            if (!first) {
              KeyState.resetPointer();
            }
            screenStack.removeElementAt(screenStack.size() - 1);
            topScreen = null;
            if (screenStack.size() != 0) {
              topScreen = (BaseScreen) screenStack.elementAt(screenStack.size() - 1);
            }
          }

          done = true;
          if (!pendingOps.isEmpty()) {
            Integer intv = (Integer) pendingOps.elementAt(0);
            int val = intv.intValue();
            // Only clears directly at the head of the queue join this run; any other opcode ends
            // it and is handled by the outer loop.
            if (val == 4) {
              done = false;
              first = true;
              pendingOps.removeElementAt(0);
            }
          }
        }
        pendingOp = 0;
      }
    }

    if (topScreen != null) {
      topScreen.update();
    }
    // Every screen below the top is drawn inactive first, so the top screen renders last over
    // them.
    for (int i = 0; i < screenStack.size() - 1; ++i) {
      BaseScreen scr = (BaseScreen) screenStack.elementAt(i);
      scr.setActive(false);
      scr.render(g, false);
    }
    if (topScreen != null) {
      topScreen.setActive(true);
      topScreen.render(g, true);
    }
  }
}
