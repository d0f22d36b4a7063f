/*
 * Spell that heals its own caster. doCast checks for a caster and enough mana, and refuses when
 * the health stat already equals getMaxMana(). Otherwise it adds the heal, clamps it to that cap,
 * charges the mana cost and plays a short animation at the caster.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HealSpell extends Spell {
	
	private int healAmount;
	
	/**
	 * @param level level of the spell
	 */
	public HealSpell(int level){
		super(level, MathUtil.remapInt(level, 1, 3, 5, 5), 
				MathUtil.remapInt(level, 1, 5, 5, 8));
		// Level 3 heals 6 points; readState recomputes this from the loaded level because
		// writeState stores no field of its own.
		healAmount=level*2;
	}
	
	public final boolean isFree(){
		return false;
	}
	
	public final boolean doCast(){
		if(getCaster()==null){
			setMessage("Error: There is no charmer");
			return false;
		}
		Unit2 u = getCaster().getWorld();
		if(!canAfford(u)){
			setMessage("Not enought mana to cast the spell");
			return false;
		}
		
		if(u.getHealthStat().getValue()==u.getMaxMana()){
			setMessage("Вы уже здоровы");
			return false;
		}else{
			u.getHealthStat().add(healAmount);
			// Clamp example: value 18, cap 20 and heal 6 give 24, cut back to 20.
			if(u.getHealthStat().getValue()>u.getMaxMana())
				u.getHealthStat().setValue(u.getMaxMana());
			u.getManaStat().add(-getManaCost());
			Sprite2 s = new Sprite2("/genericSpell.png",26,26);
			s.setDelay(150);
			s.start(true);
			Mover cd2 = new Mover();
			cd2.setPosition(getCaster().getPosX(), 
				getCaster().getPosY());
			cd2.setSprite(s);
			cd2.setRemaining(3*250);
			getCaster().getMap().getHandler().addEffect(cd2);
			return true;
		}
	}

	public final String getName() {
		return "Исцеление";
	}

	public final int getSchool() {
		return 3;
	}

	public final void describe(MessageBox msg) {
		msg.addLine("Лечит заклинателя");
		msg.addLine("Лечит"+healAmount+"hp");
	}

	public final void prepare() {
	}

	protected final int getTargetType() {
		return 5;
	}
	
	/* (non-Javadoc)
	 * @see Spell#readState(java.io.DataInputStream)
	 */
	public final void readState(DataInputStream i)
			throws IOException {
		super.readState(i);
		healAmount=getLevel()*2;
	}
	
	/* (non-Javadoc)
	 * @see Spell#writeState(java.io.DataOutputStream)
	 */
	public final void writeState(DataOutputStream outStream) throws IOException {
		super.writeState(outStream);
	}
}
