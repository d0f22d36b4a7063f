/*
 * Target action aimed either at a unit given directly or at the occupant of a map cell. Acting
 * resolves an attack through CombatResolver, then raises the user's armor by its height.
 */
package unnamed;

public final class TileEffect implements TargetAction {

    private int tileX;

    private int tileY;

    private Unit target = null;

    public TileEffect(int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
    }

    public TileEffect(Unit target) {
        this.target = target;
    }

    public final ResultCode createAction(Unit user, float pixelsPerMM) {
        if (this.target != null) {
            CombatResolver.resolveAttack(user, this.target);
            user.setArmor(user.getArmor() + user.getHeight());
        } else {
            CombatResolver.resolveAttack(user, user.getMap().getTile(this.tileX, this.tileY).getOccupant());
            user.setArmor(user.getArmor() + user.getHeight());
        }
        return new ResultCode();
    }

    public final ResultCode createPreview(Unit user, float pixelsPerMM) {
        // The preview starts as CONTINUE and switches to code 0 when a direct target is set or the
        // tile has an occupant; an absent or empty tile keeps CONTINUE.
        ResultCode meta = new ResultCode(ResultCode.CONTINUE);
        if (target != null) {
            meta.setCode((short) 0);
            return meta;
        }        
        Tile targetTile = user.getMap().getTile(this.tileX, this.tileY);
        if (targetTile != null) {
            // на клетке есть юнит
            if (targetTile.getOccupant() != null) {
                meta.setCode((short) 0);
            }
        }
        return meta;
    }
}
