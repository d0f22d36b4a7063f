/*
 * Refills the player's hit and mana points to their maxima once, the first time they step on the
 * shrine while missing either. Using it sets isUsed, switches the cell to the used-shrine
 * decoration and records the id in the current LevelData's used-shrines list.
 */
package zenbeDor.gameData.objectActions;

import java.util.Vector;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.ICellEnterAction;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.Unit;

public class ShrineAction implements ICellEnterAction
{
    /**
     * Per-instance flag; once true, onEnter ignores every unit.
     */
    private boolean isUsed = false;
    private int id;
    private DisplayStrategy usedShrineDisplayStrategy;

    public ShrineAction(DisplayStrategy usedShrineDisplayStrategy,int id)
    {
        this.usedShrineDisplayStrategy = usedShrineDisplayStrategy;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public void onEnter(Cell cell,Unit unit)
    {
        if(isUsed==false)
            if(unit instanceof Player)
            {
                PlayerStatus s = (PlayerStatus)unit.getStatus();
                // A player at 20/20 HP and 10/10 mana leaves the shrine unused; 19/20 HP triggers
                // a full refill of both.
                if(s.getHitPoints().getValueAfterModification() != s.getMaxHitPoints() || s.getManaPoints().getValueAfterModification() != s.getMaxManaPoints())
                {
                    //jak jest cokolwiek do uleczenia to daj mu przezyc swiete miejsce
                    s.getHitPoints().setValue(s.getMaxHitPoints());
                    s.getManaPoints().setValue(s.getMaxManaPoints());
                    isUsed = true;
                    cell.getCellDisplayStrategy().setPostDecorator(usedShrineDisplayStrategy);

                    //Dodajemy id kapliczki do listy tych ktore juz zostaly uzyte
                    LevelData currentLevelData = LevelManager.getInstance().getCurrentLevelData();
                    Vector usedShrinesIDs = currentLevelData.getUsedShrinesIDs();
                    usedShrinesIDs.addElement(new Integer(id));

                }
            }
    }
}
