/*
 * Holds a Door together with the coordinates of two cells. The Vector returned by
 * LevelAnalyst.extractDoors holds these entries, and the generator reads the Door from them.
 */
package zenbeDor.gameData.levelGenerators;

import zenbeDor.gameData.dungeon.cellBorders.Door;

public class DoorInfo {

    private Door door ;
    private int doorX1;
    private int doorY1;
    private int doorX2;
    private int doorY2;

    public DoorInfo(){

    }

    public Door getDoor() {
        return door;
    }

    public void setDoor(Door door) {
        this.door = door;
    }

    public int getDoorX1() {
        return doorX1;
    }

    public void setDoorX1(int doorX1) {
        this.doorX1 = doorX1;
    }

    public int getDoorX2() {
        return doorX2;
    }

    public void setDoorX2(int doorX2) {
        this.doorX2 = doorX2;
    }

    public int getDoorY1() {
        return doorY1;
    }

    public void setDoorY1(int doorY1) {
        this.doorY1 = doorY1;
    }

    public int getDoorY2() {
        return doorY2;
    }

    public void setDoorY2(int doorY2) {
        this.doorY2 = doorY2;
    }

    //comparison independent from order of xy
    public boolean equals(Object obj) {
        // Only the two coordinate pairs are compared, never the Door, so (1,2)-(3,4) equals
        // (3,4)-(1,2).
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DoorInfo other = (DoorInfo) obj;
        if (this.doorX1==other.doorX1 && this.doorY1==other.doorY1 && this.doorX2==other.doorX2 && this.doorY2==other.doorY2){
            return true;
        }
        if (this.doorX1==other.doorX2 && this.doorY1==other.doorY2 && this.doorX2==other.doorX1 && this.doorY2==other.doorY1){
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The two packed pairs are added, so swapping them keeps the hash equal, as equals
        // requires. (1,2)-(3,4) gives 159 + 55 + 163 = 377 either way.
        int hash = 3;
        hash = 53 * hash + (53 * this.doorX1 + this.doorY1) + (53 * this.doorX2 + this.doorY2);
        return hash;
    }


}
