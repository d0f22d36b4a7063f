/*
 * Lets a monster cast a spell of a chosen kind on a target unit. onBegin accepts only a Monster
 * that attacks with magic, is in the target's dungeon model and stands on an unshadowed fog-of-war
 * cell, with a hit-point limit for healing. execute builds the spell at the caster's level and
 * checks mana. It then casts, adds the spell's rest time to the caster and subtracts its mana
 * cost.
 */
package zenbeDor.gameData.ai.actions;

import gameEngine.FastMath;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.spells.FireballSpell;
import zenbeDor.gameData.spells.FrozenballSpell;
import zenbeDor.gameData.spells.HealingSpell;
import zenbeDor.gameData.spells.KindlingSpell;
import zenbeDor.gameData.spells.PoisonSpell;
import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.Unit;

public class UseMagicAction implements IAction
{
	private Unit targetUnit;
	private int distance;
	/**
	 * Holds one of FIRE, COLD, POISON or HEALING.
	 */
	private int spellType = -1; 
	
	public static final int FIRE = 1, COLD = 2, POISON = 3, HEALING = 4;
	
	public UseMagicAction(Unit targetUnit, int distance, int type)
	{
		this.targetUnit = targetUnit;
		this.distance = distance;
		spellType = type;
	}
	public ReturnCode execute(Unit unit, float tpf)
	{
		Spell spell = null;
		if(spellType ==  FIRE)
		{
			// Fire picks fireball or kindling with equal chance on each execute.
			if(FastMath.rand.nextBoolean()) spell = new FireballSpell(unit.getLevel());
			else spell = new KindlingSpell(unit.getLevel());
		}
		else if(spellType ==  COLD)
			spell = new FrozenballSpell(unit.getLevel());
		else if(spellType ==  POISON)
			spell = new PoisonSpell(unit.getLevel());
		else if(spellType ==  HEALING)
		{
			// Healing has no target set and is cast without one.
			HealingSpell hs = new HealingSpell(unit.getLevel());
			hs.setCaster(unit);
			if(!hs.isEnoughMana(unit.getStatus())) return new ReturnCode(ReturnCode.FAILED);
			hs.castOnTarget();		
			unit.setRestPoints(unit.getRestPoints()+hs.getRestTimeAfterUse());
			unit.getStatus().getManaPoints().deltaValue(-hs.getManaNeeded());
			return new ReturnCode();
		}
		spell.setCaster(unit);
		spell.setTarget(targetUnit);
		// Without enough mana nothing is cast or charged, and FAILED is returned.
		if(!spell.isEnoughMana(unit.getStatus())) return new ReturnCode(ReturnCode.FAILED);
		spell.castOnTarget();		
		unit.setRestPoints(unit.getRestPoints()+spell.getRestTimeAfterUse());
		unit.getStatus().getManaPoints().deltaValue(-spell.getManaNeeded());
		return new ReturnCode();
	}

	public ReturnCode onBegin(Unit unit, float tpf)
	{
		ReturnCode rc = new ReturnCode(ReturnCode.FAILED);

		// Units that are not a Monster always get FAILED. For healing with max hit points 50, the
		// limit is 50 - 50*0.6 = 20, so 21 refuses and 20 allows.
		if(unit instanceof Monster)
		{
			//if monster cant use magic
			if(!((Monster)unit).isAttackWithMagic()) return rc;
			//heal only when hit points are at most 40% of max
			if(spellType == HEALING)
				if(unit.getStatus().getHitPoints().getValueAfterModification() > unit.getStatus().getMaxHitPoints()-unit.getStatus().getMaxHitPoints()*0.6f) return rc;
				
			if(unit.getDungeonModel() != targetUnit.getDungeonModel()) return rc;
			// The code stays FAILED unless the caster's own cell is unshadowed in the target
			// model's fog of war.
			if(targetUnit.getDungeonModel().getFogOfWar().getUnshadowedCell((int)unit.getX(), (int)unit.getY())) rc.setCode(ReturnCode.FINISHED);
		}
		return rc;
	}	
}
