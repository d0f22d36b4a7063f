/*
 * A unit whose combat stats are kept either in its own fields or in a MonsterStatus, with flags
 * that other code reads for ranged attacks, magic attacks, healing and stuns. Damage is rolled
 * between damageMin and damageMax, and defense does not depend on the attacked region. On death,
 * killUnit runs the base Unit death first. It may then drop an item and, depending on game
 * difficulty, gold. Last, it records the monster's id in the current level's killed list unless
 * the monster is a unique quest monster.
 */
package zenbeDor.gameData.units;

import gameEngine.FastMath;

import java.util.Vector;

import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelUtils.LevelManager;

public class Monster extends Unit
{
    /**
     * Both bounds default to 1, so getDamage rolls between 1 and 1 until they are set.
     */
    private int damageMin = 1;
    private int damageMax = 1;
    private int defense = 0;
    
    /**
     * Compared against a roll of 0..99 in killUnit().
     */
    private int itemDropFrequency = 10;//default to 10% (given as percents)
    
    private boolean uniqueQuestMonster=false;
    
    private int nonMagicalAttackRestPoints=0;
    
    private int stunChance=0;
    private int stunDuration=0;
    
    private boolean hasDistanceWeapon = false;
    
    private boolean attackWithMagic=false;
    
    private boolean healWithMagic = false;
    
    public boolean isUniqueQuestMonster()
    {
        return uniqueQuestMonster;
    }
    
    public void setUniqueQuestMonster(boolean uniqueQuestMonster)
    {
        this.uniqueQuestMonster = uniqueQuestMonster;
    }
    
    public int getLevel()
    {
        return status.getLevel();
    }
    
    public void setLevel(int level)
    {
        status.setLevel(level);
    }
    
    /**
     * Puts a MonsterStatus in place of the status; the casts in setAttackRating, setDefenseRating,
     * setMaxHitPoints and setMaxManaPoints rely on this.
     */
    public Monster()
    {
        status = new MonsterStatus();
        status.setName("Monster");
    }
    
    public int getDamage()
    {
        return FastMath.randomBetween(damageMin, damageMax);
    }
    
    /**
     * The attacked region is ignored, so every hit meets the same flat defense.
     */
    public int getArmorDefense(int attackedRegion)
    {
        return defense;
    }
    
    public void setDamageMax(int maxDamage)
    {
        this.damageMax = maxDamage;
    }
    
    public void setDamageMin(int minDamage)
    {
        this.damageMin = minDamage;
    }
    
    public void setDefense(int defence)
    {
        this.defense = defence;
    }
    
    public void setAttackRating(int value)
    {
        ((MonsterStatus) status).setAttackRating(value);
    }
    
    public void setDefenseRating(int value)
    {
        ((MonsterStatus) status).setDefenseRating(value);
    }
    
    /**
     * Current hit points are also set to the new maximum, so the monster starts at full health.
     */
    public void setMaxHitPoints(int value)
    {
        ((MonsterStatus) status).setMaxHitPoints(value);
        ((MonsterStatus) status).getHitPoints().setValue(value);
    }
    
    /**
     * Current mana is filled to the new maximum as well.
     */
    public void setMaxManaPoints(int value)
    {
        ((MonsterStatus) status).setMaxManaPoints(value);
        ((MonsterStatus) status).getManaPoints().setValue(value);
    }
    
    public void setItemDropFrequency(int itemDropFrequency)
    {
        this.itemDropFrequency = itemDropFrequency;
    }
    
    public void killUnit()
    {
        super.killUnit();
        //generates items
        int chance=FastMath.rand.nextInt(100);
        if(chance<itemDropFrequency)
        {
            Cell unitsCell = getUnitsCell();
            unitsCell.addItem(ItemFactory.getItem(status.getLevel()));
        }
        
        
        // Gold can drop only at difficulty 0 or 2, with a 30% chance at 0 and a 50% chance at 2.
        if(StaticGameData.GameDifficulty==0||
           StaticGameData.GameDifficulty==2)
        {
            //also drop gold
            int threshold=30;
            chance=FastMath.rand.nextInt(100);
            if(StaticGameData.GameDifficulty==2)
            {
                threshold=50;
            }
            if(chance<threshold)
            {
                Cell unitsCell = getUnitsCell();
                // The gold amount is drawn between g-5 and g, where g is the current level number
                // plus 5 on difficulty 2, and it is raised to 2 if lower. Example: level 3 at
                // difficulty 0 draws between -2 and 3, and any result below 2 becomes 2.
                int g=LevelManager.getInstance().getCurrentLevelNumber();
                if(StaticGameData.GameDifficulty==2)
                    g+=5;
                g=FastMath.randomBetween(g-5,g);
                if(g<2)
                    g=2;
                unitsCell.addItem(ItemFactory.getGold(g));
            }
        }
        
        if(!uniqueQuestMonster)
        {
            Vector idOfKilledMonsters=LevelManager.getInstance().getCurrentLevelData().getIdOfKilledMonsters();
            // The id is boxed into an Integer because the list is a raw Vector.
            idOfKilledMonsters.addElement(new Integer(id));
        }
    }
    
    
    /**
     * This id is added to the level's killed-monster list when the monster dies.
     */
    private int id;

    
    public int getId()
    {
        return id;
    }

    
    public void setId(int id)
    {
        this.id = id;
    }
    
    //the monster height type
    private int heightType = 0;

    
    public int getHeightType()
    {
        return heightType;
    }

    
    public void setHeightType(int heightType)
    {
        this.heightType = heightType;
    }

    public void setNonMagicalAttackRestPoints(int nonMagicalAttackRestPoints)
    {
        this.nonMagicalAttackRestPoints = nonMagicalAttackRestPoints;
    }
    
    public int getNonMagicAttackRestPoints()
    {
        return nonMagicalAttackRestPoints;
    }
    
    /**
     * Set the percentage chance that will stun the player
     */
    public void setStunChance(int stunChance)
    {
        this.stunChance=stunChance;
    }
    
    /**
     * Set the stun duration
     */
    public void setStunDuration(int stunDuration)
    {
        this.stunDuration=stunDuration;
    }
    
    /**
     * Get the percentage chance that will stun the player
     */
    public int getStunChanceOnAttack()
    {
        return stunChance;
    }
    
    /**
     * Get the stun duration
     */
    public int getStunDuration()
    {
        return stunDuration;
    }
    
    public void setHasDistanceWeapon(boolean hasDistanceWeapon)
    {
        this.hasDistanceWeapon=hasDistanceWeapon;
    }
    
    public boolean hasDistanceWeapon()
    {
        return this.hasDistanceWeapon;
    }
    
    public boolean isAttackWithMagic()
    {
        return attackWithMagic;
    }
    
    public void setAttackWithMagic(boolean attackWithMagic)
    {
        this.attackWithMagic=attackWithMagic;
    }
    
    public boolean isHealWithMagic()
    {
        return healWithMagic;
    }

    
    public void setHealWithMagic(boolean healWithMagic)
    {
        this.healWithMagic = healWithMagic;
    }

    
    public int getDamageMax()
    {
        return damageMax;
    }

    
    public int getDamageMin()
    {
        return damageMin;
    }

    
    public int getItemDropFrequency()
    {
        return itemDropFrequency;
    }
    
    
}
