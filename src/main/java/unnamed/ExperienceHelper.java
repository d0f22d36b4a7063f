package unnamed;

/**
 * Helper to grant exp
 */
public final class ExperienceHelper {
	 /**
	  * @param attacker who made the kill
	  * @param attackee who got killed
	  */
	 public static void grantKillXp(Unit attacker, Unit attackee) {
		MessageBox stats = MenuHolder.getMenu();
		if (stats == null) MenuHolder.openMenu();
		 if (attacker instanceof Player) {
			TextRenderer xp = new TextRenderer(TextRenderer.defaultImage, 8);
			 	xp.init(true);
			 	xp.setAlignment(1);
			 	Relay xpMove = new Relay();
			 	BattleObject manager = attackee.getMap().getHandler();
				 xpMove.draw(attackee.getPosX(), attackee.getPosY()+0.5f);
				 // add() returns a start time. The text floats from y+0.5 to y-0.5 over the next
				 // 600.
				 int xpTime = manager.getEffects().add(xpMove);
				 xpMove.setEasing(new Easing(xpTime, attackee.getPosY()+0.5f, xpTime+600, attackee.getPosY()-0.5f));
			 	xpMove.setTarget(xp);
			 	xpMove.setDuration(xpTime+600);
			 	manager.addEffect(xpMove);
			Unit2 u = attacker.getWorld();
			// Two points per unit of max-health gap plus 10, e.g. 30 against 20 gives 30. The
			// result is held at 0 when the attacker's value is more than 5 higher, e.g. 20 against
			// 40 gives 0.
			int delta = Math.max(0, 10 + ((attackee.getMaxHealth()-attacker.getMaxHealth()) << 1));
			xp.setText("+" + delta + " XP");
			((HeroStats)u).setHealth(((HeroStats)u).getHealth2() - delta);
			// level up once the remaining amount is used up
			if (((HeroStats)u).getHealth2() <= 0) {
				xp = new TextRenderer(TextRenderer.defaultImage, 8);
			 	xp.init(true);
			 	xp.setAlignment(1);
			 	xpMove = new Relay();
				 xpMove.draw(attackee.getPosX(), attackee.getPosY()+0.5f);
				 xpTime = manager.getEffects().add(xpMove);
				 xpMove.setEasing(new Easing(xpTime, attackee.getPosY()+0.5f, xpTime+600, attackee.getPosY()-0.5f));
			 	xpMove.setTarget(xp);
			 	xpMove.setDuration(xpTime+600);
			 	manager.addEffect(xpMove);
				xp.setText("New level!");
				((HeroStats)u).setLevel(((HeroStats)u).getLevel()+1);
				((HeroStats)u).setHealth(50*((HeroStats)u).getLevel() + ((HeroStats)u).getHealth2());
				((HeroStats)u).setLevel2(((HeroStats)u).getLevel2()+7);
			}
		 }
	 }
}
