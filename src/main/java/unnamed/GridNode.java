/*
 * An abstract node in a doubly linked chain that carries integer grid coordinates. Subclasses
 * define moveTo, while update passes the call on to whichever neighbours are set.
 */
package unnamed;

public abstract class GridNode {

    /**
     * Either link may be null at a chain end, and update skips a null link.
     */
    protected GridNode prev;

    protected GridNode next;

    protected int x;
    protected int y = 0;

    public GridNode() {
        x = 0;
    }

    public abstract void moveTo(int x, int y);

    public final void setCoords(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void update() {
        if (prev != null) prev.update();

        if (next != null) next.update();
    }

    public final void setNext(GridNode next) {
        this.next = next;
    }

    public final void setPrev(GridNode prev) {
        this.prev = prev;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
