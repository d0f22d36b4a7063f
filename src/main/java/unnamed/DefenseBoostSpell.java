/*
 * A self-cast spell that, when cast, attaches a StatusEffect to the caster, deducts the mana cost
 * and plays a looping icon animation at the caster's position. The boost value and duration come
 * only from the spell level. Only the parent class's data is persisted, and readFrom re-derives
 * both boost fields from the level, so its formula must stay the same as the constructor's.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Defense rating boost spell.
 * Increases defense rating of the caster
 */
public final class DefenseBoostSpell extends Spell2
{
	private int boostValue;
	private int boostDuration;

	public DefenseBoostSpell(int level)
	{
		super(level, Dice.rollBonus(level, 1, 1, 5, 2), Dice.rollBonus(level, 1, 5, 5, 10));
		this.boostValue = level;
		// Duration grows by 1.5 per level, truncated toward zero: level 3 gives 1 + (int) 4.5 = 5.
		this.boostDuration = 1 + (int) (level * 1.5f);
	}

	public final boolean requiresTarget()
	{
		return false;
	}

	@Override
	public final void onLearn()
	{
	}

	@Override
	public final String getName()
	{
		return "Defense Rating Boost";
	}

	@Override
	public final void describe(MessageBox messageBox)
	{
		messageBox.addLine("Boosts defense rating of the caster.");
		messageBox.addLine("Boost value : +" + boostValue);
		messageBox.addLine("Boost duration : " + boostDuration);
	}

	@Override
	public final int getSpellType()
	{
		return 2;
	}

	@Override
	protected final boolean cast()
	{
		// The caster is checked first because the mana check needs the caster's creature.
		if (getCaster() == null)
		{
			setError("Bug : No caster selected");
			return false;
		}

		Creature creature = getCaster().getCreature();
		if (canAfford(creature) == false)
		{
			setError("Not enought mana to cast the spell");
			return false;
		}

		// The effect is added only after both checks pass, so a failed cast leaves the caster's
		// effects and mana unchanged.
		StatusEffect effect = new StatusEffect(getCaster(), boostValue, boostDuration);
		getCaster().addEffect(effect);
		creature.getMana().adjust(-getManaCost());

		// The animation is only visual: a looping 26x26 icon with frame delay 150, shown for
		// duration 750 at the caster's position.
		Icon icon = new Icon("/genericSpell.png", 26, 26);
		icon.setFrameDelay(150);
		icon.setLooping(true);

		Animation animation = new Animation();
		animation.setPosition(getCaster().getX(), getCaster().getY());
		animation.setIcon(icon);
		animation.setDuration(750);
		getCaster().getWorld().getAnimationLayer().addAnimation(animation);
		return true;
	}

	@Override
	protected final int getMaxTargets()
	{
		return 2;
	}
	
	@Override
	public final void readFrom(DataInputStream dis) throws IOException
	{
		super.readFrom(dis);
		// The boost fields are not stored, so they are rebuilt from the loaded level with the same
		// formulas as the constructor.
		this.boostValue = getLevel();
		this.boostDuration = 1 + (int) (getLevel() * 1.5f);
	}

	@Override
	public final void writeTo(DataOutputStream stream) throws IOException
	{
		// Nothing beyond the parent's data is written, because the boost fields are derived from
		// the level on load.
		super.writeTo(stream);
	}

}
