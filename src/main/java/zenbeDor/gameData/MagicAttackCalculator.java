package zenbeDor.gameData;

import gameEngine.AnimationHelper;
import gameEngine.FastMath;
import gameEngine.TextSprite;
import gameEngine.state.MessageState;

import javax.microedition.lcdui.Graphics;

import zenbeDor.gameData.dungeon.view.DungeonView;
import zenbeDor.gameData.dungeon.view.effects.TextEffect;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.Unit;

/**
 * Calculates magic 'attacks'
 */
public class MagicAttackCalculator {
    
    /**
     * Type codes for attack. Any other value applies the damage with no resistance and shows plain
     * HP text.
     */
    public static final int FIRE = 1;
    public static final int COLD = 2;

    /**
     * It will also create a text effect for target
     * @param attacker
     * @param target
     * @param dmg
     * @param type FIRE or COLD
     */
    public static void attack(Unit attacker, Unit target, int dmg, int type){
        // first we show the text effect over target
        TextSprite textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
        // The damage text effect is queued before the damage is known; its text is set further
        // down, once resistance and the random roll are done.
        textSprite.useDefaultBindings(true);
        textSprite.setAlign(Graphics.HCENTER);
        TextEffect te = new TextEffect();
        DungeonView dungeonView = target.getDungeonModel().getDungeonView();
        te.setPosition(target.getX(), target.getY()+0.5f);
        int startTime = dungeonView.getEffectQueue().getFreeStartSlot(te);
        // Create and assign new damage text effect.
        AnimationHelper yA = new AnimationHelper(startTime,target.getY()+0.5f, startTime+600, target.getY()-0.5f);
        te.setYAnimator(yA);
        te.setTextSprite(textSprite);
        te.setTimeToDie(600+startTime);
        dungeonView.addEffect(te);


        // then we check if some player is attacked
        boolean isPlayerAttacked = false;
        if (target instanceof Player){
            isPlayerAttacked = true;
        }

        // and create a message if needed
        MessageState message = (MessageState)MessageObject.getMessage();
        if (message == null){
            MessageObject.createMessage();
            message = (MessageState)MessageObject.getMessage();
        }

        Status attackerStatus = attacker.getStatus();
        Status targetStatus = target.getStatus();

        int color = 0x00ff00;
        if (isPlayerAttacked && dmg > 0){
            color = 0xff0000;
        }else if (dmg == 0){
            color = 0xffff00;
        }

        // now lets calculate damage with resistances
        int maxDMG = dmg;
        // Resistance is a percentage. Example: 20 fire damage against 25 fire resistance gives
        // (int)(20 * 0.75) = 15. Resistance of 100 or more gives 0 or less, and negative
        // resistance raises the damage.
        if (type == FIRE){
            // need to calculate resistance to fire
            dmg = (int)(dmg*((100-targetStatus.getFireResistance())/100f));
        }else if (type == COLD){
            dmg = (int)(dmg*((100-targetStatus.getColdResistance())/100f));
        }

        // When resistance removes all the damage, no HP is lost and the queued effect shows the
        // immune text.
        if (dmg <= 0){
            if (type == FIRE){
               textSprite.setText("Immune to fire");
            }if (type == COLD){
                textSprite.setText("Immune to cold");
            }
        }else{
            //cut off some randomly
            dmg = FastMath.randomBetween(1, dmg);
            // The damage dealt is the randomBetween roll against the resisted value, not the
            // resisted value itself, so 15 after resistance can end up much lower.
            if (type == FIRE){
                textSprite.setText("-" + dmg + "HP" + " from fire");
            }else if(type == COLD){
                textSprite.setText("-" + dmg + "HP" + " from cold");
            }else{
                textSprite.setText("-" + dmg + "HP");
            }
            // apply the damage
            targetStatus.getHitPoints().deltaValue(-dmg);
            if (targetStatus.getHitPoints().getValue() <= 0){
                // we need to show the 'Killed' text
                TextSprite textSprite2 = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
                textSprite2.useDefaultBindings(true);
                textSprite2.setAlign(Graphics.HCENTER);
                TextEffect te2 = new TextEffect();
                te2.setPosition(target.getX(), target.getY()+0.5f);
                // The kill text gets its own start slot from the queue, separate from the damage
                // text.
                startTime = dungeonView.getEffectQueue().getFreeStartSlot(te2);
                // Create and assign new 'Killed' text effect.
                AnimationHelper yA2 = new AnimationHelper(startTime,target.getY()+0.5f, startTime+600, target.getY()-0.5f);
                te2.setYAnimator(yA2);
                te2.setTextSprite(textSprite2);
                te2.setTimeToDie(600+startTime);
                dungeonView.addEffect(te2);
                // kill the unit
                target.killUnit();
                textSprite2.setText("Killed");
                // add xp depend on units lvls etc.
                XPCalculator.gainXP(attacker, target);
                // substract it also from current quest counter, if its still over
                if (attacker instanceof Player){
                    // The counter only goes down while it is nonzero, so kills made after the
                    // quest target is reached leave it at 0.
                    if (Player.getMonstersToKillOnQuest() != 0){
                        Player.setMonstersToKillOnQuest(Player.getMonstersToKillOnQuest()-1);
                    }
                }
            }
        }
    }
}
