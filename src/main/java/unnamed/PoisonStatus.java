/*
 * A countdown status on a unit that deals poison damage when it expires. The damage is reduced by
 * the afflicted unit's defense percentage, with a floor of 1. A floating "-N HP from poison" label
 * rises over the owner. If health drops to zero or below, a second "Killed" label is shown, the
 * owner dies, and kill experience goes to onKill when it is set. apply() and undo() do nothing,
 * and only damage is persisted beyond the base Countdown state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PoisonStatus extends Countdown {
    
    private int damage;

    private Unit onKill;
    
    public PoisonStatus(final Unit owner,
                        final int damage,
                        final int ticks,
                        final Unit onKill) {
        super(owner);

        this.damage = damage;

        setSteps(ticks);
        
        this.onKill = onKill;
        
        this.value = 1;
    }

    protected final void onExpire() {
        final MessageBox menu;
        
        menu = MenuHolder.getMenu();
            
        if(menu == null) {
            MenuHolder.openMenu();
        }
            
        final Unit2 cs;
            
        cs = owner.getWorld();
        
        int damageInflicted;

        // Defense is treated as a percentage. Damage 10 with defense 25 gives (int)(10 * 0.75) =
        // 7. Defense of 100 or more gives 0 or less, which the clamp below raises to 1.
        damageInflicted = (int)(damage * ((100 - cs.getDefense()) / 100.0f));

        if(damageInflicted < 1) {
            damageInflicted = 1;
        }
                
        cs.getHealthStat().modifyHealth(-damageInflicted);

        final TextRenderer renderer;
            
        renderer = new TextRenderer(TextRenderer.defaultImage, 8);
        renderer.init(true);
        renderer.setAlignment(1);
            
        final Relay eo;
            
        eo = new Relay();
            
        final BattleObject handler;
            
        handler = owner.getMap().getHandler();
            
        eo.setPosition(owner.getPosX(), owner.getPosY() + 0.5f);

        final int easeIndex;

        // schedule() returns the index used as the easing's start. The label eases from posY+0.5
        // to posY-0.5 and ends 600 after that index.
        easeIndex = handler.getEffects().schedule(eo);
        eo.setTarget(new Easing(easeIndex, owner.getPosY() + 0.5f, easeIndex + 600, owner.getPosY() - 0.5f));
        eo.setTarget(renderer);
        eo.setDuration(easeIndex + 600);
            
        handler.addEffect(eo);
            
        renderer.setText("-" + damageInflicted + "HP from poison");

        // The check runs after the damage label is queued, so a killed unit shows both labels.
        if(cs.getHealthStat().getValue() <= 0) {
            // Unit has been killed by this poison

            final TextRenderer renderer2;
            
            renderer2 = new TextRenderer(TextRenderer.defaultImage, 8);
            renderer2.init(true);
            renderer2.setAlignment(1);
            
            final Relay eo2;
            
            eo2 = new Relay();
            
            eo2.setPosition(owner.getPosX(), owner.getPosY() + 0.5f);

            final int easeIndex2;

            easeIndex2 = handler.getEffects().schedule(eo2);
            eo2.setTarget(new Easing(easeIndex2, owner.getPosY() + 0.5f, easeIndex2 + 600, owner.getPosY() - 0.5f));
            eo2.setTarget(renderer2);
            eo2.setDuration(easeIndex2 + 600);
            
            handler.addEffect(eo2);
            
            renderer2.setText("Killed");
            
            owner.die();

            // onKill may be null, in which case the owner still dies but no experience is granted.
            if(onKill != null) {
                ExperienceHelper.grantKillXp(onKill, owner);
            }
        }        
    }

    public final int getDamage() {
        return damage;
    }
    
    public final void apply() {
    }

    public final void undo() {
    }

    protected final int initialTicks() {
        return 6;
    }

    public final void load(final DataInputStream in) throws IOException {
        super.load(in);

        // Read in the same order save() writes: base state first, then damage. onKill is not
        // persisted.
        damage = in.readInt();
    }

    public final void save(final DataOutputStream out) throws IOException {
        super.save(out);
        
        out.writeInt(damage);
    }
}
