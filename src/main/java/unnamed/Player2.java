/*
 * Keeps health and mana as StatValues: addMaxHealth and addMaxMana pass their amount to setBase,
 * modifyHealth and modifyMana pass it to setBonus, and the getters return getTotal. The maximums
 * are separate plain ints, set independently of those stats.
 */
package unnamed;

public final class Player2 extends Unit2 {

    /**
     * Запасы здоровья
     */
    private StatValue health = new StatValue(1);

    /**
     * Запасы маны
     */
    private StatValue mana = new StatValue(1);

    private int maxMana = 1;

    private int maxHealth = 1;

    public final int getHealth() {
        return health.getTotal();
    }

    public final int getMana() {
        return mana.getTotal();
    }

    public final void addMaxHealth(int amount) {
        health.setBase(amount);
    }

    public final void addMaxMana(int amount) {
        mana.setBase(amount);
    }

    public final void modifyHealth(int amount) {
        health.setBonus(amount);
    }

    public final void modifyMana(int amount) {
        mana.setBonus(amount);
    }

    public final int getMaxMana() {
        return maxMana;
    }

    public final int getMaxHealth() {
        return maxHealth;
    }

    public final void setMaxMana(int value) {
        maxMana = value;
    }

    public final void setMaxHealth(int value) {
        maxHealth = value;
    }
}
