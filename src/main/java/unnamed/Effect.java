/*
 * Timed visual effect drawn through a Sprite2. advance counts remaining time down and, when an
 * Easing path is set, remaps the total elapsed time into a new y.
 */
package unnamed;

public class Effect {

    private Sprite2 sprite;
    private float x;
    private float y;
    private int remaining;
    private int travelled = 0;
    private Easing path;

    public final void setSprite(Sprite2 sprite) {
        this.sprite = sprite;
    }

    public final int getRemaining() {
        return remaining;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final void setPath(Easing path) {
        this.path = path;
    }

    /**
     * y is computed from travelled before travelled grows, so each call uses the time reached at
     * the previous call; without a path only the counters change.
     */
    public final void advance(int elapsed) {
        if (path != null) {
            y = RandomUtil.remap(travelled, path.getInputMin(), path.getInputMax(), path.getOutputMin(), path.getOutputMax());
        }

        remaining -= elapsed;
        travelled += elapsed;
    }

    /**
     * Draws at the given coordinates rather than the stored position, passing 3 through to the
     * sprite.
     */
    public void draw(int x, int y) {
        sprite.draw(GraphicsHolder.graphics, x, y, 3);
    }
}
