/*
 * Timed Countdown effect that shifts a player's agility stat through modifyMana by a fixed amount;
 * apply and undo are exact opposites and do nothing for owners that are not Player.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatModifier extends Countdown {
  private int amount;

  public StatModifier(Unit owner, int amount, int steps) {
    super(owner);
    this.amount = amount;
    setSteps(steps);
  }

  protected final void onExpire() {
  }

  public final void apply() {
    if (owner instanceof Player) {
      HeroStats s = (HeroStats) owner.getWorld();
      s.getAgility().modifyMana(amount);
    }
  }

  public final void undo() {
    if (owner instanceof Player) {
      HeroStats s = (HeroStats) owner.getWorld();
      s.getAgility().modifyMana(-amount);
    }
  }

  /**
   * Gets the initialTicks attribute of the StatModifier object
   *
   * @return The initialTicks value
   */
  protected final int initialTicks() {
    return 8;
  }

  /**
   * Reads the Countdown state first and then the amount, matching the order save writes them.
   */
  public final void load(DataInputStream stream) throws IOException {
    super.load(stream);
    amount = stream.readInt();
  }

  public final void save(DataOutputStream stream) throws IOException {
    super.save(stream);
    stream.writeInt(amount);
  }

}
