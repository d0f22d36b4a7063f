/*
 * Bounding box of one flood-filled area, plus the door records found on its sides. The box starts
 * inverted, with start at MAX_VALUE and end at MIN_VALUE, so the first point set becomes both
 * corners and later points only widen it. Equality and hashing use the box alone.
 */
package zenbeDor.gameData.levelGenerators;

import java.util.Vector;

public class Room {

    /**
     * Holds int[]{x, y, direction} records that LevelAnalyst appends directly through
     * getDoorsList. getDoors returns their count.
     */
    private Vector doorsList = new Vector();
    /**
     * While the box is still inverted, isInside is false for every point.
     */
    private int startX = Integer.MAX_VALUE;
    private int startY = Integer.MAX_VALUE;
    private int endX = Integer.MIN_VALUE;
    private int endY = Integer.MIN_VALUE;

    public int getDoors() {
        return doorsList.size();
    }

    public int getEndX() {
        return endX;
    }

    /**
     * Only grows the value. setEndX(3) followed by setEndX(1) leaves 3. The start setters mirror
     * this by only shrinking.
     */
    public void setEndX(int endX) {
        if (this.endX < endX) {
            this.endX = endX;
        }
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        if (this.endY < endY) {
            this.endY = endY;
        }
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        if (this.startX > startX) {
            this.startX = startX;
        }
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        if (this.startY > startY) {
            this.startY = startY;
        }
    }

    public Vector getDoorsList() {
        return doorsList;
    }

    /**
     * Door lists are not compared, so two rooms with the same box are equal even with different
     * doors.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Room other = (Room) obj;
        if (this.startX != other.startX) {
            return false;
        }
        if (this.startY != other.startY) {
            return false;
        }
        if (this.endX != other.endX) {
            return false;
        }
        if (this.endY != other.endY) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 83 * hash + this.startX;
        hash = 83 * hash + this.startY;
        hash = 83 * hash + this.endX;
        hash = 83 * hash + this.endY;
        return hash;
    }

    /**
     * Inclusive on every side. A box spanning x 2..4 contains x = 4 but not 5.
     */
    boolean isInside(int x, int y) {
        if (x >= startX && x <= endX && y >= startY && y <= endY) {
            return true;
        }
        return false;
    }
}
