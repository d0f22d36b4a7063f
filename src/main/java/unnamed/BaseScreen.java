package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Базовый класс экрана
 */
public abstract class BaseScreen {

    /**
     * Null until attach runs. init may read it, as MenuScreen2 does for its size.
     */
    protected GameScreen canvas;

    /**
     * Uses update state to draw the current state of the object to the Graphics object provided.
     *
     * @param g-                  The Graphics class used for drawing.
     * @param hasInputFocus-Flag- indicating wheter or not this screen has an active update state.
     */
    public abstract void render(Graphics g, boolean hasInputFocus);

    public abstract void setActive(boolean isActive);

    public abstract void update();

    public abstract void init();

    public abstract void release();

    final void attach(GameScreen gs) {
        // Package-private and final, so only this package can bind a screen to the canvas.
        this.canvas = gs;
    }
}
