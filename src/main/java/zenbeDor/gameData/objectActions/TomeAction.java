/*
 * Offers the player a one-time challenge of harder fights when they step on a tome cell. onEnter
 * remembers the cell, pushes a Yes/No OptionState with this object as listener and suspends units.
 * doResponse resumes them and, on Yes, marks the tome used, swaps the cell's decoration, adds a
 * KillMonstersQuest unless one with the same title is set, adds an entry to the level's used-books
 * list and sets the player's monsters-to-kill count to 3.
 */
package zenbeDor.gameData.objectActions;

import gameEngine.state.IResponseListener;
import gameEngine.state.OptionState;
import gameEngine.state.StateManager;

import java.util.Vector;

import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.ICellEnterAction;
import zenbeDor.gameData.levelUtils.LevelData;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.quests.KillMonstersQuest;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

public class TomeAction implements ICellEnterAction,IResponseListener
{
    /**
     * Saved in onEnter because doResponse gets no cell, so doResponse depends on onEnter having
     * run first.
     */
    private Cell tomeCell;
    private boolean isUsed = false;
    private int id;
    private DisplayStrategy usedTomeDisplayStrategy;

    public TomeAction(DisplayStrategy usedTomeDisplayStrategy,int id)
    {
        this.usedTomeDisplayStrategy = usedTomeDisplayStrategy;
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public void onEnter(Cell cell,Unit unit)
    {
        // isUsed is set only on Yes, so a refused tome asks again on the next visit.
        if(isUsed==false)
            if(unit instanceof Player)
            {
                //Dialog z pytaniem czy gracz przyjmuje test autora labiryntu
                OptionState option = new OptionState("Quest Tome","Yes","No");
                option.addText("The author of the labirynth wants to put you on a test. Next 3 fights will be harder, but you will get more xp from them. Do you agree?");
                option.setResponseListener(this);
                StateManager.getInstance().pushState(option);
                UnitsManager.getInsance().setSuspendUnits(true);
                tomeCell = cell;
            }
    }

    public void doResponse(String name,boolean yes)
    {
        if(yes)
        {
            isUsed = true;
            tomeCell.getCellDisplayStrategy().setPostDecorator(usedTomeDisplayStrategy);

            //Jesli nie ma jeszcze takiego questa dodaj go
            QuestList quests = QuestList.getInstance();
            // The title is built from the current count, read before that count is reset to 3
            // below.
            if(!quests.isSet("Kill "+Player.getMonstersToKillOnQuest()+" monsters"))
                quests.addQuest(new KillMonstersQuest());
            //Dodajemy wpis do listy uzytych ksiag na levelu
            LevelData currentLevelData = LevelManager.getInstance().getCurrentLevelData();
            Vector usedBooksIDs = currentLevelData.getUsedBooksIDs();
            usedBooksIDs.addElement(new Integer(1));

            //Uruchom zadanie - gracz przyjal je
            Player.setMonstersToKillOnQuest(3);
        }
        UnitsManager.getInsance().setSuspendUnits(false);
    }
}
