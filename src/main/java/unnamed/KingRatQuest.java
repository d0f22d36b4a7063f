/*
 * Side quest action that spawns a rank-1 boss when applied at tile (1,4), and completes when
 * accepts is called with that boss. Completion shows a notice, records a persistent flag and
 * refills the owner's health and mana stats. writeTo writes the int 1.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * King Rat SideQuest
 */
public final class KingRatQuest extends Action {

	 /**
	  * @see unnamed.Action#getName()
	  */
	 public final String getName() {
		 return "Убей короля Крыс";
	 }

	 /**
	  * @see unnamed.Action#render(unnamed.MessageBox)
	  */
	 public final void render(MessageBox cmb) {
		 cmb.addLine("Убей кор.Крыс в подземелье," +
		 		"чтобы заслужить уважение старших.");
	 }
	 
	 /**
	  * @see unnamed.Action#applyAt(unnamed.Level, int, int)
	  */
	 public final void applyAt(Level map, int x, int y) {
		 // Any other coordinates do nothing.
		 if(x==1&&y==4){
			 BossMonster d = new BossMonster();
			 d.setRank((short)1);
			 d.setMap(map);
			 d.setMonsterType(3);
			 TurnManager turns = TurnManager.getInstance();
			 d.getWorld().setName("Король Крыс");
			 SpriteEffect spr = new SpriteEffect(new Sprite2("/green_rat.png"));
			 spr.setMode(1);
			 d.setSpriteEffect(spr);
			
			// The selector gets a walk controller aimed at the turn owner, a random-direction
			// mover and a NullEffectFactory.
			BehaviorSelector selector = new BehaviorSelector();
			WalkController walkControl = new WalkController(turns.getOwner(), 4);
			selector.add(walkControl);
			selector.add(new ShotTracker(map));
			selector.add(new NullEffectFactory());
			
			d.getEffectManager().add(selector);
			
			turns.addUnit(d);
			
			d.setVitality(3);
			d.setLevel(1);
			d.setDurability(6);
			d.setAgility(6);
			d.setMagic(0);
			d.setIntellect(2);
			d.setStrength(3);
			d.setXpReward(100);
			d.getAttributes().put(2, 2);
			d.getAttributes().put(1, 2);
			
			// place the boss on a random free tile
			boolean ind=false;
			// Draws random tiles until one exists, is unoccupied and has no listeners; the +0.5
			// centres the boss on that tile. The loop does not end while no such tile exists.
			while (!ind) {
				int x2 = MathUtil.random.next(map.getWidth());
				int y2 = MathUtil.random.next(map.getHeight()); 
				Tile t=map.getTile(x2, y2);
				if (t != null && t.getOccupant() == null && t.getListeners().isEmpty()) {
					d.setPosition(x2 + 0.5f, y2 + 0.5f);
					d.setDetached(true);
					ind=true;
				}
			}
		 }
	 }
	 
	 /**
	  * @see unnamed.Action#accepts(unnamed.Unit)
	  */
	 public final boolean accepts(Unit attacker) {
		 if(attacker instanceof BossMonster){
			 // Only rank 1 matches, which is the rank set in applyAt.
			 if(((BossMonster)attacker).getRank()==1) {
				 MessageBox stats = new MessageBox();
				 stats.addColoredLine("Квест Пройден", 0xffffff);
			 	 stats.addLine("Убей короля Крыс");
			 	 stats.addLine(null);
			 	 stats.addLine("Вы убили короля ПИДАРОВ! Теперь поговорите с старостой.");	 
			 	 ScreenNavigator.getInstance().push(stats);
				 	
				 // Other code can test for this key through PersistentFlags.contains.
				 PersistentFlags.getInstance().put("Король Крыс", new Integer(0));
				 
				 Unit2 u = TurnManager.getInstance().getOwner().getWorld();
				 u.getHealthStat().setValue(u.getMaxMana());
				 u.getManaStat().setValue(u.getMaxHealth());
				 return true; //the quest is complete
			 }
		 }
		 return false;
	 }
	 
	 /**
	 * @param dos write to
	 * @throws IOException error
	 */
	final void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(1);
	 }
}
