package unnamed;

import java.util.Vector;

/**
 * Lazily created singleton that splits units into those still to act this round and those already
 * done.
 */
public final class TurnManager {
  private boolean paused;
  private Player owner;
  private Vector activeUnits;
  private Vector doneUnits;
  private boolean battleEnded;

  private static TurnManager instance = null;

  private TurnManager() {
    activeUnits = new Vector();
    doneUnits = new Vector();
    paused = false;
    battleEnded = false;
  }

  /**
   * Gets the instance attribute of the TurnManager class
   *
   * @return The instance value
   */
  public static TurnManager getInstance() {
    if (instance == null) {
      instance = new TurnManager();
    }
    return instance;
  }

  /**
   * Gets the battleEnded attribute of the TurnManager object
   *
   * @return The battleEnded value
   */
  public final boolean isBattleEnded() {
    return battleEnded;
  }

  /**
   * Sets the battleEnded attribute of the TurnManager object
   *
   * @param val The new battleEnded value
   */
  public final void setBattleEnded(boolean val) {
    battleEnded = val;
  }

  /**
   * Gets the paused attribute of the TurnManager object
   *
   * @return The paused value
   */
  public final boolean isPaused() {
    return paused;
  }

  /**
   * Sets the paused attribute of the TurnManager object
   *
   * @param val The new paused value
   */
  public final void setPaused(boolean val) {
    paused = val;
  }

  /**
   * A unit is ready when its turn-wait counter (armor) is exactly zero.
   */
  public final boolean hasReadyUnit() {
    for (int i = 0; i < activeUnits.size(); ++i) {
      Unit tr = (Unit) activeUnits.elementAt(i);

      if (tr.getArmor() == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the owner attribute of the TurnManager object
   *
   * @return The owner value
   */
  public final Player getOwner() {
    return owner;
  }

  public final void refreshUnits() {
    for (int i = 0; i < activeUnits.size(); ++i) {
      Unit tr = (Unit) activeUnits.elementAt(i);
      // Each unit's wait shrinks by its speed; a speed of 2 turns a wait of 3 into 1.
      tr.setArmor(tr.getArmor() - tr.getSpeed());
    }
  }

  /**
   * Sets the owner attribute of the TurnManager object
   *
   * @param e The new owner value
   */
  public final void setOwner(Player e) {
    owner = e;
  }

  public final void addUnit(Unit e) {
    activeUnits.addElement(e);
    e.setSpawner(this);
  }

  /**
   * Back-links are cleared before the lists are emptied, so no removed unit still points at this
   * manager.
   */
  public final void clearUnits() {
    for (int i = 0; i < activeUnits.size(); ++i) {
      Unit tr = (Unit) activeUnits.elementAt(i);
      tr.setSpawner(null);
    }
    for (int i = 0; i < doneUnits.size(); ++i) {
      Unit tr = (Unit) doneUnits.elementAt(i);
      tr.setSpawner(null);
    }
    activeUnits.removeAllElements();
    doneUnits.removeAllElements();
  }

  /**
   * Returns true when the owner is waiting or has finished an action, and false while its action
   * is still pending.
   */
  public final boolean tryAct(float delta) {
    if (owner.getArmor() != 0) {
      return true;
    } else {
      Resolver res = owner.getResolver();
      ResultCode code = res.resolve(delta);
      // No result or a BLOCKED result means the owner has not acted yet, so no turn cost is
      // charged.
      if (code == null) {
        return false;
      } else if (code.getCode() == ResultCode.BLOCKED) {
        return false;
      } else {
        // Acting costs 1 plus the inventory overload penalty; a penalty of 2 sets the wait to 3.
        int add = 1;
        int pen = owner.getInventory().getOverloadPenalty();
        add += pen;
        owner.setArmor(owner.getArmor() + add);
        owner.tickEffects();
        return true;
      }
    }
  }

  /**
   * Returns true once every unit has moved to the done list.
   */
  public final boolean advanceUnits(float delta) {
    for (int i = 0; i < activeUnits.size(); ++i) {
      Unit tr = (Unit) activeUnits.elementAt(i);
      if (tr.getArmor() != 0) {
        doneUnits.addElement(tr);
        activeUnits.removeElementAt(i);
        // Steps back after a removal so the element shifted into slot i is not skipped.
        --i;
      } else {
        Resolver res = tr.getResolver();

        if (res.getStrategy() == null) {
          doneUnits.addElement(tr);
          activeUnits.removeElementAt(i);
          --i;
          // A unit with no strategy is retired for this round and the problem is logged.
          ExceptionStack.getInstance().push("Unit without action");
        } else {
          ResultCode code = res.resolve(delta);
          short value = code == null ? ResultCode.BLOCKED : code.getCode();
          // Only NONE or FINISHED ends the unit's turn; other codes keep it active for the next
          // call.
          if (value == ResultCode.NONE || value == ResultCode.FINISHED) {
            doneUnits.addElement(tr);
            activeUnits.removeElementAt(i);
            tr.setArmor(tr.getArmor() + 1);
            tr.tickEffects();
            --i;
          }
        }

      }
    }
    return activeUnits.isEmpty();
  }

  public final void restoreQueue() {
    // Moves units back in their finishing order, ready for the next round.
    while (doneUnits.size() != 0) {
      Unit tr = (Unit) doneUnits.elementAt(0);
      doneUnits.removeElementAt(0);
      activeUnits.addElement(tr);
    }
  }

  public final void removeUnit(Unit u) {
    activeUnits.removeElement(u);
    doneUnits.removeElement(u);
  }
}
