/*
 * Shows a sprite at a settable position and tests whether a point falls on it. Frame get and set
 * pass straight to the sprite, while drawing and hit tests use the stored corner and visibility,
 * which start at 0,0 and true.
 */
package gameEngine.ui;

import gameEngine.Sprite;

import javax.microedition.lcdui.Graphics;

public final class ImageButton {
    private Sprite image;
    private int x;
    private int y;
    /**
     * When false, draw paints nothing and isClicked returns false for every point.
     */
    private boolean visible;

    public ImageButton(String path, int width, int height) {
        this.x = 0;
        this.y = 0;
        this.visible = true;

        this.image = new Sprite(path, width, height);
    }
    public ImageButton(String path) {
        this.x = 0;
        this.y = 0;
        this.visible = true;

        this.image = new Sprite(path);
    }

    public final int getFrame() {
        return this.image.getFrame();
    }

    public final void setFrame(int frame) {
        this.image.setFrame(frame);
    }

    public final void draw(Graphics g) {
        if (this.visible) {
            // x and y give the sprite's top-left corner.
            this.image.draw(g, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }

    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Both edges count as hits: with x 10 and frame width 20, px from 10 through 30 passes the
     * horizontal checks, and y works the same way.
     */
    public final boolean isClicked(int px, int py) {
        if (!this.visible) {
            return false;
        } else if (px < this.x) {
            return false;
        } else if (px > this.x + this.image.getFrameWidth()) {
            return false;
        } else if (py < this.y) {
            return false;
        } else {
            return py <= this.y + this.image.getFrameHeight();
        }
    }
}
