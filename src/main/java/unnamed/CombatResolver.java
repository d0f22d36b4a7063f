/*
 * Resolves one attack of one unit on another in a single call. It rolls to hit, subtracts
 * armour-reduced damage from the defender's health stat, may stun, adds poison or fire effects and
 * elemental damage, and kills the defender when health reaches zero. Each visible outcome is a
 * floating popup, either a sprite Mover or a text Relay, added to the defender map's BattleObject
 * handler. Each popup is timed from the value maxMatchingValue returns for it and eases over
 * popupOffset units. Health changes are applied after the damage and stun popups are queued, and
 * the death check runs last.
 */
package unnamed;

import java.util.Vector;

public final class CombatResolver {
    /**
     * Length of every popup's easing and the amount added to its start to get its remaining time;
     * a popup starting at 0 eases from 0 to 600 and is given 600 remaining.
     */
    private static int popupOffset = 600;


    public static void resolveAttack(Unit attacker, Unit defender) {
        MessageBox menu;
        if ((menu = MenuHolder.getMenu()) == null) {
            MenuHolder.openMenu();
        }

        UnitStats attackerStats = attacker.getWorld();
        UnitStats defenderStats = defender.getWorld();
        // The base chance grows by 5 for each point that attacker getHealth exceeds defender
        // getMana; with 4 against 2 it is 50 + 2 * 5 = 60, and difficulty 0 adds 10 for 70.
        int hitChance = 50 + (attackerStats.getHealth() - defenderStats.getMana()) * 5;
        if (Settings.difficulty == 0) {
            hitChance += 10;
        }

        // Clamping keeps every attack between a 10 and 90 percent chance, whatever the stat gap.
        if (hitChance < 10) {
            hitChance = 10;
        } else if (hitChance > 90) {
            hitChance = 90;
        }

        int damage = 0;
        int roll;
        // nextInt(101) yields 0 to 100 inclusive, and a roll equal to hitChance still hits, so a
        // chance of 70 succeeds on 71 of the 101 values.
        if ((roll = MathUtil.random.nextInt(101)) <= hitChance) {
            damage = attacker.getWidth();
        }

        // A successful roll also ends up here when attacker getWidth is 0, so zero damage is shown
        // as a miss and no stun, poison or death check follows.
        if (damage == 0) {
            FrameSprite missedImage = new FrameSprite("/missed.png");
            Mover missedMover = new Mover();
            BattleObject handler = defender.getMap().getHandler();
            // The path runs from posY + 0.5 to posY - 0.5, a one unit move, and the start from
            // maxMatchingValue shifts both the path and the remaining time by the same amount.
            missedMover.setPosition(attacker.getPosX(), attacker.getPosY() + 0.5F);
            int start = handler.getEffects().maxMatchingValue(missedMover);
            missedMover.setPath(new Easing(start, attacker.getPosY() + 0.5F, start + popupOffset, attacker.getPosY() - 0.5F));
            missedMover.setSprite(missedImage);
            missedMover.setRemaining(popupOffset + start);
            handler.addEffect(missedMover);
            return;
        }

        // Monsters hit the first armour type most of the time.
        int armorType = 1;
        if (attacker instanceof Monster) {
            Monster monster = (Monster)attacker;
            // armorRoll / 10 maps 0..999 onto 0..99, so type 0 is picked for 800 of the 1000
            // rolls; attackers that are not a Monster keep type 1.
            int armorRoll = MathUtil.random.nextInt(1000);
            if (armorRoll / 10 < 80) {
                armorType = 0;
            } else {
                armorType = 1;
            }
        }

        int dealt;
        // getDamageFor is used as a percentage: damage 20 against 25 gives 20 - (int)(20 * 0.25) =
        // 15, and a result of 0 or below, as with 100 or more, is raised to 1.
        if ((dealt = damage - (int)((float)damage * (defender.getDamageFor(armorType) / 100.0F))) <= 0) {
            dealt = 1;
        }

        TextRenderer damageText;
        (damageText = new TextRenderer(TextRenderer.defaultImage, 8)).init(true);
        damageText.setText("-" + dealt + "HP");
        damageText.setAlignment(1);
        Relay damageRelay = new Relay();
        BattleObject handler = defender.getMap().getHandler();
        damageRelay.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
        // Each popup's start is read from the handler's effect list before that popup is added, so
        // it reflects the popups queued by earlier steps of this attack.
        int start = handler.getEffects().maxMatchingValue(damageRelay);
        damageRelay.setPath(new Easing(start, defender.getPosY() + 0.5F, start + popupOffset, defender.getPosY() - 0.5F));
        damageRelay.setTarget(damageText);
        damageRelay.setRemaining(popupOffset + start);
        handler.addEffect(damageRelay);

        int stunRoll;
        // nextInt(1000) / 10 gives 0 to 99; with attacker getRange 30 and defender getAttack 10, a
        // stun needs a roll below 20, one time in five, and a gap of 0 or less never stuns.
        if ((stunRoll = MathUtil.random.nextInt(1000) / 10) < attacker.getRange() - defenderStats.getAttack()) {
            // The stun is stored by raising the defender's armor by attacker getCost, the same
            // number the popup shows as turns.
            defender.setArmor(defender.getArmor() + attacker.getCost());
            TextRenderer stunText;
            (stunText = new TextRenderer(TextRenderer.defaultImage, 8)).init(true);
            stunText.setText("Stunned for" + attacker.getCost() + " turns");
            stunText.setAlignment(1);
            Relay stunRelay = new Relay();
            BattleObject stunHandler = defender.getMap().getHandler();
            stunRelay.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
            int stunStart = stunHandler.getEffects().maxMatchingValue(stunRelay);
            stunRelay.setPath(new Easing(stunStart, defender.getPosY() + 0.5F, stunStart + popupOffset, defender.getPosY() - 0.5F));
            stunRelay.setTarget(stunText);
            stunRelay.setRemaining(popupOffset + stunStart);
            stunHandler.addEffect(stunRelay);
        }

        // Base damage is applied only here, after its popup and the stun roll, and before any
        // elemental damage below.
        defenderStats.getHealthStat().modifyHealth(-dealt);
        // Set once a poison effect was applied, so charged spells do not poison twice.
        int poisonApplied = 0;
        // A Player takes poison, fire and ice from the equipped item's attribute map; any other
        // attacker uses its own modifiers, where fire becomes a FireAttack effect instead of
        // direct damage.
        if (attacker instanceof Player) {
            Player player;
            Weapon weapon;
            if ((weapon = (player = (Player)attacker).getEquipment().getItem()) != null) {
                IntMap attributes;
                if ((attributes = weapon.getAttributes()).containsKey(2)) {
                    defender.addEffect(new PoisonStatus(defender, attributes.get(2), attributes.get(1), attacker));
                    poisonApplied = 1;
                    FrameSprite poisonImage = new FrameSprite("/poisoned.png");
                    Mover poisonMover = new Mover();
                    BattleObject poisonHandler = defender.getMap().getHandler();
                    poisonMover.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
                    int poisonStart = poisonHandler.getEffects().maxMatchingValue(poisonMover);
                    poisonMover.setPath(new Easing(poisonStart, defender.getPosY() + 0.5F, poisonStart + popupOffset, defender.getPosY() - 0.5F));
                    poisonMover.setSprite(poisonImage);
                    poisonMover.setRemaining(popupOffset + poisonStart);
                    poisonHandler.addEffect(poisonMover);
                }

                if (attributes.containsKey(9)) {
                    int fireDamage;
                    // Fire is reduced by defender getSpeed as a percentage: 10 fire against 30
                    // gives (int)(10 * 0.70) = 7, while 100 or more leaves 0, which shows the
                    // immunity text and deals nothing.
                    int fireDealt = (int)((fireDamage = attributes.get(9)) * ((100 - defenderStats.getSpeed()) / 100.0F));
                    TextRenderer fireText;
                    (fireText = new TextRenderer(TextRenderer.defaultImage, 8)).init(true);
                    fireText.setAlignment(1);
                    Relay fireRelay = new Relay();
                    BattleObject fireHandler = defender.getMap().getHandler();
                    fireRelay.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
                    int fireStart = fireHandler.getEffects().maxMatchingValue(fireRelay);
                    fireRelay.setPath(new Easing(fireStart, defender.getPosY() + 0.5F, fireStart + popupOffset, defender.getPosY() - 0.5F));
                    fireRelay.setTarget(fireText);
                    fireRelay.setRemaining(popupOffset + fireStart);
                    fireHandler.addEffect(fireRelay);
                    if (fireDealt > 0) {
                        defenderStats.getHealthStat().modifyHealth(-fireDealt);
                        fireText.setText("Огненный урон:" + fireDealt + " of " + fireDamage);
                    } else {
                        fireText.setText("Иммунитет к огню");
                    }
                }

                if (attributes.containsKey(10)) {
                    int iceDamage;
                    // Ice follows the fire rule with defender getSpellPower as the percentage, and
                    // each element is applied separately, so both can land on one hit.
                    int iceDealt = (int)((iceDamage = attributes.get(10)) * ((100 - defenderStats.getSpellPower()) / 100.0F));
                    TextRenderer iceText;
                    (iceText = new TextRenderer(TextRenderer.defaultImage, 8)).init(true);
                    iceText.setAlignment(1);
                    Relay iceRelay = new Relay();
                    BattleObject iceHandler = defender.getMap().getHandler();
                    iceRelay.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
                    int iceStart = iceHandler.getEffects().maxMatchingValue(iceRelay);
                    iceRelay.setPath(new Easing(iceStart, defender.getPosY() + 0.5F, iceStart + popupOffset, defender.getPosY() - 0.5F));
                    iceRelay.setTarget(iceText);
                    iceRelay.setRemaining(popupOffset + iceStart);
                    iceHandler.addEffect(iceRelay);
                    if (iceDealt > 0) {
                        defenderStats.getHealthStat().modifyHealth(-iceDealt);
                        iceText.setText("Лед урон:" + iceDealt + " of " + iceDamage);
                    } else {
                        iceText.setText("Иммунитет к холоду");
                    }
                }
            }
        } else {
            IntMap modifiers;
            if ((modifiers = attacker.getModifiers()).containsKey(2)) {
                defender.addEffect(new PoisonStatus(defender, modifiers.get(2), modifiers.get(1), attacker));
                poisonApplied = 1;
                FrameSprite poisonImage = new FrameSprite("/poisoned.png");
                Mover poisonMover = new Mover();
                BattleObject poisonHandler = defender.getMap().getHandler();
                poisonMover.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
                int poisonStart = poisonHandler.getEffects().maxMatchingValue(poisonMover);
                poisonMover.setPath(new Easing(poisonStart, defender.getPosY() + 0.5F, poisonStart + popupOffset, defender.getPosY() - 0.5F));
                poisonMover.setSprite(poisonImage);
                poisonMover.setRemaining(popupOffset + poisonStart);
                poisonHandler.addEffect(poisonMover);
            }

            if (modifiers.containsKey(9)) {
                // Here fire is not dealt at once: modifiers 9 and 11 go to a FireAttack effect on
                // the defender, and only an onFire sprite is shown.
                defender.addEffect(new FireAttack(defender, modifiers.get(9), modifiers.get(11), attacker));
                FrameSprite fireImage = new FrameSprite("/onFire.png");
                Mover fireMover = new Mover();
                BattleObject fireHandler = defender.getMap().getHandler();
                fireMover.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
                int fireStart = fireHandler.getEffects().maxMatchingValue(fireMover);
                fireMover.setPath(new Easing(fireStart, defender.getPosY() + 0.5F, fireStart + popupOffset, defender.getPosY() - 0.5F));
                fireMover.setSprite(fireImage);
                fireMover.setRemaining(popupOffset + fireStart);
                fireHandler.addEffect(fireMover);
            }
        }

        Vector effects = attacker.getEffects();

        for(int i = 0; i < effects.size(); ++i) {
            Countdown effect;
            // Only effects whose getValue is 2 are cast to ChargedSpell; each one found adds its
            // own poison, using its getPower and getSpeed, when poisonApplied is still 0.
            if ((effect = (Countdown)effects.elementAt(i)).getValue() == 2) {
                ChargedSpell spell = (ChargedSpell)effect;
                if (poisonApplied == 0) {
                    defender.addEffect(new PoisonStatus(defender, spell.getPower(), spell.getSpeed(), attacker));
                    FrameSprite poisonImage = new FrameSprite("/poisoned.png");
                    Mover poisonMover = new Mover();
                    BattleObject poisonHandler = defender.getMap().getHandler();
                    poisonMover.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
                    int poisonStart = poisonHandler.getEffects().maxMatchingValue(poisonMover);
                    poisonMover.setPath(new Easing(poisonStart, defender.getPosY() + 0.5F, poisonStart + popupOffset, defender.getPosY() - 0.5F));
                    poisonMover.setSprite(poisonImage);
                    poisonMover.setRemaining(popupOffset + poisonStart);
                    poisonHandler.addEffect(poisonMover);
                }
            }
        }

        // Health is checked after the base, fire and ice damage, so elemental damage alone can
        // finish a defender that the base hit left alive.
        if (defenderStats.getHealthStat().getHealth() <= 0) {
            TextRenderer killedText;
            (killedText = new TextRenderer(TextRenderer.defaultImage, 8)).init(true);
            killedText.setText("Killed");
            killedText.setAlignment(1);
            Relay killedRelay = new Relay();
            BattleObject killedHandler = defender.getMap().getHandler();
            killedRelay.setPosition(defender.getPosX(), defender.getPosY() + 0.5F);
            int killedStart = killedHandler.getEffects().maxMatchingValue(killedRelay);
            killedRelay.setPath(new Easing(killedStart, defender.getPosY() + 0.5F, killedStart + popupOffset, defender.getPosY() - 0.5F));
            killedRelay.setTarget(killedText);
            killedRelay.setRemaining(popupOffset + killedStart);
            killedHandler.addEffect(killedRelay);
            defender.die();
            ExperienceHelper.grantKillXp(attacker, defender);
        }
    }
}
