/*
 * Base for spells that need a target. doCast sets a message and returns false when there is no
 * caster or too little mana; otherwise it opens a target selector whose events come back to this
 * spell.
 */
package unnamed;

/**
 * Casts a spell on another entity
 */
public abstract class CasterSpell extends Spell {
	
	public CasterSpell(int level, int mana, int time) {
		super(level, mana, time);
	}
	
	/* (non-Javadoc)
	 * @see unnamed.Spell#isFree()
	 */
	public final boolean isFree() {
		return true;
	}

	/* (non-Javadoc)
	 * @see unnamed.Spell#doCast()
	 */
    protected final boolean doCast() {
		if(getCaster()==null) {
			setMessage("Bug : No caster selected");
			return false;
		}

		if(!canAfford(getCaster().getWorld())){
			setMessage("Not enought mana to cast the spell");
			return false;
		}
		
		// show target selector
		TargetSelector select = new TargetSelector();
		TargetSelector.setRange(0);
		TargetSelector.setMessage("Spell");
		TargetSelector.eventHandler = this;
		ScreenNavigator.getInstance().push(select);
		return true;
	}

}
