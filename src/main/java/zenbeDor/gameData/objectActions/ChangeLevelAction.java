/*
 * Handles a player stepping onto a level-transition cell: onEnter shows a Yes/No OptionState and
 * suspends units, and doResponse, called back as that state's listener, does the move and resumes
 * units. The constructor picks the mode: an explicit level and region replace the current level on
 * the LevelManager stack, while the other two move to the next level (ascending, the default) or
 * to the previous one. Before each move a mode-specific value (0, -1 or 1) is written to
 * LevelDataStorage.playerPlacement.
 */
package zenbeDor.gameData.objectActions;

import gameEngine.state.IResponseListener;
import gameEngine.state.MessageState;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.Options;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.ICellEnterAction;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

public class ChangeLevelAction implements ICellEnterAction,IResponseListener
{
    private int levelNum;
    private int regionNum;
    /**
     * True when the target is relative (next or previous level); levelNum and regionNum then stay
     * 0 and are not read.
     */
    private boolean nextLevel;
    /**
     * Read only when nextLevel is true, to choose changeToNextLevel over changeToPreviousLevel.
     */
    private boolean ascending;

    public ChangeLevelAction(int levelNum,int regionNum) {
        this.levelNum = levelNum;
        this.regionNum = regionNum;
        this.nextLevel = false;
        ascending = true;
    }

    public ChangeLevelAction() {
        nextLevel = true;
        ascending = true;
    }

    public ChangeLevelAction(boolean ascending) {
        nextLevel = true;
        this.ascending = ascending;
    }

    public void onEnter(Cell cell,Unit unit)
    {
        // Non-player units cross the cell with no effect.
        if(unit instanceof Player)
        {
            OptionState option = new OptionState("GoDeeper","Yes","No");
            if(!nextLevel)
                option.addText("Do you want to go inside?");
            else
            {
                if(ascending)
                {
                    option.addText("Do you want to go down?");
                    option.addText("Next level depth: "+LevelManager.getInstance().getCurrentLevelNumber());
                }
                else
                {
                    option.addText("Do you want to go up?");
                }
            }
            // Registering this object as listener is what routes the Yes/No answer back into
            // doResponse.
            option.setResponseListener(this);
            StateManager.getInstance().pushState(option);
            // Units stay suspended until doResponse runs, which resumes them on every path,
            // including the No answer and the early return.
            UnitsManager.getInsance().setSuspendUnits(true);
        }
    }

    public void doResponse(String name,boolean yes)
    {
        if(yes)
        {
            if(!nextLevel)
            {
                LevelDataStorage.playerPlacement = 0;
                LevelManager.getInstance().popLevel();
                LevelManager.getInstance().pushLevel(levelNum,regionNum);
            }
            else
            {
                if(ascending)
                {
                    // Only going down from level 3 of region 2 is gated by Options.registered();
                    // when that fails, a message is pushed, units are resumed and the method
                    // returns without changing level.
                    if(LevelManager.getInstance().getCurrentLevelRegionNumber()==2 && LevelManager.getInstance().getCurrentLevelNumber()==3)
                    {//Warunek sprawdzajacy czy mogl wejsc na dol czyli czy to zarejestrowana wersja
                        Options opt = new Options();
                        if(!opt.registered())
                        {//Nie zarejestrowana wersja
                            MessageState ms = new MessageState();
                            ms.addText("What a pity that you are playing an unregistered version and your journey ends here... Buy the game at www.shop.example to unlock next levels.");
                            StateManager.getInstance().pushState(ms);
                            UnitsManager.getInsance().setSuspendUnits(false);
                            return;
                        }
                    }
                    LevelDataStorage.playerPlacement = -1;
                    LevelManager.getInstance().changeToNextLevel();
                }
                else
                {
                    LevelDataStorage.playerPlacement = 1;
                    LevelManager.getInstance().changeToPreviousLevel();
                }
            }
        }
        UnitsManager.getInsance().setSuspendUnits(false);
    }
}
