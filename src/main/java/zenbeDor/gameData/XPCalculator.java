/*
 * Gives experience to a Player attacker for a target and shows it as a floating "+N XP" text above
 * the target. Experience works as a countdown: the xp is subtracted from it. When it reaches zero
 * or below, a second "New level!" text is shown, the level rises by one and seven level-up points
 * are granted. The next level's threshold (new level times 50) is then added to whatever is left.
 */
package zenbeDor.gameData;

import gameEngine.AnimationHelper;
import gameEngine.TextSprite;
import gameEngine.state.MessageState;

import zenbeDor.gameData.dungeon.view.DungeonView;
import zenbeDor.gameData.dungeon.view.effects.TextEffect;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.Unit;

public class XPCalculator {
	
	public static void gainXP(Unit attacker, Unit target)
	{
		MessageState message = MessageObject.getMessage();
		if(message == null) 
		{
			MessageObject.createMessage();
			message = MessageObject.getMessage();
		}
			
		if(attacker instanceof Player)
		{
			TextSprite textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
			textSprite.useDefaultBindings(true);
			textSprite.setAlign(1);
			
			TextEffect te = new TextEffect();
			DungeonView dungeonView = target.getDungeonModel().getDungeonView();
			te.setPosition(target.getX(), target.getY()+0.5f);   
			// The effect starts at a free slot in the effect queue. The text rises one unit, from
			// y+0.5 to y-0.5, over 600 time units and dies when the animation ends.
			int startTime = dungeonView.getEffectQueue().getFreeStartSlot(te);
			AnimationHelper yAnim = new AnimationHelper(startTime, 
					target.getY()+0.5f, 
					startTime+600,
					target.getY()-0.5f);
			te.setYAnimator(yAnim);
			te.setTextSprite(textSprite);        
			te.setTimeToDie(startTime+600);
			dungeonView.addEffect(te);
			
			int color = 0x00FF00;
			Status attackerStatus = attacker.getStatus();
			// Example: target level 5, attacker level 3 gives 10 + 2*2 = 14, or 28 on a quest; a
			// target 5+ levels lower gives zero xp.
			int xp = Math.max(0, 10 + (target.getLevel() - attacker.getLevel()) * 2);
			//bonus for quest
			if((attacker instanceof Player) && (Player.getMonstersToKillOnQuest() != 0)) xp *= 2;
			textSprite.setText("+"+xp+" XP");
			
			// The cast relies on a Player's status being a PlayerStatus.
			PlayerStatus ps = (PlayerStatus)attackerStatus;
			ps.setExperience(ps.getExperience()-xp);
			//Level UP
			if(ps.getExperience() <= 0)
			{
				//TextSprite
				textSprite = new TextSprite(TextSprite.DEFAULT_TEXT_SPRITE, 8);
				textSprite.useDefaultBindings(true);
				textSprite.setAlign(1);
				
				// The level-up text repeats the same rising animation, queued at its own free
				// start slot.
				te = new TextEffect();
				te.setPosition(target.getX(), target.getY()+0.5f);   
				startTime = dungeonView.getEffectQueue().getFreeStartSlot(te);
				yAnim = new AnimationHelper(startTime, 
						target.getY()+0.5f, 
						startTime+600,
						target.getY()-0.5f);
				te.setYAnimator(yAnim);
				te.setTextSprite(textSprite);        
				te.setTimeToDie(startTime+600);
				dungeonView.addEffect(te);
				
				textSprite.setText("New level!");
				
				ps.setLevel(ps.getLevel()+1);
				// Leftover experience carries over. Reaching level 4 with experience -4 sets the
				// new countdown to 4*50 + (-4) = 196, and only one level is gained per call.
				ps.setExperience(ps.getLevel() * 50 + ps.getExperience());
				ps.setLevelUpPoints(ps.getLevelUpPoints()+7);	
			}
		}
	}
}
