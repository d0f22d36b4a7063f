/*
 * Action through which the unit passed to start and update casts a spell at the unit given to the
 * constructor. start decides whether the acting unit may act now. update builds the spell for its
 * type, using the acting unit's max health as the spell level, and charges its costs when
 * affordable, otherwise returning CONTINUE.
 */
package unnamed;

public final class SpellCaster implements TargetAction {
    private Unit caster;
    private int type = -1;


    public SpellCaster(Unit source, int spellLevel, int spellType) {
        caster = source;
        type = spellType;
    }

    public final ResultCode update(Unit target, float elapsed) {
        Spell spell = null;
        // Type 1 picks between the two fire spells with an even coin flip.
        if(type == 1) {
            if(MathUtil.random.nextBoolean()) {
                spell = new FireSpell(target.getMaxHealth());
            } else {
                spell = new KindlingSpell(target.getMaxHealth());
            }
        } else if(type == 2) {
            spell = new IceBolt(target.getMaxHealth());
        } else if(type == 3) {
            spell = new PoisonSpell(target.getMaxHealth());
        } else if(type == 4) {
            // Type 4 pays only the time cost here; its mana is not deducted in this branch.
            HealSpell healSpell = new HealSpell(target.getMaxHealth());
            healSpell.setCaster(target);
            if(healSpell.canAfford(target.getWorld())) {
                healSpell.prepare();
                target.setArmor(target.getArmor() + healSpell.getTimeCost());
                return new ResultCode();
            } else {
                return new ResultCode(ResultCode.CONTINUE);
            }
        }
        spell.setCaster(target);
        spell.setTarget(caster);
        if(spell.canAfford(target.getWorld())) {
            spell.prepare();
            target.setArmor(target.getArmor() + spell.getTimeCost());
            target.getWorld().getManaStat().
                addBase(-spell.getManaCost());
            return new ResultCode();
        } else {
            return new ResultCode(ResultCode.CONTINUE);
        }
    }

    public final ResultCode start(Unit target, float elapsed) {
        ResultCode code = new ResultCode(ResultCode.CONTINUE);
        if(target instanceof Monster) {
            Monster m = (Monster)target;
            if(m.isFrozen2() == false) {
                return code;
            }
            // Heals only at or below 40% of getMaxMana: with 100 the limit is 100 - 60 = 40, so
            // health 50 keeps waiting.
            if(type == 4) {// heal spell cast
                Unit2 world = target.getWorld();
                if(world.getHealthStat().getTotal() > world.getMaxMana() -
                        (world.getMaxMana() * 0.6F)) {
                    return code;
                }
            }

            if(target.getMap() != caster.getMap()) {
                return code;
            }

            // can you actually see the guy?
            if(caster.getMap().getLightMap().isVisible((int)target.getPosX(),
                    (int)target.getPosY())) {
                // Code 0 is set only after every check passes; any failed check leaves CONTINUE.
                code.setCode((short)0);
            }
        }
        return code;
    }
}
