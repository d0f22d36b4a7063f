/*
 * A monster whose death adds a larger drop to Monster's normal death handling. After
 * super.killUnit() runs, it places one or two magical items on its cell. A coin flip makes each
 * one either a weapon or armor at the monster's level.
 */
package zenbeDor.gameData.units;

import gameEngine.FastMath;

import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.items.ItemFactory;

public class BossMonster extends Monster
{
    private short bossID=0;
    
    public BossMonster()
    {
        super();
        getStatus().setName("Boss Monster");
    }
    
    public short getBossID()
    {
        return bossID;
    }
    
    public void setBossID(short bossID)
    {
        this.bossID = bossID;
    }
    
    public void killUnit()
    {
        super.killUnit();
        
        // generates items
        Cell unitsCell = getUnitsCell();
        // nextInt(2) yields 0 or 1, so num is 1 or 2.
        int num = 1 + FastMath.rand.nextInt(2);
        for(int i=0; i< num; i++)
        {
            if(FastMath.rand.nextBoolean())
                unitsCell.addItem(ItemFactory.makeMagicalItem(ItemFactory.getWeapon(status.getLevel())));
            else
                unitsCell.addItem(ItemFactory.makeMagicalItem(ItemFactory.getArmor(status.getLevel())));
        }
    }
    
    
}
