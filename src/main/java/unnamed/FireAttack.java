/*
 * A countdown effect that, when it expires, deals fire damage scaled by the speed stat read
 * through owner.getWorld() and shows a rising damage label. If health then drops to zero or below,
 * it shows a second "Killed" label, kills the owner and grants kill XP. Only damage is added to
 * the base class's saved record, and load and save both call super first so the field order
 * matches.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FireAttack extends Countdown
{
	private int damage;
	private Unit onKill;
	
	public FireAttack(final Unit owner, final int damage, final int duration, final Unit onKill) {
		super(owner);
		this.damage = damage;
		this.setSteps(duration);
		this.onKill = onKill;
		this.value = 3;
	}
	
	public final void apply() {
	}
	
	public final void undo() {
	}
	
	protected final void onExpire() {
		MessageBox menu = MenuHolder.getMenu();
		if (menu == null) {
			MenuHolder.openMenu();
		}
		final Unit2 u = this.owner.getWorld();
		// Each speed point removes one percent of the damage. Damage 10 with speed 25 gives 7.5,
		// truncated to 7; speed 100 or more gives 0 or less, which the floor below raises to 1.
		int laod = (int)(this.damage * ((100 - u.getSpeed()) / 100.0f));
		if (laod < 1) {
			laod = 1;
		}
		u.getHealthStat().adjust(-laod);
		TextRenderer text = new TextRenderer(TextRenderer.defaultImage, 8);
		text.init(true);
		text.setAlignment(1);
		final Relay relay = new Relay();
		final BattleObject context = this.owner.getMap().getHandler();
		relay.setPosition(this.owner.getPosX(), this.owner.getPosY() + 0.5f);
		final int startTime = context.getEffects().schedule(relay);
		// The label eases from y+0.5 to y-0.5 over the 600 time units after the scheduled start.
		// The duration set next is the absolute end time startTime + 600, not a length.
		relay.setEasing(new Easing(startTime, this.owner.getPosY() + 0.5f, startTime + 600, this.owner.getPosY() - 0.5f));
		relay.setTarget(text);
		relay.setDuration(startTime + 600);
		context.addEffect(relay);
		text.setText("-" + laod + "HP Fire");
		if (u.getHealthStat().getValue() <= 0) {
			text = new TextRenderer(TextRenderer.defaultImage, 8);
			text.init(true);
			text.setAlignment(1);
			final Relay relay2 = new Relay();
			relay2.setPosition(this.owner.getPosX(), this.owner.getPosY() + 0.5f);
			final int startTime2 = context.getEffects().schedule(relay2);
			relay2.setEasing(new Easing(startTime2, this.owner.getPosY() + 0.5f, startTime2 + 600, this.owner.getPosY() - 0.5f));
			relay2.setTarget(text);
			relay2.setDuration(startTime2 + 600);
			context.addEffect(relay2);
			text.setText("Killed");
			this.owner.die();
			if (this.onKill != null) {
				ExperienceHelper.grantKillXp(this.onKill, this.owner);
			}
		}
	}
	
	protected final int initialTicks() {
		return 4;
	}
	
	public final void load(final DataInputStream in) throws IOException {
		super.load(in);
		this.damage = in.readInt();
	}
	
	public final void save(final DataOutputStream out) throws IOException {
		super.save(out);
		out.writeInt(damage);
	}
}
