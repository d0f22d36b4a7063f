/*
 * Draws a sprite as one node of a GridNode chain. It recurses to the previous node before drawing
 * itself and to the next node after, each node offset by its own x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Класс, опысывающий наложение спрайта на игровую сущность.
 */
public final class SpriteEffect extends GridNode {

    private Sprite2 sprite;

    /**
     * Режим привязки : верхний левый угол(0), центр(1).
     */
    private int mode = 0;

    public SpriteEffect(Sprite2 sprite) {
        this.sprite = sprite;
    }

    public SpriteEffect(String path) {
        sprite = new Sprite2(path);
    }

    /**
     * The copy is given the same sprite reference and the same prev and next neighbour references
     * as this node.
     */
    public final SpriteEffect copy() {

        SpriteEffect result = new SpriteEffect(sprite);
        result.mode = mode;

        result.setNext(next);
        result.setPrev(prev);

        result.setX(getX());
        result.setY(getY());

        return result;
    }

    public final void moveTo(int x, int y) {

        if (prev != null) prev.moveTo(x, y);

        // Any mode other than 0 or 1 draws nothing for this node but still visits its neighbours.
        if (mode == 0) {
            sprite.draw(GraphicsHolder.graphics,
                    x + this.x,
                    y + this.y,
                    Graphics.TOP | Graphics.LEFT);
        } else if (mode == 1) {
            sprite.draw(GraphicsHolder.graphics,
                    x + this.x,
                    y + this.y,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        if (next != null) next.moveTo(x, y);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void update() {

        // The sprite is released before the superclass update runs.
        sprite.release();

        super.update();
    }
}
