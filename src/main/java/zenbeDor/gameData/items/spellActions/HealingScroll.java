/*
 * Defines an item action that heals the unit using it by a fixed amount and shows a short spell
 * animation. The heal amount is set from the item level and is also the only state that equals,
 * hashCode, save, load and the price depend on. doAction refuses to act on a unit already at full
 * hit points. The result is clamped so hit points never end above the maximum.
 */
package zenbeDor.gameData.items.spellActions;

import gameEngine.Sprite;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.items.IItemUseAction;
import zenbeDor.gameData.units.Unit;

/**
 * Heals a unit.
 * 
 */
public class HealingScroll implements IItemUseAction
{
    private int value;

    /**
     * The heal amount scales linearly with item level; for example, level 2 gives 6 hit points.
     */
    public HealingScroll(int itemLevel)
    {
        value = 3*itemLevel;
    }

    /**
     * Returns false when nothing is healed, so the scroll reports it was not used.
     */
    public boolean doAction(Unit unit)
    {
        //has any eff?
        if (unit.getStatus().getHitPoints().getValue() == unit.getStatus().getMaxHitPoints())
        {
            return false;
        }
        unit.getStatus().getHitPoints().deltaValue(value);
        // A heal can overshoot. For example, with 18 of 20 hit points and a value of 6, the total
        // reaches 24 and is cut back to 20.
        if (unit.getStatus().getHitPoints().getValue() > unit.getStatus().getMaxHitPoints())
        {
            unit.getStatus().getHitPoints().setValue(unit.getStatus().getMaxHitPoints());
        }

        Sprite anim = new Sprite("/genericSpell.png",26,26);
        anim.setAnimationSpeed(150);
        anim.setUseAutoAnimation(true);
        // The effect is placed on the unit's tile and is handed to the dungeon view, which is
        // given a time to die of 750.
        Effect e = new Effect();
        e.setPosition(unit.getX(),unit.getY());
        e.setSprite(anim);
        e.setTimeToDie(750);
        unit.getDungeonModel().getDungeonView().addEffect(e);

        return true;
    }

    public void getDescription(MessageState ms)
    {
        ms.addText("Heals the caster");
        ms.addText("Heals " + value + "hp");
    }

    public int getPriceForItem()
    {
        // The price is twice the heal amount, so level 2 costs 12.
        return value*2;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final HealingScroll other = (HealingScroll)obj;
        if (this.value != other.value)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // For example, a value of 6 gives 67*5+6 = 341, matching equals, which compares only the
        // value.
        hash = 67*hash+this.value;
        return hash;
    }

    public void load(DataInputStream loadStream) throws IOException
    {
        value = loadStream.readInt();
    }

    public void save(DataOutputStream saveStream) throws IOException
    {
        // Tag 8 is written before the value, but load reads only the int, so the tag must already
        // be consumed before load is called.
        saveStream.writeShort(8);
        saveStream.writeInt(value);
    }

    public String getExitMessage()
    {
        return "Scroll spell casted!";
    }
}
