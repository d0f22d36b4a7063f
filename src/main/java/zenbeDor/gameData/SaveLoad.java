/*
 * Saves the whole game state into one record of the "SM2Save" record store and restores it from
 * there. save writes a header of magic number and version 2, then difficulty, highest level
 * entered, optional portal data, per-turn actions, inventory, known spells, completed quests,
 * quest list, player status, level data and an optional speed spell. load reads the same sequence
 * and also accepts older records: a record without the magic number counts as version 0 and gets
 * hard difficulty, and the speed spell is read only above version 1. On failure, load switches to
 * the main menu and pushes a message over it, while save only pushes a message.
 */
package zenbeDor.gameData;

import gameEngine.Store;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.levelUtils.LevelDataStorage;
import zenbeDor.gameData.quests.CompletedQuestsManager;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.spells.AttackRatingBoostSpell;
import zenbeDor.gameData.spells.DefenseRatingBoostSpell;
import zenbeDor.gameData.spells.FireballSpell;
import zenbeDor.gameData.spells.FrozenballSpell;
import zenbeDor.gameData.spells.HealingSpell;
import zenbeDor.gameData.spells.KindlingSpell;
import zenbeDor.gameData.spells.KnownSpellsList;
import zenbeDor.gameData.spells.PoisonSpell;
import zenbeDor.gameData.spells.ProbeSpell;
import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameData.units.perTurnActions.AttackRatingChangePTA;
import zenbeDor.gameData.units.perTurnActions.DefenseRatingChangePTA;
import zenbeDor.gameData.units.perTurnActions.DexterityPTA;
import zenbeDor.gameData.units.perTurnActions.FirePTA;
import zenbeDor.gameData.units.perTurnActions.PerTurnAction;
import zenbeDor.gameData.units.perTurnActions.PoisonBonusWeaponPTA;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;
import zenbeDor.gameData.units.perTurnActions.StrengthPotionPTA;
import zenbeDor.gameData.units.perTurnActions.SwiftnessPTA;
import zenbeDor.gameStates.MainMenuState;

public class SaveLoad
{
    /**
     * When true, save skips the "Game saved!" confirmation. Error messages are still shown.
     */
    public static boolean debug = false;
    // return true on success loading
    public static boolean load()
    {
        // The result stays true unless a failure branch clears it. The caller uses it to know
        // whether game state was restored.
        boolean ret = true;
        if (Store.openRecordStore("SM2Save", true))
        {
            if (Store.getNumRecords() == 0)
            {
                MessageState m = new MessageState();
                m.setAlign(2);                        
                m.addText("No saved game to load from.");
                // The state is changed to the main menu first and the message is pushed after, so
                // the message sits on top of the menu.
                StateManager.getInstance().changeState(new MainMenuState());
                StateManager.getInstance().pushState(m);
                ret = false;
            }
            else
            {
                DataInputStream loadStream = Store.loadRecord(1);
                if (loadStream == null)
                {
                    MessageState m = new MessageState();
                    m.setAlign(0);
                    m.addText(Store.getErrorString());
                    StateManager.getInstance().changeState(new MainMenuState());
                    StateManager.getInstance().pushState(m);
                    // The store is closed here because the early return skips the close at the end
                    // of the method.
                    Store.closeRecordStore();
                    return false;
                }
                try
                {
                    // load here
                    loadStream.mark(4);
                    // there was no magic number and save version in first versions
                    int magicNumber = loadStream.readInt();
                    int saveVersion = 0;
                    // If the first int is the magic number, the next int is the save version.
                    // Otherwise reset rewinds the stream to the mark, so those four bytes are read
                    // again below as the highest level entered. Example: an old record that starts
                    // with level 3 reads 3, which does not match, so the stream is rewound and the
                    // version stays 0.
                    if (magicNumber == 19840701)
                    {
                        // magic number present
                        saveVersion = loadStream.readInt();
                    }
                    else
                    {
                        // no magic number
                        loadStream.reset();
                    }
                    // unversioned saves do not contain difficulty
                    if (saveVersion == 0)
                    {
                        StaticGameData.GameDifficulty = StaticGameData.DIFFICULTY_HARD;
                    }
                    else
                    {
                        // Difficulty is stored as a short, matching the writeShort in save.
                        StaticGameData.GameDifficulty = loadStream.readShort();
                    }
                    
                    Player player = UnitsManager.getInsance().getPlayerUnit();
                    player.setMaxLevelEntered(loadStream.readInt());
                    // A true flag is followed by exactly four ints. save writes false instead when
                    // the player has no portal data.
                    boolean portal = loadStream.readBoolean();
                    if (portal)
                    {
                        int[] portalData = new int[4];
                        portalData[0] = loadStream.readInt();
                        portalData[1] = loadStream.readInt();
                        portalData[2] = loadStream.readInt();
                        portalData[3] = loadStream.readInt();
                        player.setPortalData(portalData);
                    }
                    // A count comes first, then one entry per action. Each entry starts with a
                    // type int that picks the class to build.
                    int num = loadStream.readInt();
                    for (int i=0;i<num;i++)
                    {
                        int type = loadStream.readInt();
                        PerTurnAction action = null;
                        if (type == 1)
                        {
                            action = new AttackRatingChangePTA(player, 1, 1);
                        }
                        else if (type == 2)
                        {
                            action = new DefenseRatingChangePTA(player, 1, 1);
                        }
                        else if (type == 3)
                        {
                            action = new DexterityPTA(player, 1, 1);
                        }
                        else if (type == 4)
                        {
                            action = new FirePTA(player, 1, 1, null);
                        }
                        else if (type == 5)
                        {
                            action = new PoisonBonusWeaponPTA(player, 1, 1);
                        }
                        else if (type == 6)
                        {
                            action = new PoisonPTA(player, 1, 1, null);
                        }
                        else if (type == 7)
                        {
                            action = new StrengthPotionPTA(player, 1, 1);
                        }
                        else if (type == 8)
                        {
                            action = new SwiftnessPTA(player, 1, 1);
                        }
                        // The object is built with fixed constructor arguments, and its own load
                        // then reads the rest of the entry from the stream.
                        action.load(loadStream);                        
                        player.addPerTurnAction(action);
                    }
                    // load inventory, then wear again the items marked as worn
                    player.getInventory().load(loadStream);
                    // Items marked as worn are first collected from every inventory slot, then
                    // worn in a second pass through the worn-items manager.
                    Vector temp = new Vector();
                    for (int i=0;i<player.getInventory().getNumberOfItemSlots();i++)
                    {
                        Item item = player.getInventory().getItemSlot(i).getItem();
                        if (item.isWeared())
                        {
                            temp.addElement(item);
                        }
                    }
                    for (int i=0;i<temp.size();i++)
                    {
                        player.getWearedItemsManager().wear((Item)temp.elementAt(i));
                    }
                    temp.removeAllElements();
                    
                    num = loadStream.readInt();
                    KnownSpellsList knownSpells = player.getKnownSpells();
                    // Clearing first makes the loaded spells replace any already known ones
                    // instead of adding to them.
                    knownSpells.clear();
                    for (int i=0;i<num;i++)
                    {
                        Spell spell = loadSpell(loadStream);
                        knownSpells.addSpell(spell, player);
                    }
                    // These four blocks must be read in the same order save writes them: completed
                    // quests, quest list, player status, level data.
                    CompletedQuestsManager.getInstance().load(loadStream);
                    QuestList.getInstance().load(loadStream);
                    player.getStatus().load(loadStream);
                    LevelDataStorage.load(loadStream);         
                    // Only version 2 and later records end with the speed-spell flag. save always
                    // writes version 2, so new saves include it.
                    if (saveVersion>1)
                    {
                        if (loadStream.readBoolean())
                        {
                            Spell spell = loadSpell(loadStream);
                            // The caster is set explicitly here, whereas known spells get the
                            // player through addSpell.
                            spell.setCaster(player);
                            player.getKnownSpells().setSpeedSpell(spell);
                        }
                    }
                    

                    loadStream.close();
                }
                catch (IOException ex)
                {
                    // Any IOException, including running out of data on a short or damaged record,
                    // ends the load. The user returns to the main menu with the exception text
                    // shown.
                    MessageState m = new MessageState();
                    m.setAlign(0);
                    m.addText(ex.getMessage());
                    StateManager.getInstance().changeState(new MainMenuState());
                    StateManager.getInstance().pushState(m);
                    ret = false;
                } 
            }
        }
        else 
        {
            if (Store.isError())
            {
                MessageState m = new MessageState();
                m.setAlign(0);
                m.addText(Store.getErrorString());
                StateManager.getInstance().changeState(new MainMenuState());
                StateManager.getInstance().pushState(m);     
                ret = false;
            }
        }
        // The store is closed on every path except the early return above, which closes it itself.
        Store.closeRecordStore();
        return ret;
    }
    /**
     * Reads a type int, builds the matching spell (1 attack boost to 8 probe) with argument 1, and
     * then lets that spell's load read its own fields. It serves both the known-spell list and the
     * speed spell.
     */
    private static Spell loadSpell(DataInputStream loadStream) throws IOException
    {
        int type = loadStream.readInt();
        Spell spell = null;
        if (type == 1)
        {
            spell = new AttackRatingBoostSpell(1);
        }
        else if (type == 2)
        {
            spell = new DefenseRatingBoostSpell(1);
        }
        else if (type == 3)
        {
            spell = new FireballSpell(1);
        }
        else if (type == 4)
        {
            spell = new FrozenballSpell(1);
        }
        else if (type == 5)
        {
            spell = new HealingSpell(1);   
        }
        else if (type == 6)
        {
            spell = new KindlingSpell(1);
        }
        else if (type == 7)
        {
            spell = new PoisonSpell(1);
        }
        else if (type == 8)
        {
            spell = new ProbeSpell(1);
        }
        spell.load(loadStream);
        return spell;
    }
    /**
     * The whole record is built in memory and written in one add or update, so an exception while
     * serializing leaves the stored record unchanged.
     */
    public static void save()
    {        
        if (Store.openRecordStore("SM2Save", true))
        {
            try
            {
                ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
                DataOutputStream saveStream = new DataOutputStream(strmBytes);
                Player player = UnitsManager.getInsance().getPlayerUnit();
                // save here               
                saveStream.writeInt(19840701);
                // version
                saveStream.writeInt(2);
                // Written as a short because load reads it back with readShort, and only for
                // version 1 and later.
                saveStream.writeShort(StaticGameData.GameDifficulty);
                
                saveStream.writeInt(player.getMaxLevelEntered());
                int[] portalData = player.getPortalData();
                // The boolean tells load whether four portal ints follow.
                if (portalData == null)
                {
                    saveStream.writeBoolean(false);
                }
                else
                {
                    saveStream.writeBoolean(true);
                    saveStream.writeInt(portalData[0]);
                    saveStream.writeInt(portalData[1]);
                    saveStream.writeInt(portalData[2]);
                    saveStream.writeInt(portalData[3]);
                }
                Vector actions = player.getPerTurnActions();
                // The action count comes before the entries, and load uses it as its loop bound.
                saveStream.writeInt(actions.size());
                for (int i=0;i<actions.size();i++)
                {
                    PerTurnAction action = (PerTurnAction)actions.elementAt(i);
                    action.save(saveStream);
                }
                player.getInventory().save(saveStream);
                KnownSpellsList knownSpells = player.getKnownSpells();             
                // The spell count is written first so load knows how many spells to read.
                saveStream.writeInt(knownSpells.numberOfSpells());
                for (int i=0;i<knownSpells.numberOfSpells();i++)
                {
                    Spell spell = knownSpells.getSpell(i);
                    spell.save(saveStream);
                }
                // These four blocks follow the order load expects: completed quests, quest list,
                // player status, level data.
                CompletedQuestsManager.getInstance().save(saveStream);
                QuestList.getInstance().save(saveStream);                
                player.getStatus().save(saveStream);                
                LevelDataStorage.save(saveStream);
                // The speed spell goes last, behind a presence flag. load reads it only for
                // versions above 1.
                Spell speedSpell = player.getKnownSpells().getSpeedSpell();
                if (speedSpell != null)
                {
                    saveStream.writeBoolean(true);
                    speedSpell.save(saveStream);
                }
                else
                {
                    saveStream.writeBoolean(false);
                }
                // The first save adds the record; later saves overwrite record 1, which load
                // reads.
                if (Store.getNumRecords() == 0)
                {
                    Store.addRecord(strmBytes);
                    if (Store.isError())
                    {
                        MessageState m = new MessageState();
                        m.setAlign(0);
                        m.addText(Store.getErrorString());
                        StateManager.getInstance().pushState(m);
                    }
                }
                else
                {
                    Store.updateRecord(strmBytes, 1);
                    if (Store.isError())
                    {
                        MessageState m = new MessageState();
                        m.setAlign(0);
                        m.addText(Store.getErrorString());
                        StateManager.getInstance().pushState(m);
                    }
                }
                // Unless debug is set or the write failed, a confirmation is shown with the store's
                // used and available sizes, read while the store is still open.
                if (!debug && !Store.isError())
                {
                    MessageState m = new MessageState();
                    m.setAlign(2);                        
                    m.addText("Game saved!", 0xFFFFFF);
                    m.addText(null);                
                    m.addText("Save size:"+Store.getSize());
                    m.addText("Available size:"+Store.getSizeAvailable());
                    StateManager.getInstance().pushState(m);
                }
                saveStream.close();
            }
            catch (IOException ex)
            {
                // A serialization failure shows the exception text, and no store write has
                // happened by then.
                MessageState m = new MessageState();
                m.setAlign(0);
                m.addText(ex.getMessage());
                StateManager.getInstance().pushState(m);
            }
        }
        else 
        {
            if (Store.isError())
            {
                MessageState m = new MessageState();
                m.setAlign(0);
                m.addText(Store.getErrorString());
                StateManager.getInstance().pushState(m);                
            }
        }
        // The store is closed on every path, including after an exception.
        Store.closeRecordStore();
    }
}
