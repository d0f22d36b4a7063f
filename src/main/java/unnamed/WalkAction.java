/*
 * Melee action that moves the acting unit to a point halfway toward its target, back to where it
 * started, and only then resolves the attack and adds the unit's height to its armor value.
 */
package unnamed;

public final class WalkAction implements TargetAction {
    private float savedX;
    private float savedY;
    private float posX;
    private float posY;
    private boolean returning;
    private Unit destination;

    public WalkAction(Unit target) {
        destination = target;
    }

    public WalkAction(Player caster, int dir) {
        // Direction 0 is y-1, 1 is y+1, 2 is x-1 and 3 is x+1; the destination is whatever
        // occupies that adjacent tile.
        posX = (int)caster.getPosX();
        posY = (int)caster.getPosY();
        if (dir == 0) {
            posY--;
        } else if (dir == 1) {
            posY++;
        } else if (dir == 2) {
            posX--;
        } else if (dir == 3) {
            posX++;
        }
        destination = caster.getMap().getTile((int)posX, (int)posY).getOccupant();
    }

    public final ResultCode update(Unit source, float elapsed) {
        ResultCode ret = new ResultCode(ResultCode.BLOCKED);
        if (source.moveToward(posX, posY, elapsed)) {
            // The first arrival is the midpoint, which switches the goal back to the saved start;
            // BLOCKED is returned until the second arrival.
            if (returning) {
                returning = false;
                posX = savedX;
                posY = savedY;
            } else {
                ret.setCode((short)0);
                source.setDetached(false);
                CombatResolver.resolveAttack(source, destination);
                source.setArmor(source.getArmor() + source.getHeight());
            }
        }
        return ret;
    }

    public final ResultCode start(Unit source, float elapsed) {
        returning = true;
        savedX = source.getPosX();
        savedY = source.getPosY();
        posX = destination.getPosX();
        posY = destination.getPosY();
        // Midpoint: source x 2 and target x 4 give 4 - (4 - 2) * 0.5 = 3.
        posX -= (posX - savedX) * 0.5F;
        posY -= (posY - savedY) * 0.5F;
        source.setDetached(true);
        return new ResultCode();
    }
}
