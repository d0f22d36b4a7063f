package unnamed;

/**
 * Immutable key/value pair; ItemCursor matches entries by the key alone.
 */
public final class IndexedValue {
  private Object value;
  private int key;

  public IndexedValue(int newKey, Object newValue) {
    key = newKey;
    value = newValue;
  }

  /**
   * Gets the value attribute of the IndexedValue object
   *
   * @return The value value
   */
  public final Object getValue() {
    return value;
  }

  /**
   * Gets the key attribute of the IndexedValue object
   *
   * @return The key value
   */
  public final int getKey() {
    return key;
  }
}
