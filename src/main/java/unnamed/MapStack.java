package unnamed;

import java.util.Vector;

/**
 * Maintains multiple maps to emulate a multi-level dungeon.
 * Since this holds hard references to the levels, they won't
 * be garbage collected.
 */
public final class MapStack {
    private static MapStack instance;
    public final static MapStack getInstance() {
        if(instance == null) {
            instance = new MapStack();
        }
        
        return instance;
    }
    
    /**
     * A stack of MapEntry objects. The current level is always the last element.
     */
    private Vector entries;
    
    /**
     * Starts true, so the first check reports a change. It is set again by every push and pop.
     */
    private boolean dirty;

    private MapStack() {
        entries = new Vector();
        
        dirty = true;
    }

    public final boolean isDirty() {
        return dirty;
    }
    
    /**
     * Always clears the flag; val is not read.
     */
    public final void markClean(boolean val) {
        dirty = false;
    }

    /**
     * Returns null if no levels.
     */
    public final Level getCurrentMap() {
        Level map;

        map = null;
        if(entries.size() != 0) {
            final MapEntry entry;
            
            entry = (MapEntry)entries.elementAt(entries.size() - 1);
            map = entry.map;
        }
        
        return map;
    }

    /**
     * Returns 0 when the stack is empty, and getCurrentY does the same.
     */
    public final int getCurrentX() {
        int x;

        x = 0;
        if(entries.size() != 0) {
            final MapEntry entry;
            
            entry = (MapEntry)entries.elementAt(entries.size() - 1);
            x = entry.x;
        }
        
        return x;
    }

    public final int getCurrentY() {
        int y;

        y = 0;
        if(entries.size() != 0) {
            final MapEntry entry;
            
            entry = (MapEntry)entries.elementAt(entries.size() - 1);
            y = entry.y;
        }
        
        return y;
    }

    /**
     * Returns null if no levels.
     */
    public final GameState getCurrentTile() {
        GameState state;
        
        state = null;
        if(entries.size() != 0) {
            final MapEntry entry;
        
            entry = (MapEntry)entries.elementAt(entries.size() - 1);
        
            // These are the same per-coordinate states that pop writes the visible flags into.
            state = StairDirection.getOrCreate(entry.x, entry.y);
        }
                
        return state;
    }

    /**
     * Pops the current (top) level.  Needs to be called
     * once for every call of push().
     */
    public final void pop() {
        if(entries.size() != 0) {
            final MapEntry entry;

            entry = (MapEntry)entries.elementAt(entries.size() - 1);

            // save last seen flags
            final Level map;
            
            map = entry.map;

            // The visible cells are saved before map.clear(), because that call empties the level
            // they are read from.
            StairDirection.getOrCreate(entry.x, entry.y).setFlags(map.getLightMap().getVisibleCells());

            // clean up
            map.clear();

            entries.removeElementAt(entries.size() - 1);

            dirty = true;
        }
    }

    /**
     * Pops off all levels from the stack.
     */
    public final void clear() {
        // Unlike pop, this saves no visible flags and leaves the dirty flag unchanged.
        Level map;
        
        map = getCurrentMap();
        
        while(map != null) {
            map.clear();
            
            entries.removeElementAt(entries.size() - 1);
            
            map = getCurrentMap();
        }
    }
    
    /**
     * Pushes a new level onto the stack.
     *
     * @param x Horizontal position 
     *
     * @param y Vertical position
     */
    public final void push(final int x,
                           final int y) {
        final MapEntry entry;
        
        entry = new MapEntry();
        entry.map = CreatureFactory.create(x, y);
        entry.x = x;
        entry.y = y;
        
        entries.addElement(entry);
        
        dirty = true;
    }

    public final void pushNext() {
        if(entries.size() != 0) {
            final MapEntry entry;
            
            // The top entry is read before pop removes it, because its x and y choose the next
            // level.
            entry = (MapEntry)entries.elementAt(entries.size() - 1);
            
            pop();

            push(entry.x + 1, entry.y);
        } else {
            // no level yet, start at 1,1
            push(1, 1);
        }
    }

    public final void pushPrevious() {
        if(entries.size() != 0) {
            final MapEntry entry;
            
            entry = (MapEntry)entries.elementAt(entries.size() - 1);
            
            pop();

            // x never goes below 1. From x = 1 the same x is pushed again; from x = 3 the result
            // is 2.
            if(entry.x <= 1) {
                push(1, entry.y);
            } else {
                push(entry.x - 1, entry.y);
            }
        } else {
            // no level yet, start at 1,1
            push(1, 1);
        }
    }
}
