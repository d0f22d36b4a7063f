/*
 * Keeps two boolean user settings in one record of the "SM2Options" record store. The constructor
 * loads them, and each setter writes both values back at once. Load reads record 1 as two
 * booleans, and save writes the same two in the same order, so the two methods must stay in step.
 * Failures do not throw: the error text is pushed as a MessageState onto the state manager. Each
 * path closes the store before returning.
 */
package zenbeDor.gameData;

import gameEngine.Store;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options
{
    private boolean useTouchButtons = false;
    private boolean registered = false;
    
    /**
     * Loading happens at construction, so a new instance shows the last saved settings, or false
     * for both when nothing is stored.
     */
    public Options()
    {
        load();
    }
    
    public void setUseTouchButtons(boolean value)
    {
        useTouchButtons = value;
        // Each setter rewrites the whole record with both booleans, not only the one that changed.
        save();
    }
    public void setRegistered(boolean value)
    {
        registered = value;
        save();        
    }
    private void load()
    {
        if (Store.openRecordStore("SM2Options", true))
        {
            // An empty store leaves both fields at their false defaults.
            if (Store.getNumRecords() == 0)
            {
                // nothing to load
            }
            else
            {
                DataInputStream loadStream = Store.loadRecord(1);
                if (loadStream == null)
                {
                    MessageState m = new MessageState();
                    m.setAlign(0);
                    m.addText(Store.getErrorString());
                    StateManager.getInstance().pushState(m);
                    // The store is closed here because the early return skips the close at the end
                    // of the method.
                    Store.closeRecordStore();
                    return;
                }
                try
                {
                    // The read order must match the write order in save: the touch-button flag
                    // first, then the registered flag.
                    useTouchButtons = loadStream.readBoolean();                      
                    registered = loadStream.readBoolean();             
                    loadStream.close();
                }
                catch (IOException ex)
                {
                    // A failed or short read keeps any value already read before the failure and
                    // shows the exception text.
                    MessageState m = new MessageState();
                    m.setAlign(0);
                    m.addText(ex.getMessage());
                    StateManager.getInstance().pushState(m);
                } 
            }
        }
        else 
        {
            // If the open fails and no error is flagged, nothing is shown and the current values
            // stay.
            if (Store.isError())
            {
                MessageState m = new MessageState();
                m.setAlign(0);
                m.addText(Store.getErrorString());
                StateManager.getInstance().pushState(m);                
            }
        }
        Store.closeRecordStore();
    }
    private void save()
    {
        if (Store.openRecordStore("SM2Options", true))
        {         
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream saveStream = new DataOutputStream(strmBytes);
            try
            {
                // save here
                saveStream.writeBoolean(useTouchButtons);
                saveStream.writeBoolean(registered);
                 
                // An empty store gets its first record; otherwise record 1, the one load reads, is
                // overwritten.
                if (Store.getNumRecords() == 0)
                {
                    Store.addRecord(strmBytes);
                }
                else
                {
                    Store.updateRecord(strmBytes, 1);
                }
                saveStream.close();
            }
            catch (IOException ex)
            {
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
        Store.closeRecordStore();
    }
    
    public boolean useTouchButtons()
    {
        return useTouchButtons;
    }
    
    public boolean registered()
    {
        return registered;
    }
}
