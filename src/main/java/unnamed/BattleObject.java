package unnamed;

/**
 * Holds effects for one level and registers itself as that level's handler.
 */
public abstract class BattleObject {
  protected float posX;
  protected float posY;
  protected Level target;
  protected ItemList effects;

  public BattleObject(Level target) {
    effects = new ItemList();
    this.target = target;
    // target must not be null, since its handler is set right away.
    target.setHandler(this);
    posY = 0;
    posX = 0;
  }

  /**
   * Gets the target attribute of the BattleObject object
   *
   * @return The target value
   */
  public final Level getTarget() {
    return target;
  }

  /**
   * Sets the target attribute of the BattleObject object
   *
   * @param target The new target value
   */
  public final void setTarget(Level target) {
    // The old level is unlinked first so it no longer points at this object.
    if (this.target != null) {
      this.target.setHandler(null);
    }

    this.target = target;
    target.setHandler(this);
  }

  /**
   * Gets the posX attribute of the BattleObject object
   *
   * @return The posX value
   */
  public final float getPosX() {
    return posX;
  }

  /**
   * Gets the posY attribute of the BattleObject object
   *
   * @return The posY value
   */
  public final float getPosY() {
    return posY;
  }

  public final void addEffect(Mover e) {
    effects.addItem(e);
  }

  /**
   * Returns true while effects are still queued.
   */
  public final boolean isIdle() {
    if (!effects.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Gets the effects attribute of the BattleObject object
   *
   * @return The effects value
   */
  public final ItemList getEffects() {
    return effects;
  }
}
