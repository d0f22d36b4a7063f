/*
 * Abstract action that steps through queued child actions in order, keeping the current child and
 * a cursor over the queue.
 */
package unnamed;

import java.util.Vector;

public abstract class Sequence implements Action {
  protected Vector items = new Vector();
  private Vector pending = new Vector();
  private int index = -1;
  protected Action current;
  protected ResultCode state;

  public final void add(Action item) {
    pending.addElement(item);
  }

  protected final boolean hasNext() {
    if ((index + 1) < pending.size()) {
      return true;
    }
    return false;
  }

  protected final void reset() {
    current = null;
    index = -1;
  }

  /**
   * Call only after hasNext returns true, or elementAt reads past the queue and throws.
   */
  protected final void next() {
    index++;
    this.current = (Action)pending.elementAt(index);
  }
}
