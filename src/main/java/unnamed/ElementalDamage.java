/*
 * Applies fire or cold damage from one unit to another, scaled by the wounded unit's resistance,
 * and reports the result as floating text. The text rides a Relay effect on the map target whose Y
 * goes from the unit's Y + 0.5 to Y - 0.5 over 600 time units. If health falls to zero or below, a
 * second floating "Killed" notice is queued the same way, the unit dies and kill experience goes
 * to the attacker.
 */
package unnamed;

public final class ElementalDamage {

	public static void applyElementalDamage(Unit wounder, Unit wounded, int value, int type) {
		TextRenderer notice = new TextRenderer(TextRenderer.defaultImage, 8);
		notice.init(true);
		notice.setAlignment(1);
		
		Relay anchor = new Relay();
		
		BattleObject target = wounded.getMap().getTarget();
		
		anchor.setPosition(wounded.getPosX(), wounded.getPosY() + 0.5f);
		// The start time comes from the target's effect list, and both the path and the duration
		// end 600 after it.
		int now = target.getEffects().maxMatchingValue(anchor);
		anchor.setPath(new Easing(now, wounded.getPosY() + 0.5f, now + 600, wounded.getPosY() - 0.5f));
		anchor.setTarget(notice);
		anchor.setDuration(now + 600);
		target.addEffect(anchor);
		
		MessageBox dialog = MenuHolder.getMenu();
		if(dialog == null) {
			MenuHolder.openMenu();
		}
		
		Attributes attribute = wounded.getWorld();	
		// Resistance is a percentage: with value 40 and fire resist 25, 40 * 0.75 gives 30. The
		// int cast truncates, and a resist of 100 or more gives 0 or less, which takes the
		// immunity branch.
		if(type == 1) {
			value = (int)((float)value * ((100 - attribute.getFireResist()) / 100.0f));
		} else if(type == 2) {
			value = (int)((float)value * ((100 - attribute.getFreezeResist()) / 100.0f));
		}
		
		if(value <= 0) {
			if(type == 1) {
				notice.setText("Иммунитет к огню");
			}
			
			if(type == 2) {
				notice.setText("Иммунитет к холоду");
				return;
			}
		} else {
			// Any type other than 1 or 2 is left unscaled and is shown with no element label.
			int damage = MathUtil.randomRange(1, value);
			if(type == 1) {
				notice.setText("-" + damage + "HP от огня");
			} else if(type == 2) {
				notice.setText("-" + damage + "HP от холода");
			} else {
				notice.setText("-" + damage + "HP");			
			}
			
			attribute.getHealthStat().modifyHealth(-damage);
		
			if(attribute.getHealthStat().getValue() <= 0) {
				TextRenderer death = new TextRenderer(TextRenderer.defaultImage, 8);					
				death.init(true);
				death.setAlignment(1);
					
				Relay l2 = new Relay();						
				l2.setPosition(wounded.getPosX(), wounded.getPosY() + 0.5f);
				
				now = target.getEffects().maxMatchingValue(l2);
				l2.setPath(new Easing(now, wounded.getPosY() + 0.5f, now + 600, wounded.getPosY() - 0.5f));
				l2.setTarget(death);
				l2.setDuration(now + 600);
				target.addEffect(l2);
					
				wounded.die();
					
				death.setText("Killed");
				ExperienceHelper.grantKillXp(wounder, wounded);
			}
		}
	}
}
