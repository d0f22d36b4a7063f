/*
 * Tracks an inclusive rectangle that only grows: each setter moves its edge outward and ignores
 * values that would shrink it. The extremes start inverted, so on a freshly created Bounds
 * contains returns false for every point. equals and hashCode compare the four edges only, never
 * the entries vector.
 */
package unnamed;

import java.util.Vector;

/**
 * Хранит границы какой-либо конструкции
 */
public final class Bounds {

    /**
     * Блоки, из которых состоит конструкция
     */
    private Vector entries = new Vector();

    /**
     * Starting at MAX_VALUE means the first setMinX call always takes its value.
     */
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;

    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;

    public final int getCount() {
        return entries.size();
    }

    public final int getMaxX() {
        return maxX;
    }

    public final void setMaxX(int value) {

        // Example: with maxX at 4, setMaxX(2) leaves it at 4 and setMaxX(9) makes it 9.
        if (maxX < value) maxX = value;
    }

    public final int getMaxY() {
        return maxY;
    }

    public final void setMaxY(int value) {

        if (maxY < value) maxY = value;
    }

    public final int getMinX() {
        return minX;
    }

    public final void setMinX(int value) {
        if (minX > value) minX = value;
    }

    public final int getMinY() {
        return minY;
    }

    public final void setMinY(int value) {
        if (minY > value) minY = value;
    }

    public final Vector getEntries() {
        return entries;
    }

    public final boolean equals(Object obj) {

        if (obj == null) return false;

        if (getClass() != obj.getClass()) return false;

        final Bounds other = (Bounds) obj;

        if (minX != other.minX) return false;
        if (minY != other.minY) return false;

        if (maxX != other.maxX) return false;
        if (maxY != other.maxY) return false;

        return true;
    }

    public final int hashCode() {

        int hash = 0;

        hash = 5;

        hash = (83 * hash) + minX;
        hash = (83 * hash) + minY;

        hash = (83 * hash) + maxX;
        hash = (83 * hash) + maxY;

        return hash;
    }

    /**
     * Edges are inclusive: with minX 0 and maxX 4, x 4 is inside and x 5 is not.
     */
    final boolean contains(int x, int y) {

        if (x < minX) return false;
        if (x > maxX) return false;

        if (y < minY) return false;
        if (y > maxY) return false;

        return true;
    }
}
