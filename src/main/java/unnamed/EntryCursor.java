/*
 * Steps through an Inventory, visiting only stacks whose item type equals the kind given at
 * construction; call advance before current.
 */
package unnamed;

public final class EntryCursor {
  private Inventory list;
  private int index;

  private int kind;

  public EntryCursor(Inventory list1, int newType) {
    list = list1;
    kind = newType;
    index = -1;
  }

  public final boolean advance() {
    int newIndex = index;
    for (int i = index + 1; i < list.getItemCount(); ++i) {
      ItemStack stack = list.getItem(i);
      if (stack.getItem().getType() == kind) {
        newIndex = i;
        break;
      }
    }
    // No later match leaves newIndex unchanged, so the cursor stays on its last match and returns
    // false.
    if (newIndex != index) {
      index = newIndex;
      return true;
    }
    return false;
  }

  /**
   * Gets the current attribute of the EntryCursor object
   *
   * @return The current value
   */
  public final ItemStack current() {
    if (index != -1) {
      return list.getItem(index);
    } else {
      return null;
    }
  }
}
