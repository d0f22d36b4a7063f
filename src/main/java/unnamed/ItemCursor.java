/*
 * Walks the ActorRegistry singleton over entries whose key matches the given id; current is null
 * until advance first succeeds.
 */
package unnamed;

public final class ItemCursor {
  private int currentIndex;

  private int targetId;

  private ActorRegistry items;

  public ItemCursor(int key) {
    this.targetId = key;
    currentIndex = -1;
    items = ActorRegistry.getInstance();
  }

  public final boolean advance() {
    int newIndex = currentIndex;
    // Each search resumes after the current entry, so with matches at 2 and 5 the calls return
    // true, true, then false.
    for (int i = currentIndex + 1; i < items.size(); ++i) {
      IndexedValue val = items.get(i);
      if (val.getKey() == targetId) {
        newIndex = i;
        break;
      }
    }
    if (newIndex != currentIndex) {
      currentIndex = newIndex;
      return true;
    }
    return false;
  }

  /**
   * Gets the current attribute of the ItemCursor object
   *
   * @return The current value
   */
  public final IndexedValue current() {
    if (currentIndex != -1) {
      return items.get(currentIndex);
    } else {
      return null;
    }
  }
}
