/*
 * The player's unit owns a PlayerStatus that points back to it, plus an inventory, a
 * WearedItemsManager, a known-spells list and the deepest level entered. Combat queries read the
 * right-hand item from the WearedItemsManager and fall back to fixed values when it is empty. The
 * quest kill count is static, so every Player instance shares it.
 */
package zenbeDor.gameData.units;

import gameEngine.FastMath;

import zenbeDor.gameData.dungeon.cellBorders.Door;
import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.WearedItemsManager;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.spells.KnownSpellsList;

public class Player extends Unit {
	private Inventory inventory = new Inventory();
	private WearedItemsManager wearedItemsManager;
	private boolean killed = false;
	private int maxLevelEntered = 1;
	private int[] portalData;
	private KnownSpellsList knownSpells = new KnownSpellsList();
	private static int monstersToKillOnQuest = 0;
	
	
	/**
	 * The status is assigned before the WearedItemsManager is built from this player, so the
	 * status already exists when the manager is created. Play starts with 50 experience and 20
	 * gold.
	 */
	public Player() {
		PlayerStatus pStatus = new PlayerStatus(this);
		status = pStatus;
		pStatus.setName("Player");
		pStatus.initValues();
		pStatus.setExperience(50);
		pStatus.setGold(20);
		wearedItemsManager = new WearedItemsManager(this);
	}

	/**
	 * @return the portalData
	 */
	public int[] getPortalData() {
		// Returns the stored array itself, so changes a caller makes are seen by the player.
		return portalData;
	}
	
	

	/**
	 * True only when Door.hiddenDoorVisible is set and modified ingenuity reaches a threshold that
	 * FastMath.linearInterpolation derives from LevelManager's current level number.
	 */
	public boolean isHiddenDoorVisible() {
		if (Door.hiddenDoorVisible) {
			PlayerStatus ps = (PlayerStatus) status;
			int ingenuity = ps.getIngenuity().getValueAfterModification();
			int currentLevelNumber = LevelManager.getInstance()
					.getCurrentLevelNumber();
			int value = FastMath.linearInterpolation(currentLevelNumber, 2, 2,
					30, 15);
			if (ingenuity >= value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param portalData
	 *            the portalData to set
	 */
	public void setPortalData(int[] portalData) {
		this.portalData = portalData;
	}

	public int getSightDistance() {
		return 2;
	}

	public void killUnit() {
		super.killUnit();
		killed = true;
	}

	public boolean isKilled() {
		return killed;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public WearedItemsManager getWearedItemsManager() {
		return wearedItemsManager;
	}

	/**
	 * Weapon damage is uniform between min and max inclusive: min 2 and max 5 give 2 + nextInt(4),
	 * so 2 to 5. Max must not be below min, or nextInt gets a non-positive bound and throws.
	 * Strength adds in integer steps, so strength 10 adds 3.
	 */
	public int getDamage() {
		int dmg = 1;
		Item rightHand = wearedItemsManager.getRightHand();
		if (rightHand != null) {
			dmg = rightHand.getMinDamage()
					+ FastMath.rand.nextInt(rightHand.getMaxDamage()
							- rightHand.getMinDamage() + 1);
		}
		PlayerStatus ps = (PlayerStatus) status;
		return dmg + ps.getStrength().getValueAfterModification() / 3;
	}

	/**
	 * attackedRegion is ignored, so every region gets the same sum.
	 */
	public int getArmorDefense(int attackedRegion) {
		return wearedItemsManager.getSumOfArmorDefense();
	}

	/**
	 * @return the maxLevelEntered
	 */
	public int getMaxLevelEntered() {
		return maxLevelEntered;
	}

	/**
	 * @param levelEntered
	 *            the level entered; kept only if higher than maxLevelEntered
	 */
	public void setMaxLevelEntered(int levelEntered) {
		if (this.maxLevelEntered < levelEntered)
			maxLevelEntered = levelEntered;
	}

	/**
	 * @return the knownSpells
	 */
	public KnownSpellsList getKnownSpells() {
		return knownSpells;
	}

	public int getLevel() {
		return status.getLevel();
	}

	public int getNonMagicAttackRestPoints() {
		if (wearedItemsManager.getRightHand() != null) {
			return wearedItemsManager.getRightHand().getRestTime();
		}
		return 0;
	}

	public int getStunChanceOnAttack() {
		if (wearedItemsManager.getRightHand() != null) {
			return wearedItemsManager.getRightHand().getStunChance();
		}
		return 0;
	}

	public int getStunDuration() {
		if (wearedItemsManager.getRightHand() != null) {
			return wearedItemsManager.getRightHand().getStunDuration();
		}
		return 0;
	}

	public static int getMonstersToKillOnQuest() {
		return monstersToKillOnQuest;
	}

	public static void setMonstersToKillOnQuest(int monstersToKillOnQuest) {
		Player.monstersToKillOnQuest = monstersToKillOnQuest;
	}
	
}
