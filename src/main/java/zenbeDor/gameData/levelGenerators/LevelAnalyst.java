/*
 * Finds the rooms of a level by flood-filling across open sides, where a null border is open and
 * any other border stops the fill. Each fill becomes a Room holding its bounding box and a record
 * of each Door it met. analyze starts from one cell, then seeds a new fill past every recorded
 * door whose far cell lies outside all boxes found so far. extractDoors turns those records into
 * DoorInfo objects that link the two cells a door joins. Door records use their own codes: 2
 * north, 8 south, 4 west, 6 east.
 */
package zenbeDor.gameData.levelGenerators;

import java.util.Stack;
import java.util.Vector;

import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.dungeon.model.ICellBorder;

public class LevelAnalyst {

    /**
     * X1/Y1 is the cell inside the room and X2/Y2 the cell past the door. Each record's side is
     * read back from the model and cast to Door. This holds because analyzeRoom records only Door
     * borders. A record is skipped when doors.contains reports an equal DoorInfo already present.
     */
    public static Vector extractDoors(DungeonModel model, Vector rooms) {
        Vector doors = new Vector();
        for (int i = 0; i < rooms.size(); i++) {
            Room room = (Room) rooms.elementAt(i);
            Vector doorInfos = room.getDoorsList();
            for (int d = 0; d < doorInfos.size(); d++) {
                int doorInfo[] = (int[]) (int[]) doorInfos.elementAt(d);
                DoorInfo door = new DoorInfo();
                door.setDoorX1(doorInfo[0]);
                door.setDoorY1(doorInfo[1]);
                int x = getStartX(doorInfo);
                int y = getStartY(doorInfo);
                door.setDoorX2(x);
                door.setDoorY2(y);
                if (!doors.contains(door)) {
                    Cell cell = model.getCell(door.getDoorX1(), door.getDoorY1());
                    if (doorInfo[2] == 2) {
                        door.setDoor((Door) cell.getNorthBorder());
                    } else if (doorInfo[2] == 8) {
                        door.setDoor((Door) cell.getSouthBorder());
                    } else if (doorInfo[2] == 4) {
                        door.setDoor((Door) cell.getWestBorder());
                    } else if (doorInfo[2] == 6) {
                        door.setDoor((Door) cell.getEastBorder());
                    }
                    doors.addElement(door);
                }
            }
        }
        return doors;
    }

    /**
     * Moves one column across a west (4) or east (6) door. For example, {5, 3, 6} gives 6. North
     * and south records keep x.
     */
    private static int getStartX(int doorInfo[]) {
        int ret = doorInfo[0];
        if (doorInfo[2] == 4) {
            ret--;
        } else if (doorInfo[2] == 6) {
            ret++;
        }
        return ret;
    }

    /**
     * Moves one row across a north (2) or south (8) door. For example, {5, 3, 2} gives 2.
     */
    private static int getStartY(int doorInfo[]) {
        int ret = doorInfo[1];
        if (doorInfo[2] == 2) {
            ret--;
        } else if (doorInfo[2] == 8) {
            ret++;
        }
        return ret;
    }

    /**
     * Tests bounding boxes only, so a non-rectangular room's box can cover cells its fill never
     * reached.
     */
    private static boolean isPointInsideOneOfParsedRooms(int x, int y, Vector rooms) {
        for (int i = 0; i < rooms.size(); i++) {
            Room room = (Room) rooms.elementAt(i);
            if (room.isInside(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stack entry for the fill. number is the step count from the start cell (which has number 1),
     * and it is stored into the visit map.
     */
    private static class Node {

        public int x;
        public int y;
        public int number;
    }

    /**
     * The outer loop reads rooms.size() on each pass, so rooms appended inside it are scanned for
     * doors too. Each new seed lies outside every box so far, and the room it starts has a box
     * containing it. A second door of the same room that leads into that room therefore starts no
     * duplicate.
     */
    public static Vector analyze(DungeonModel model, int startX, int startY) {
        Vector rooms = new Vector();
        Room room = analyzeRoom(model, startX, startY);
        rooms.addElement(room);
        for (int i = 0; i < rooms.size(); i++) {
            room = (Room) rooms.elementAt(i);
            Vector doors = room.getDoorsList();
            for (int d = 0; d < doors.size(); d++) {
                int doorInfo[] = (int[]) (int[]) doors.elementAt(d);
                int x = getStartX(doorInfo);
                int y = getStartY(doorInfo);
                if (!isPointInsideOneOfParsedRooms(x, y, rooms)) {
                    room = analyzeRoom(model, x, y);
                    rooms.addElement(room);
                }
            }
        }
        return rooms;
    }

    /**
     * Builds a new visit map per call, where a non-zero entry means visited, and fills depth-first
     * with an explicit stack. The area must be closed by non-null borders: an open side at the
     * grid edge pushes a coordinate outside map and the indexing throws. A side that is open both
     * ways is pushed from each cell, and the visited check absorbs the repeat.
     */
    private static Room analyzeRoom(DungeonModel model, int startX, int startY) {
        int map[][] = new int[model.getSizeY()][model.getSizeX()];
        Stack nodes = new Stack();
        Node node = new Node();
        node.x = startX;
        node.y = startY;
        node.number = 1;
        nodes.push(node);

        Room room = new Room();

        while (!nodes.isEmpty()) {
            node = (Node) nodes.pop();
            // A cell can sit on the stack several times before it is popped. Only the first pop
            // counts.
            if (map[node.y][node.x] == 0) {
                map[node.y][node.x] = node.number;
                // The setters only widen the box, so passing the same point to the start and end
                // setters grows the bounds to cover it.
                room.setStartX(node.x);
                room.setStartY(node.y);
                room.setEndX(node.x);
                room.setEndY(node.y);
                Cell cell = model.getCell(node.x, node.y);
                ICellBorder border;
                border = cell.getNorthBorder();
                if (border == null) {
                    Node n = new Node();
                    n.x = node.x;
                    n.y = node.y - 1;
                    n.number = node.number + 1;
                    nodes.push(n);
                } else {
                    if (border instanceof Door) {
                        // One record per door side, so a cell with two doors adds two records.
                        int door[] = {node.x, node.y, 2};
                        room.getDoorsList().addElement(door);
                    }
                }
                border = cell.getSouthBorder();
                if (border == null) {
                    Node n = new Node();
                    n.x = node.x;
                    n.y = node.y + 1;
                    n.number = node.number + 1;
                    nodes.push(n);
                } else {
                    if (border instanceof Door) {
                        int door[] = {node.x, node.y, 8};
                        room.getDoorsList().addElement(door);
                    }
                }
                border = cell.getEastBorder();
                if (border == null) {
                    Node n = new Node();
                    n.x = node.x + 1;
                    n.y = node.y;
                    n.number = node.number + 1;
                    nodes.push(n);
                } else {
                    if (border instanceof Door) {
                        int door[] = {node.x, node.y, 6};
                        room.getDoorsList().addElement(door);
                    }
                }
                border = cell.getWestBorder();
                if (border == null) {
                    Node n = new Node();
                    n.x = node.x - 1;
                    n.y = node.y;
                    n.number = node.number + 1;
                    nodes.push(n);
                } else {
                    if (border instanceof Door) {
                        int door[] = {node.x, node.y, 4};
                        room.getDoorsList().addElement(door);
                    }
                }
            }
        }
        return room;
    }
}
