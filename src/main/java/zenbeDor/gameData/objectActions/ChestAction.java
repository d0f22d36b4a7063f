/*
 * Runs when a unit enters a chest cell. For the player, a chest that needs a key opens
 * ChestMenuState for the cell. Otherwise the chest is emptied onto the floor: its decoration and
 * enter action are removed, one roll per item adds an item scaled to the unit's level, and the
 * chest id is recorded in the current LevelData. If trapped, the player's ingenuity is compared
 * with trapLevel, and a failed check hurts, poisons or burns them by trapType, with results
 * appended to the shared MessageObject message.
 */
package zenbeDor.gameData.objectActions;

import gameEngine.FastMath;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.MessageObject;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.ICellEnterAction;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.perTurnActions.FirePTA;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;
import zenbeDor.gameStates.inGameStates.ChestMenuState;

public class ChestAction implements ICellEnterAction
{
    private boolean needKey = true;
    private boolean trapped = false;
    private int trapType = 0;
    /**
     * Trap type codes compared with trapType in onEnter.
     */
    public static int NORMAL = 0;
    public static int POISON = 1;
    public static int MAGIC = 2;

    /**
     * Threshold the player's ingenuity must strictly exceed to avoid the trap; with the default 1,
     * ingenuity 2 or more is enough.
     */
    private int trapLevel = 1;

    /**
     * Identifies this chest in the level's list of opened chests.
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

    public int getTrapLevel()
    {
        return trapLevel;
    }

    public void setTrapLevel(int trapLevel)
    {
        this.trapLevel = trapLevel;
    }

    public int getTrapType()
    {
        return trapType;
    }

    public void setTrapType(int trapType)
    {
        this.trapType = trapType;
    }

    public boolean isTrapped()
    {
        return trapped;
    }

    public void setTrapped(boolean trapped)
    {
        this.trapped = trapped;
    }

    public boolean isNeedKey()
    {
        return needKey;
    }

    public void setNeedKey(boolean needKey)
    {
        this.needKey = needKey;
    }

    public void onEnter(Cell cell,Unit unit)
    {
        if(unit instanceof Player)
        {
            if(needKey)
            {
                StateManager.getInstance().pushState( new ChestMenuState(cell) );
            }
            else
            {
                // Clearing the decorator and enter action first makes the chest one-shot: entering
                // the cell again does nothing.
                cell.getCellDisplayStrategy().setPostDecorator(null);
                cell.setOnEnterAction(null);
                int numOfItems = FastMath.randomBetween(1,5);
                for(int i=0;i<numOfItems;i++)
                    if(FastMath.randomBetween(0,100)>90) //10% szansy na zloty przedmiot
                    {
                        // Wraps a level-appropriate item as magical; only if it really came out
                        // magical is it marked unidentified.
                        Item item = ItemFactory.makeMagicalItem(ItemFactory.getItem(unit.getLevel()));
                        if(item.isMagical())
                            item.setIdentified(false);
                        cell.addItem( item );
                    }
                    else
                        cell.addItem( ItemFactory.getItem(unit.getLevel()));

                //Dodajemy id chesta do listy tego ze juz zostal sforsowany
                LevelData currentLevelData = LevelManager.getInstance().getCurrentLevelData();
                Vector numberOfNormalChestsOpenedIDs = currentLevelData.getNumberOfNormalChestsOpenedIDs();
                // Boxed as Integer because Vector stores objects.
                numberOfNormalChestsOpenedIDs.addElement(new Integer(id));

                //Pulapka
                if(trapped)
                {
                    MessageState message = MessageObject.getMessage();
                    PlayerStatus status =(PlayerStatus)unit.getStatus();
                    // The shared message may not exist yet, so it is created on demand before any
                    // text is added.
                    if (message == null)
                    {
                        MessageObject.createMessage();
                        message = MessageObject.getMessage();
                    }

                    // Strict comparison: with trapLevel 3, ingenuity 3 triggers the trap and 4
                    // avoids it.
                    if(trapLevel < status.getIngenuity().getValueAfterModification())
                    {
                        //udalo nam sie wykryc i uniknac pulapki
                        message.addText("Chest has a trap("+trapLevel+")!",0xff0000);
                        message.addText("Your ingenuity saved you from harm.",0x00ff00);

                    }
                    else
                    {
                        if(trapType == NORMAL)
                        {
                            // A normal trap deals its rolled damage to hit points at once.
                            int dmg = FastMath.randomBetween(2,5);
                            message.addText("Chest has a trap("+trapLevel+")!",0xff0000);
                            message.addText("Trap makes "+dmg+" dmg to you.",0xff0000);
                            status.getHitPoints().deltaValue(-dmg);
                        }
                        else
                        if(trapType == POISON)
                        {
                            int dmg = FastMath.randomBetween(2,5);
                            int duration = FastMath.randomBetween(2,5);
                            message.addText("Chest has a poison trap("+trapLevel+")!",0xff0000);
                            message.addText("You were poisoned.",0xff0000);

                            // Poison and fire deal no damage here; they attach a per-turn action
                            // carrying the rolled damage and duration.
                            PoisonPTA pta = new PoisonPTA(unit,dmg,duration,null);
                            unit.addPerTurnAction(pta);
                        }
                        else
                        if(trapType == MAGIC)
                        {
                            int dmg = FastMath.randomBetween(2,5);
                            int duration = FastMath.randomBetween(2,5);
                            message.addText("Chest has a fire trap("+trapLevel+")!",0xff0000);
                            message.addText("You were set on fire.",0xff0000);

                            FirePTA pta = new FirePTA(unit,dmg,duration,null);
                            unit.addPerTurnAction(pta);
                        }
                        // Checked after every trap branch; the unit is killed once hit points are
                        // zero or below.
                        if(status.getHitPoints().getValue()<=0)
                        {
                            unit.killUnit();
                            message.addText(status.getName()+" was killed",0xff0000);
                        }
                    }

                }
            }
        }
    }
}
