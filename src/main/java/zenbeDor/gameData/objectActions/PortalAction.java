/*
 * Offers the player a Yes/No teleport prompt on entering a portal cell and suspends units until
 * doResponse answers. On Yes, the stored direction goes to LevelDataStorage.playerPlacement, the
 * current level is popped and the target level and region are pushed on LevelManager; for
 * directions 2, 3 and -3 the player's position, level and region are first saved as portal data.
 * Units are resumed whatever the answer.
 */
package zenbeDor.gameData.objectActions;

import gameEngine.state.IResponseListener;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.ICellEnterAction;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

public class PortalAction implements ICellEnterAction,IResponseListener
{
    private int level;
    private int region;
    private int direction;

    public PortalAction(int level,int region,int direction)
    {
        this.level = level;
        this.region = region;
        this.direction = direction;
    }

    public void onEnter(Cell cell,Unit unit)
    {
        if(unit instanceof Player)
        {
            OptionState option = new OptionState("Teleport","Yes","No");
            option.addText("Do you want to use this portal?");
            option.setResponseListener(this);
            StateManager.getInstance().pushState(option);
            UnitsManager.getInsance().setSuspendUnits(true);
        }
    }

    public void doResponse(String name,boolean yes)
    {
        if(yes)
        {
            LevelDataStorage.playerPlacement = direction;
            if(direction == 2 || direction==3 || direction==-3)
            {//zapamietujemy pozycje gracza przed teleportem
                // Layout is x, y, level number, region number, with x and y truncated to int; this
                // must run before popLevel, while the current level numbers still describe the
                // level being left.
                int[] pos = new int[4];
                pos[0] = (int)UnitsManager.getInsance().getPlayerUnit().getX();
                pos[1] = (int)UnitsManager.getInsance().getPlayerUnit().getY();
                pos[2] = LevelManager.getInstance().getCurrentLevelNumber();
                pos[3] = LevelManager.getInstance().getCurrentLevelRegionNumber();
                UnitsManager.getInsance().getPlayerUnit().setPortalData(pos);
            }
            LevelManager.getInstance().popLevel();//Zdejmujemy poziom na ktorym byl playr
            LevelManager.getInstance().pushLevel(level,region);//Dajemy poziom (region) na ktory ma go przeniesc
        }
        UnitsManager.getInsance().setSuspendUnits(false);
    }
}
