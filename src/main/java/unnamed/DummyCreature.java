/*
 * Defines a placeholder unit whose world is a new Player2 named by the constructor argument. It
 * has fixed minimal stats (width 1, max health 1, and zero range, height, cost and damage) and an
 * optional listener that notifyListener forwards to.
 */
package unnamed;

public final class DummyCreature extends Unit {
    private PushStateAction listener;
    private int tickCounter = 0;

    public DummyCreature(String listenerName) {
        this.world = new Player2();
        this.world.setName(listenerName);
    }
    public final void setListener(PushStateAction l) { this.listener = l; }

    public final void notifyListener() {
        if (this.listener != null) {
            this.listener.pushState();
        }
    }

    public final int getRange() {
        return 0;
    }

    public final int getWidth() {
        return 1;
    }

    public final int getHeight() {
        return 0;
    }

    public final int getMaxHealth() {
        return 1;
    }

    public final int getCost() {
        return 0;
    }

    public final int getDamageFor(int dif) {
        return 0;
    }
}
