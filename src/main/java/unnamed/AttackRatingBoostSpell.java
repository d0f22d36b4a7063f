/*
 * Defines a self-targeted spell that attaches a BoostEffect to its caster, with the effect's value
 * and duration derived only from the spell level. cast checks the caster and mana, adds the
 * effect, deducts the cost from the caster's creature mana and plays an animation on the map's
 * effect layer. save writes only the superclass data, so load recomputes the boost fields from the
 * restored level.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AttackRatingBoostSpell extends Spell2
{
	// instance variables
	private int boostValue;
	private int boostDuration;
	
	public AttackRatingBoostSpell(int level)
	{
		super(level, Dice.rollScaled(level, 1, 1, 5, 2), Dice.rollScaled(level, 1, 5, 5, 10));
		
		boostValue = level;
		// Duration grows by 1.5 per level and is truncated: level 3 gives 1 + (int) 4.5 = 5, level
		// 4 gives 1 + 6 = 7.
		boostDuration = 1 + (int) (level * 1.5f);
	}
	
	public final boolean isTargeted()
	{
		return false;
	}
	
	public final void onLearned()
	{
		
	}
	
	public final String getName()
	{
		return "Attack Rating Boost";
	}
	
	public final void describe(MessageBox msgBox)
	{
		msgBox.addLine("Boosts attack rating of the caster.");
		msgBox.addLine("Boost value : +"+boostValue);
		msgBox.addLine("Boost duration : "+boostDuration);
	}
	
	public final int getManaCost()
	{
		return 2;
	}
	
	protected final boolean cast()
	{
		// check for error
		if (getCaster() == null)
		{
			this.showMessage("Bug : No caster selected");
			return false;
		}
		
		// caster's creature
		Creature cr = getCaster().getCreature();

		// check mana
		if (hasEnoughMana(cr) == false)
		{
			showMessage("Not enought mana to cast the spell");
			return false;
		}
		
		// target & cast
		BoostEffect boost = new BoostEffect(getCaster(), boostValue, boostDuration);
		// Either failed check above returns false before the effect is added or any mana is spent.
		getCaster().addEffect(boost);
		
		// transfer points
		cr.getMana().adjust(-getCost());
		
		// animate spell				
		Icon genSpell = new Icon("/genericSpell.png", 26, 26);
		genSpell.setAlpha(150);
		genSpell.setSmooth(true);

		Animation spellAnim = new Animation();
		spellAnim.setPosition(getCaster().getX(), getCaster().getY());
		spellAnim.setIcon(genSpell);
		spellAnim.setDelay(750);
		getCaster().getMap().getEffectLayer().attach(spellAnim);
		
		return true;
	}
	
	protected final int getTargetType()
	{
		return 1;
	}
	
	public final void load (DataInputStream in) throws IOException
	{
		super.load(in);
		
		// regenerate
		boostValue = getLevel();
		// Must use the same formulas as the constructor, or a loaded spell will differ from a
		// freshly created one of the same level.
		boostDuration = 1 + (int) (getLevel() * 1.5f);
	}
	
	public final void save(DataOutputStream out) throws IOException
	{
		super.save(out);
	}
}
