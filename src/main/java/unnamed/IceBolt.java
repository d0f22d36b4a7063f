/*
 * Ice spell that deals elemental damage and may stun: prepare applies the damage, adds the stun
 * turns to the target's armor value, and queues a sprite burst plus a rising text on the target
 * map's handler.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IceBolt extends CasterSpell {
  private int damage;
  private int stunDuration;

  public IceBolt(int lvl) {
    super(lvl, 1, MathUtil.remapInt(lvl, 1, 3, 5, 6));
    // Truncated, so level 3 gives 4 damage and level 1 gives 1.
    damage = (int) (lvl * 1.5f);
    stunDuration = lvl;
  }

  public final void prepare() {
    // Every negative draw becomes 0, so part of the range yields no stun at all.
    int dur = MathUtil.randomRange(-2, stunDuration);
    if (dur < 0) {
      dur = 0;
    }
    ElementalDamage.applyElementalDamage(getCaster(), getTarget(), damage, 2);
    // Turn order treats armor 0 as ready and refreshUnits lowers it by speed each round, so adding
    // dur delays the target's next action.
    getTarget().setArmor(getTarget().getArmor() + dur);
    MessageBox mb = MenuHolder.getMenu();
    if (mb == null) {
      MenuHolder.openMenu();
    }
    Sprite2 burst = new Sprite2("/iceSpell.png", 26, 26);
    burst.setDelay(150);
    burst.start(true);
    Mover effectMover = new Mover();
    effectMover.setPosition(getTarget().getPosX(), getTarget().getPosY());
    effectMover.setSprite(burst);
    effectMover.setDuration(750);
    getTarget().getMap().getHandler().addEffect(effectMover);
    if (dur != 0) {
      // floating text above the target that rises while it is shown
      final TextRenderer surf = new TextRenderer(TextRenderer.defaultImage, 8);
      surf.init(true);
      surf.setAlignment(1);

      int now;
      Relay relay = new Relay();
      BattleObject dest = getTarget().getMap().getHandler();
      relay.setPosition(getTarget().getPosX(), getTarget().getPosY() + 0.5f);
      ItemList effects = dest.getEffects();
      // The relay starts at the time maxMatchingValue reports for the handler's queued effects and
      // eases its y from posY + 0.5 to posY - 0.5 over the next 600.
      now = effects.maxMatchingValue(relay);
      Easing easing = new Easing(now, getTarget().getPosY() + 0.5f, now + 600, getTarget().getPosY() - 0.5f);
      relay.setEasing(easing);
      relay.setTarget(surf);
      relay.setDuration(now + 600);
      dest.addEffect(relay);

      surf.setText("Stunned for " + dur + " turns");
    }
  }

  /**
   * Gets the name attribute of the IceBolt object
   *
   * @return The name value
   */
  public final String getName() {
    return "Лед.шар";
  }

  public final void describe(MessageBox box) {
    box.addLine("Наведи лед.шар в цель. В дополнение к  повреждениям он также оглушает цель.");
    box.addLine("Лед ущерб : 1-" + damage);
    box.addLine("Длит.оглушения : 0-" + stunDuration);
  }

  /**
   * Gets the school attribute of the IceBolt object
   *
   * @return The school value
   */
  public final int getSchool() {
    return 1;
  }

  /**
   * Gets the targetType attribute of the IceBolt object
   *
   * @return The targetType value
   */
  protected final int getTargetType() {
    return 4;
  }

  public final void readState(DataInputStream stream) throws IOException {
    super.readState(stream);

    // Only the base state is stored, so damage and stun duration are rebuilt from the loaded level
    // by the same formulas as the constructor.
    damage = (int) (getLevel() * 1.5f);
    stunDuration = getLevel();
  }

  public final void writeState(DataOutputStream stream) throws IOException {
    super.writeState(stream);
  }
}
