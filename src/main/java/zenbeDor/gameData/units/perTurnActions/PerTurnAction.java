package zenbeDor.gameData.units.perTurnActions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.units.Unit;

/**
 * Base class for effects that act on a <code>Unit</code> over a number of
 * turns.
 */
public abstract class PerTurnAction {

    protected Unit unit;
    /**
     * Counted down by execute; doAction runs when it reaches exactly 0.
     */
    private int time = 1;
    /**
     * Delay reloaded into time after each run.
     */
    private int nextTime = 1;
    /**
     * Runs remaining; 0 means no limit.
     */
    private int times = 1;
    //every PerTurnAction should have this id, its a helper variable for 
    // creating new ones.
    protected int id = 0;

    /**
     * Simple accessor method for getting the id of the PerTurnAction.
     * @return id
     */
    public int getId() {
        return id;
    }

    public PerTurnAction(Unit unit) {
        this.unit = unit;
    }

    /**
     * Loads the PTA.
     * @param loadStream
     * @throws java.io.IOException
     */
    public void load(DataInputStream loadStream) throws IOException {
        // The type tag is not read here. save writes it first so the caller can pick the subclass
        // before load reads the rest.
        time = loadStream.readInt();
        nextTime = loadStream.readInt();
        times = loadStream.readInt();
        id = loadStream.readInt();
    }

    /**
     * Writes the stats for this PTA and also the type of PTA this is so that
     * loading can instantiate the correct one using it's own constructor.
     * @param saveStream
     * @throws java.io.IOException
     */
    public void save(DataOutputStream saveStream) throws IOException {
        // Order must mirror load exactly; subclasses append their own fields after these.
        saveStream.writeInt(getPTAID());
        saveStream.writeInt(time);
        saveStream.writeInt(nextTime);
        saveStream.writeInt(times);
        saveStream.writeInt(id);
    }

    /**
     * Abstract method for creating particular actions in every invocation of
     * the <code>PerTurnAction</code>.  This is what a child of this class must
     * implement.
     */
    protected abstract void doAction();

    /**
     * Method invoked when the <code>PerTurnAction</code> comes into effect.
     */
    public abstract void onEnter();

    /**
     * Method invoked when the <code>PerTurnAction</code> has finished executing.
     */
    public abstract void onExit();

    /**
     * Method for marshelling in which PerTurnAction subclass this is.
     * @return
     */
    protected abstract int getPTAID();

    public int getTimes() {
        return times;
    }

    /**
     * Executes whats inside the calls to doAction() after waiting time turns.
     *
     * @return False if the action ran and still has executions left (or has
     * no limit), else true.
     */
    public boolean execute() {
        // With setTimes(3) and default delays, three calls run doAction and return false, false,
        // then true.
        time--;
        if (time == 0) {
            doAction();
            // A count of 0 means unlimited: reschedule without counting down.
            if (times == 0) {
                time = nextTime;
                return false;
            }
            // A negative count only moves further from 0 here, so it also never finishes.
            times--;
            if (times != 0) {
                time = nextTime;
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the <code>nextTime</code> field to the value inputed, at least 1.
     *
     * @param nextTime
     */
    public void setNextTime(int nextTime) {
        // Values below 1 become 1; from 0, time would go to -1 and never hit 0, so the action
        // would never run again.
        if (nextTime < 1) {
            nextTime = 1;
        }
        this.nextTime = nextTime;
    }

    /**
     * Sets the number of turns before the first execution, at least 1.
     *
     * @param time
     */
    public void setTime(int time) {
        if (time < 1) {
            time = 1;
        }
        this.time = time;
    }

    /**
     * Setter method for setting how sticky the <code>PerTurnAction</code> is.
     * @param times
     */
    public void setTimes(int times) {
        // Not clamped: 0 means unlimited runs.
        this.times = times;
    }

    @Override
    public boolean equals(Object obj) {
        //manual testing of class
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        //casting the object and testing fields
        PerTurnAction other = (PerTurnAction) obj;
        // Only class and id are compared; unit and counters are ignored, so two actions of one
        // class on different units are equal.
        if (this.id != other.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 47 * hash + getClass().hashCode();
        hash = 47 * hash + this.id;
        return hash;
    }
    //CONSTANT GROUP.  Values for the <code>id</code> field.
    public static final int POISON_HARM = 1;
    public static final int POISON_WEAPON_BONUS = 2;
    public static final int FIRE_HARM = 3;
}
