/*
 * Targeted spell that passes 1 and 2 to CasterSpell whatever its level. Once a target is chosen,
 * prepare writes the target's name, damage and ratings into the shared stats menu and plays an
 * animation on the target's tile.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ThunderSpell extends CasterSpell {
	
	/**
	 * @param level level of the spell
	 */
	public ThunderSpell(int level){
		super(level, 1, 2);
	}
	
	public final void prepare() {
		//Shows target stats
		MessageBox stats = MenuHolder.getMenu();
		// When no menu exists, opens one first and then fetches it, so the lines have somewhere to
		// go.
		if (stats == null){
			MenuHolder.openMenu();
			stats = MenuHolder.getMenu();
		}
		stats.addColoredLine(getTarget().getWorld().getLabel(), 0xffffff); //show name label
		stats.addLine(null);
		// The damage shown is the target's width value.
		int d = getTarget().getWidth();
		stats.addLine("Урон :" + d);
		stats.addLine("Рейтинг Атаки :" + getTarget().getWorld().getHealth());
		stats.addLine("Рейт Обороны :" + getTarget().getWorld().getMana());
		stats.addLine("Очки :" + getTarget().getWorld().getHealthStat().getValue());
		stats.addLine("Уровень :" + getTarget().getWorld().getLevel());
		Sprite2 s = new Sprite2("/genericSpell.png",26,26);
		s.setDelay(150);
		s.start(true);
		Mover cd2 = new Mover();
		cd2.setPosition(getTarget().getPosX(), 
				getTarget().getPosY());
		cd2.setSprite(s);
		// 3*250 gives 750 units of remaining time, the same as HealSpell's animation.
		cd2.setRemaining(3*250);
		getTarget().getMap().getHandler().addEffect(cd2);
	}


	public final String getName() {
		return "Зонд";
	}


	public final void describe(MessageBox msg) {
		msg.addLine("Показывает статистику противника");
	}


	public final int getSchool() {
		return 3;
	}


	protected final int getTargetType() {
		return 8;
	}
	
	/* (non-Javadoc)
	 * @see Spell#readState(java.io.DataInputStream)
	 */
	public final void readState(DataInputStream i)
			throws IOException {
		super.readState(i);
	}
	
	/* (non-Javadoc)
	 * @see Spell#writeState(java.io.DataOutputStream)
	 */
	public final void writeState(DataOutputStream outStream) throws IOException {
		super.writeState(outStream);
	}
}
