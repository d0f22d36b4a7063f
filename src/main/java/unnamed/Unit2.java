/*
 * Base for game units, holding name, level, combat figures, a mana regeneration timer, and health
 * and mana StatValues. It also defines the binary layout that readState and writeState share.
 * Current and maximum health and mana are left to subclasses through abstract methods, and
 * tickRegen takes getMaxHealth() as the mana ceiling.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Unit2 {

    /**
     * Имя сущности
     */
    private String name;

    /**
     * Хранит всю информация о запасах здоровья
     */
    private StatValue healthStat = new StatValue(1);

    /**
     * Хранит всю информация о запасах маны
     */
    private StatValue manaStat = new StatValue(1);

    /**
     * Level of the character
     */
    private int level = 1;

    /**
     * Базовая атака сущности
     */
    private int attack = 0;

    /**
     * Базовая защита сущности
     */
    private int defense = 0;

    /**
     * Базовый показатель скорости сущности
     */
    private int speed = 0;

    /**
     * Базовое количесто не оглушаемой энергии
     */
    private int spellPower = 0;

    /**
     * Количесто восстановления маны
     */
    private int range = 1;

    /**
     * Время до восстановления маны существа
     */
    private int cooldown = 2;

    /**
     * Отсчет времени до восстановления маны
     */
    private int cooldownLeft = cooldown;

    /**
     * Возвращет имя и уровень сущности в виде строки
     *
     * @return Возвращет имя и уровень сущности в виде строки
     */
    public final String getLabel() {

        // Example: name "Orc" and level 3 produce "Orc[3]". The name must have been set by setName
        // or readState first, or the StringBuffer constructor throws NullPointerException.
        StringBuffer buf = new StringBuffer(name);
        buf.append("[");
        buf.append(level);
        buf.append("]");

        return buf.toString();
    }

    /**
     * Reads the name, eight ints, then the health base and bonus and the mana base and bonus, in
     * exactly the order writeState uses. Both methods must change together.
     */
    public void readState(DataInputStream dIn) throws IOException {

        name = dIn.readUTF();
        level = dIn.readInt();
        attack = dIn.readInt();
        defense = dIn.readInt();
        speed = dIn.readInt();
        spellPower = dIn.readInt();
        range = dIn.readInt();
        cooldown = dIn.readInt();
        cooldownLeft = dIn.readInt();

        healthStat.setBase(dIn.readInt());
        healthStat.setBonus(dIn.readInt());

        manaStat.setBase(dIn.readInt());
        manaStat.setBonus(dIn.readInt());
    }

    public void writeState(DataOutputStream dOut) throws IOException {

        dOut.writeUTF(name);
        dOut.writeInt(level);
        dOut.writeInt(attack);
        dOut.writeInt(defense);
        dOut.writeInt(speed);
        dOut.writeInt(spellPower);
        dOut.writeInt(range);
        dOut.writeInt(cooldown);
        dOut.writeInt(cooldownLeft);

        dOut.writeInt(healthStat.getBase());
        dOut.writeInt(healthStat.getBonus());

        dOut.writeInt(manaStat.getBase());
        dOut.writeInt(manaStat.getBonus());
    }

    public final void setName(String value) {
        name = value;
    }

    public final StatValue getHealthStat() {
        return healthStat;
    }

    public final StatValue getManaStat() {
        return manaStat;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final int getAttack() {
        return attack;
    }

    public final int getDefense() {
        return defense;
    }

    public final int getSpellPower() {
        return spellPower;
    }

    public final int getSpeed() {
        return speed;
    }

    public abstract int getHealth();

    public abstract int getMana();

    public abstract int getMaxMana();

    public abstract int getMaxHealth();

    public abstract void modifyHealth(int value);

    public abstract void modifyMana(int value);

    /**
     * Восстанавливает ману
     */
    final void tickRegen() {

        // Nothing happens once the mana base equals getMaxHealth(); a base above it still goes
        // through the countdown.
        if (manaStat.getBase() == getMaxHealth()) return;

        if (name.equals("Player")) {

            final TurnManager tm = TurnManager.getInstance();

            // For the unit named "Player", the countdown pauses whenever TurnManager reports that
            // the battle has ended; every other unit counts down on each call.
            if (!tm.isBattleEnded()) cooldownLeft--;

            // Example: with cooldown 2 and range 1, the first call drops cooldownLeft to 1. The
            // second drops it to 0, which restores it to 2 and adds 1 mana.
            if (cooldownLeft == 0) {

                cooldownLeft = cooldown;

                manaStat.addBase(range);

                // If the gain overshoots, the base is clamped to getMaxHealth(). The returns in
                // both branches end the method just as falling through would.
                if (manaStat.getBase() > getMaxHealth()) {

                    manaStat.setBase(getMaxHealth());
                } else {

                    return;
                }
            }
        } else {

            // Same countdown and clamp as the player branch, without the battle check.
            cooldownLeft--;

            if (cooldownLeft == 0) {

                cooldownLeft = cooldown;

                manaStat.addBase(range);

                if (manaStat.getBase() > getMaxHealth()) {

                    manaStat.setBase(getMaxHealth());
                } else {

                    return;
                }
            }
        }
    }
}
