/*
 * One lazily created, shared list of IndexedValue entries, appended in order, read by position and
 * pruned by key.
 */
package unnamed;

import java.util.Vector;

public final class ActorRegistry {

    private static ActorRegistry instance;
    private Vector entries = new Vector();

    public static ActorRegistry getInstance() {
        if (instance == null) {
            instance = new ActorRegistry();
        }

        return instance;
    }

    private ActorRegistry() {
    }

    public final void add(IndexedValue value) {
        entries.addElement(value);
    }

    public final int size() {
        return entries.size();
    }

    public final IndexedValue get(int index) {
        return (IndexedValue) entries.elementAt(index);
    }

    /**
     * Removes every entry whose key equals kind; the index steps back after each removal so the
     * element shifted into that slot is still checked.
     */
    public final void removeByKind(int kind) {
        for (int index = 0; index < entries.size(); ++index) {
            IndexedValue value;
            if ((value = (IndexedValue) entries.elementAt(index)).getKey() == kind) {
                entries.removeElementAt(index);
                --index;
            }
        }

    }
}
