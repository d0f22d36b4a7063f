/*
 * A non-player unit holding a MonsterStatus with the given name and an optional action that
 * triggerAction runs. It reports fixed combat values (damage 1, armor 0, level 1, no stun); only
 * the attack rest points are stored and settable.
 */
package zenbeDor.gameData.units;

import zenbeDor.gameData.npcActions.INPCAction;

public class NPCUnit extends Unit {

	private INPCAction actionToTrigger;
	private int nonMagicalAttackRestPoints = 0;

	public NPCUnit(String name) {
		status = new MonsterStatus();
		status.setName(name);
	}

	public INPCAction getActionToTrigger() {
		return actionToTrigger;
	}

	public void setActionToTrigger(INPCAction actionToTrigger) {
		this.actionToTrigger = actionToTrigger;
	}

	/**
	 * Does nothing while no action is set.
	 */
	public void triggerAction() {
		if (actionToTrigger == null)
			return;
		actionToTrigger.execute();
	}

	public int getDamage() {
		return 1;
	}

	public int getArmorDefense(int attackedRegion) {
		return 0;
	}

	public int getLevel() {
		return 1;
	}

	public void setNonMagicalAttackRestPoints(int nonMagicalAttackRestPoints) {
		this.nonMagicalAttackRestPoints = nonMagicalAttackRestPoints;
	}

	public int getNonMagicAttackRestPoints() {
		return nonMagicalAttackRestPoints;
	}

	public int getStunChanceOnAttack() {
		return 0;
	}

	public int getStunDuration() {
		return 0;
	}

}
