/*
 * A level-scaled fire spell. The constructor derives fire damage and duration from the level.
 * prepare() gives the target a FireAttack effect carrying those numbers and the caster, then plays
 * a looping fire animation on the target's position. describe() prints the same numbers. This
 * class writes nothing of its own to the stream, so readState() rebuilds damage and duration from
 * the restored level, and that formula must match the constructor's.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A spell that sets a given Unit on fire.
 */
public final class KindlingSpell extends CasterSpell {
    
    private int damage;
    
    private int duration;
    
    public KindlingSpell(int level) {
        super(level,
                   MathUtil.remapInt(level, 1, 2, 6, 3),
                   MathUtil.remapInt(level, 1, 2, 5, 4));
        
        damage = 1;
        duration = 2;

        // These assignments replace the defaults above. Damage equals the level and duration is
        // the level times 1.5, truncated: level 3 gives damage 3 and duration (int)4.5 = 4.
        damage = level;
        duration = (int)(level * 1.5f);
    }
    
    public final void prepare() {
        getTarget().addEffect(new FireAttack(getTarget(),
                                                  damage,
                                                  duration,
                                                  getCaster()));

        final Sprite2 fireSprite;

        fireSprite = new Sprite2("/fireSpell.png", 26, 26);
        fireSprite.setDelay(150);
        fireSprite.start(true);
        
        final Mover mover;
        
        // The mover shows the fire sprite at the target's position for 750 remaining units; the
        // sprite itself advances one frame per 150 delay.
        mover = new Mover();
        mover.setPosition(getTarget().getPosX(), getTarget().getPosY());
        mover.setSprite(fireSprite);
        mover.setRemaining(750);
            
        getTarget().getMap().getHandler().addEffect(mover);
    }
    
    public final String getName() {
        return "Kindling";
    }
    
    public final void describe(final MessageBox box) {
        box.addLine("Sets target on fire.");
        box.addLine("Fire damage : " + damage);
        box.addLine("Fire duration : " + duration);
    }

    public final int getSchool() {
        return 1;
    }
    
    protected final int getTargetType() {
        return 6;
    }

    public final void readState(final DataInputStream in) throws IOException {
        super.readState(in);

        // Uses the same derivation as the constructor, so a restored spell matches a freshly built
        // one of equal level.
        damage = getLevel();
        duration = (int)(getLevel() * 1.5f);
    }

    public final void writeState(final DataOutputStream out) throws IOException {
        super.writeState(out);
    }
}
