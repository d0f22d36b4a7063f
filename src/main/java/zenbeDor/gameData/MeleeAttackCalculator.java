package zenbeDor.gameData;

import gameEngine.AnimationHelper;
import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.TextSprite;
import gameEngine.state.MessageState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import zenbeDor.gameData.dungeon.view.DungeonView;
import zenbeDor.gameData.dungeon.view.effects.Effect;
import zenbeDor.gameData.dungeon.view.effects.TextEffect;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.units.Monster;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.perTurnActions.FirePTA;
import zenbeDor.gameData.units.perTurnActions.PerTurnAction;
import zenbeDor.gameData.units.perTurnActions.PoisonBonusWeaponPTA;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;

/**
 * Calculates melee attacks and that's it
 */
public class MeleeAttackCalculator {
    /**
     * Length of every effect made here, in the same time units as the queue's start slots. Each
     * effect rises one tile, from y + 0.5 to y - 0.5, over this span.
     */
    private static int messageTime = 600;

    /**
     * It will also create a text effect for target
     */
    public static void attack(Unit attacker, Unit target){

        // first we check if some player is attacked
        boolean isPlayerAttacked = false;
        // Order of steps: hit roll, damage, stun, weapon or monster effects, poison bonus, then
        // the kill check. Fire and cold from a player's weapon therefore count towards the kill in
        // the same attack.
        if (target instanceof Player) {
            isPlayerAttacked = true;
        }

        // and create a message if needed
        MessageState message = (MessageState) MessageObject.getMessage();
        // The shared message is created on first use, so it exists after this point.
        if (message == null) {
            MessageObject.createMessage();
            message = (MessageState) MessageObject.getMessage();
        }

        Status attackerStatus = attacker.getStatus();
        Status targetStatus = target.getStatus();

        // now lets calculate the hit chance
        // 50 is base
        // each 1 rating gives 5% of plus or minus
        int hitChance = 50 + (attackerStatus.getAttackRating() - targetStatus.getDefenseRating()) * 5;

        // Example: attack rating 6 against defense 4 gives 50 + 2 * 5 = 60. Difficulty 0 adds 10
        // and difficulty 2 adds 30; any other value adds nothing.
        if (StaticGameData.GameDifficulty == 0) {
            hitChance += 10;
        } else if (StaticGameData.GameDifficulty == 2) {
            hitChance += 30;
        }

        // see if its working with player
        if (attacker instanceof Player) {
            Player player = (Player) attacker;
            // Halving comes before the clamp, so 60 becomes 30 on a quest, but the chance never
            // drops below 10.
            if (Player.getMonstersToKillOnQuest() != 0) {
                hitChance /= 2; // make it less effective while on quest
            }
        }

        // The clamp to 10..90 means every attack can both hit and miss.
        if (hitChance < 10) {
            hitChance = 10; // 10 - minimum chance
        } else if (hitChance > 90) {
            hitChance = 90; // 90 is MAX
        }

        int dmg = 0;
        // nextInt(101) gives 0..100 and the test is <=, so a chance of 60 hits on 61 of 101
        // outcomes.
        int rand = FastMath.rand.nextInt(101);
        if (rand <= hitChance) {
            // A miss leaves dmg at 0, and the code below treats 0 as the miss signal; a hit whose
            // getDamage() returns 0 takes the same path.
            dmg = attacker.getDamage(); // hit
        }

        int color = 0x00ff00; // green color. Means attacker is hitting a monster
        if (isPlayerAttacked && dmg > 0) {
            color = 0xff0000; // red - mobster is hitting the player and actually hitting it
        } else if (dmg == 0) {
            color = 0xffff00; // yellow means - mobster tried to hit the player, but missed
        }

        // first let's check if we really hit the target
        if (dmg == 0) {
            // we missed the attack
            Sprite anim = new Sprite("/missed.png");
            // A miss shows only the missed sprite, placed over the attacker. No damage, stun or
            // weapon effect is applied.
            Effect e = new Effect();
            DungeonView dungeonView = target.getDungeonModel().getDungeonView();
            e.setPosition(attacker.getX(), attacker.getY() + 0.5f);
            int startTime = dungeonView.getEffectQueue().getFreeStartSlot(e);

            // Create and assign new animation
            AnimationHelper yA = new AnimationHelper(startTime, attacker.getY() + 0.5f,
                                startTime + messageTime, attacker.getY() - 0.5f);
            e.setYAnimator(yA);
            e.setSprite(anim);

            e.setTimeToDie(messageTime + startTime);
            dungeonView.addEffect(e);


        } else {
            // Players always hit the middle region, 1; only monsters roll a region.
            int region = 1;// list of regions to hit:
            // 0 - high (head and neck)
            // 1 - middle (around stomach area)
            // 2 - low (feet)
            if (attacker instanceof Monster){
                Monster m = (Monster)attacker;

                // nextInt(1000) / 10 gives 0..99, so the thresholds below are percentages. Height
                // 0 gives 80% high and 20% middle. Height 1 gives 70% middle, 20% low and 10%
                // high. Height 2 gives 70% low and 30% middle.
                region = FastMath.rand.nextInt(1000);
                region = region/10;

                // calc chance to hit some region, depend on monster type
                if (m.getHeightType() == 0){
                    // for this type of monsters mostly head is
                    if (region < 80){
                        region = 0;
                    }else{
                        region = 1;
                    }
                }else if (m.getHeightType() == 1){
                    // not that sure here, more likely middle, then high and low (snakes, for example)
                    if (region < 70){
                        region = 1;
                    }else if (region < 90){
                        region = 2;
                    }else{
                        region = 0;
                    }
                }else if (m.getHeightType() == 2){
                    // here we've only two choises
                    if (region < 70){
                        region = 2;
                    }else{
                        region = 1;
                    }
                }
                            
            }

            // now lets calculate damage and armor and stun
            float dmgReduction = target.getArmorDefense(region);
            // Armor defense is a percentage for the hit region. Example: 10 damage against 35
            // armor removes (int)3.5 = 3, leaving 7.
            dmgReduction = dmgReduction/100f; // convert it to percents
            dmg -= (int) (dmg * dmgReduction); // cut off some damage depend on armor and hit region
            // Armor of 100 or more would remove all the damage; this floor keeps every hit at 1 or
            // more.
            if (dmg <= 0) {
                dmg = 1; // there is always 1 point of damage, ha-ha
            }

            // show the damage over char
            TextSprite textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
            textSprite.useDefaultBindings(true);
            textSprite.setText("-" + dmg + "HP");
            textSprite.setAlign(Graphics.HCENTER);
            TextEffect te1 = new TextEffect();
            DungeonView dungeonView = target.getDungeonModel().getDungeonView();
            te1.setPosition(target.getX(), target.getY() + 0.5f);
            int startTime = dungeonView.getEffectQueue().getFreeStartSlot(te1);

            // Create and assign new damage text effect.
            AnimationHelper yA = new AnimationHelper(startTime, target.getY() + 0.5f,
                                startTime + messageTime, target.getY() - 0.5f);
            te1.setYAnimator(yA);
            te1.setTextSprite(textSprite);
            te1.setTimeToDie(messageTime + startTime);
            dungeonView.addEffect(te1);
            
            // test if we stunned the target
            hitChance = FastMath.rand.nextInt(1000);
            hitChance = hitChance / 10;
            if (hitChance < attacker.getStunChanceOnAttack() - targetStatus.getStunResistance()) {
                // we stunned this!!! YEAH!!!
                target.setRestPoints(target.getRestPoints() + attacker.getStunDuration());
                // now we also show the message
                TextSprite textSprite1 = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
                textSprite1.useDefaultBindings(true);
                textSprite1.setText(
                        "Stunned for " + attacker.getStunDuration() + " turns");


                textSprite1.setAlign(Graphics.HCENTER);
                TextEffect te = new TextEffect();
                DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                te.setPosition(target.getX(), target.getY() + 0.5f);
                startTime = dungeonView1.getEffectQueue().getFreeStartSlot(te);


                // Create and assign new stun text effect.
                yA = new AnimationHelper(startTime, target.getY() + 0.5f, startTime + messageTime, target.getY() - 0.5f);
                te.setYAnimator(yA);
                te.setTextSprite(textSprite1);
                te.setTimeToDie(messageTime + startTime);
                dungeonView1.addEffect(te);

                
            }

            // now lets check if weapon has some poisons or anything else
            targetStatus.getHitPoints().deltaValue(-dmg);

            // Set when this hit already poisons the target, so the poison bonus below does not add
            // a second poison.
            boolean wasPosion = false;
            // the attacker is the player, so we check the player's weapon
            if (attacker instanceof Player) {

                Player p = (Player) attacker;
                // Only the right-hand item is read for weapon effects. With nothing there the
                // player adds no weapon effects, but the poison bonus further down can still
                // apply.
                Item rightHand = p.getWearedItemsManager().getRightHand();
                if (rightHand != null) {
                    AttributesList attributesList = rightHand.getAttributesList();

                    if (attributesList.contains(AttributesList.ITEM_POISON_DAMAGE)) {
                        // add a poisoning thing
                        target.addPerTurnAction(new PoisonPTA(target, attributesList.get(AttributesList.ITEM_POISON_DAMAGE), attributesList.get(AttributesList.ITEM_POISON_DURATION), attacker));
                        wasPosion = true;

                        Sprite anim = new Sprite("/poisoned.png");
                        Effect e = new Effect();
                        DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                        e.setPosition(target.getX(), target.getY() + 0.5f);
                        startTime = dungeonView1.getEffectQueue().getFreeStartSlot(e);

                        // Create and assign new animation
                        yA = new AnimationHelper(startTime, target.getY() + 0.5f,
                                startTime + messageTime, target.getY() - 0.5f);
                        e.setYAnimator(yA);
                        e.setSprite(anim);

                        e.setTimeToDie(messageTime + startTime);
                        dungeonView1.addEffect(e);
                    }

                    // check for the fire damage
                    if (attributesList.contains(AttributesList.ITEM_FIRE_DAMAGE)) {
                        int md = attributesList.get(AttributesList.ITEM_FIRE_DAMAGE);
                        // we need to calculate resistance to fire of target
                        int val = (int) (md * ((100 - targetStatus.getFireResistance()) / 100f));

                        // show the fire damage over char
                        TextSprite textSprite1 = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
                        textSprite1.useDefaultBindings(true);
                        textSprite1.setAlign(Graphics.HCENTER);
                        TextEffect te = new TextEffect();
                        DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                        te.setPosition(target.getX(), target.getY() + 0.5f);
                        startTime = dungeonView1.getEffectQueue().getFreeStartSlot(te);
                        // Create and assign new damage text effect.
                        AnimationHelper yA1 = new AnimationHelper(startTime, target.getY() + 0.5f, startTime + messageTime, target.getY() - 0.5f);
                        te.setYAnimator(yA1);
                        te.setTextSprite(textSprite1);
                        te.setTimeToDie(messageTime + startTime);
                        dungeonView1.addEffect(te);


                        if (val > 0) {
                            // Fire from a player's weapon is applied at once, unlike monster fire,
                            // which is added as a per-turn action.
                            targetStatus.getHitPoints().deltaValue(-val); // just apply fire damage in one turn. always
                            textSprite1.setText("Fire dmg: " + val + " of " + md);
                        } else
                            // target's immune to fires
                            textSprite1.setText("Immune to fire");

                    }

                    // check for the cold damage
                    if (attributesList.contains(AttributesList.ITEM_COLD_DAMAGE)) {
                        int md = attributesList.get(AttributesList.ITEM_COLD_DAMAGE);
                        // we need to calculate resistance to cold of target
                        int val = (int) (md * ((100 - targetStatus.getColdResistance()) / 100f));

                        // show the cold damage over char
                        TextSprite textSprite1 = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
                        textSprite1.useDefaultBindings(true);
                        textSprite1.setAlign(Graphics.HCENTER);
                        TextEffect te = new TextEffect();
                        DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                        te.setPosition(target.getX(), target.getY() + 0.5f);
                        startTime = dungeonView1.getEffectQueue().getFreeStartSlot(te);
                        // Create and assign new dmg text effect.
                        AnimationHelper yA1 = new AnimationHelper(startTime, target.getY() + 0.5f, startTime + messageTime, target.getY() - 0.5f);
                        te.setYAnimator(yA1);
                        te.setTextSprite(textSprite1);
                        te.setTimeToDie(messageTime + startTime);
                        dungeonView1.addEffect(te);


                        if (val > 0) {
                            targetStatus.getHitPoints().deltaValue(-val); // just apply cold damage in one turn. always
                            textSprite1.setText("Cold dmg: " + val + " of " + md);
                        } else
                            // target's immune to cold
                            textSprite1.setText("Immune to cold");

                    }
                }

            }else{
                // when attacker is not player we check other parameters
                AttributesList attributesList = attacker.getAttributesList();
                // For monsters, effect attributes are read from the attacker itself rather than
                // from an item.
                if (attributesList.contains(AttributesList.ITEM_POISON_DAMAGE)) {
                    // add a poisoning thing
                    target.addPerTurnAction(new PoisonPTA(target, attributesList.get(AttributesList.ITEM_POISON_DAMAGE), attributesList.get(AttributesList.ITEM_POISON_DURATION), attacker));
                    wasPosion = true;

                    Sprite anim = new Sprite("/poisoned.png");
                    Effect e = new Effect();
                    DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                    e.setPosition(target.getX(), target.getY() + 0.5f);
                    startTime = dungeonView1.getEffectQueue().getFreeStartSlot(e);

                    // Create and assign new animation
                    yA = new AnimationHelper(startTime, target.getY() + 0.5f,
                            startTime + messageTime, target.getY() - 0.5f);
                    e.setYAnimator(yA);
                    e.setSprite(anim);

                    e.setTimeToDie(messageTime + startTime);
                    dungeonView1.addEffect(e);
                }

                // check for the fire damage
                if (attributesList.contains(AttributesList.ITEM_FIRE_DAMAGE)) {
                    // we need to add perTurnaction and let it handle the effect
                    target.addPerTurnAction(new FirePTA(target, attributesList.get(AttributesList.ITEM_FIRE_DAMAGE),
                            attributesList.get(AttributesList.ITEM_FIRE_DURATION), attacker));
                        
                    // Monster fire is handed to FirePTA with the fire damage and duration
                    // attributes, so none of its damage lands in this call; only the onFire sprite
                    // is shown now.
                    Sprite anim = new Sprite("/onFire.png");
                    Effect e = new Effect();
                    DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                    e.setPosition(target.getX(), target.getY() + 0.5f);
                    startTime = dungeonView1.getEffectQueue().getFreeStartSlot(e);

                    // Create and assign new animation
                    yA = new AnimationHelper(startTime, target.getY() + 0.5f,
                            startTime + messageTime, target.getY() - 0.5f);
                    e.setYAnimator(yA);
                    e.setSprite(anim);

                    e.setTimeToDie(messageTime + startTime);
                    dungeonView1.addEffect(e);

                }
            }

            // now check the special per turn magic which will inflict additional, depend on the skill of attacker
            Vector perTurnActions = attacker.getPerTurnActions();
            for (int i = 0; i < perTurnActions.size(); i++) {
                PerTurnAction a = (PerTurnAction) perTurnActions.elementAt(i);
                // Any action with id 2 is taken to be a PoisonBonusWeaponPTA; the cast below
                // throws if another class uses that id.
                if (a.getId() == 2) {
                    // its a poison bonus
                    PoisonBonusWeaponPTA bonus = (PoisonBonusWeaponPTA) a;
                    // The bonus poison is applied only when neither the weapon nor the monster's
                    // attributes poisoned on this hit.
                    if (wasPosion) {
                        // no need to add poisoning, it' already :D
                    } else {
                        // add a poison effect to the target
                        target.addPerTurnAction(new PoisonPTA(target, bonus.getPoisonDamage(), bonus.getPoisonDuration(), attacker));
                        Sprite anim = new Sprite("/poisoned.png");
                        Effect e = new Effect();
                        DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                        e.setPosition(target.getX(), target.getY() + 0.5f);
                        startTime = dungeonView1.getEffectQueue().getFreeStartSlot(e);

                        // Create and assign new animation
                        yA = new AnimationHelper(startTime, target.getY() + 0.5f, startTime + messageTime, target.getY() - 0.5f);
                        e.setYAnimator(yA);
                        e.setSprite(anim);

                        e.setTimeToDie(messageTime + startTime);
                        dungeonView1.addEffect(e);
                        
                    }

                }
            }

            // Checked after all direct damage, so weapon fire and cold damage can finish the
            // target in this attack.
            if (targetStatus.getHitPoints().getValue() <= 0) {
                // we need to show the 'Killed' text
                TextSprite textSprite1 = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
                textSprite1.useDefaultBindings(true);
                textSprite1.setText("Killed");
                textSprite1.setAlign(Graphics.HCENTER);
                te1 = new TextEffect();
                DungeonView dungeonView1 = target.getDungeonModel().getDungeonView();
                te1.setPosition(target.getX(), target.getY() + 0.5f);
                startTime = dungeonView1.getEffectQueue().getFreeStartSlot(te1);
                // Create and assign new 'Killed' text effect.
                AnimationHelper yA1 = new AnimationHelper(startTime, target.getY() + 0.5f, startTime + messageTime, target.getY() - 0.5f);
                te1.setYAnimator(yA1);
                te1.setTextSprite(textSprite1);
                te1.setTimeToDie(messageTime + startTime);
                dungeonView1.addEffect(te1);

                // kill the unit
                target.killUnit();

                // add xp depend on units lvls etc.
                XPCalculator.gainXP(attacker, target);
                // substract it also from current quest counter, if its still over
                if (attacker instanceof Player) {
                    Player player = (Player) attacker;
                    // The counter only goes down while it is nonzero, so kills made after the
                    // quest target is reached leave it at 0.
                    if (Player.getMonstersToKillOnQuest() != 0) {
                        Player.setMonstersToKillOnQuest(Player.getMonstersToKillOnQuest() - 1);
                    }
                }
            }
        }


    }
}
