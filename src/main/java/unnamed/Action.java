/*
 * Abstract named action: renders itself into a message log, applies at a map cell, filters units
 * and writes itself to a stream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Action {

    public abstract String getName();

    public abstract void render(MessageLog log);

    public abstract void applyAt(TileMap map, int x, int y);

    public abstract boolean accepts(Unit unit);

    abstract void writeTo(DataOutputStream out) throws IOException;
}
