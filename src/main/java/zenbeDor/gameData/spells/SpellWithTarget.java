/*
 * Casting a targeted spell first checks that a caster is set and has enough mana, setting an error
 * message and returning false if not. It then pushes an aim state set up for this spell, where the
 * target is picked.
 */
package zenbeDor.gameData.spells;

import gameEngine.state.StateManager;

import zenbeDor.gameData.units.Status;
import zenbeDor.gameStates.inGameStates.AimState;

public abstract class SpellWithTarget extends Spell
{
    public SpellWithTarget(int level,int restTimeAfterUse,int manaNeeded)
    {
        super(level,restTimeAfterUse,manaNeeded);
    }
    
    public boolean requireTarget()
    {
        return true;
    }

    protected boolean onCast()
    {
        if(getCaster()==null)
        {
            setErrorMessage("Bug : No caster selected");
            return false;
        }
        Status castStatus=getCaster().getStatus();
        if(!isEnoughMana(castStatus))
        {
            setErrorMessage("Not enought mana to cast the spell");
            return false;
        }
        AimState aimState=new AimState();
        // Range, aim reason and spell are set on the AimState class, not on the new instance.
        AimState.setRange(0);
        AimState.setAimReason("Spell");
        AimState.spell=this;
        StateManager.getInstance().pushState(aimState);
        return true;
    }
    
    
}
