/*
 * A quest that spawns one Rat King when the player enters room 4 of level 1. It completes when
 * that monster's getKills() returns 1. onLevelEntered builds the monster with fixed stats,
 * behaviours and loot, registers it with GameSession, then places it on a random free tile.
 * checkCompletion shows a completion box, sets the Rat King quest flag and restores the player's
 * health and mana. save writes only the int 1.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RatKingQuest extends Quest
{
	public String getName()
	{
		return "Kill the Rat King";
	}
	
	public void describe(final MessageBox mbox)
	{
		mbox.addLine("Kill the Rat King in the dungeon to earn respect of the elder.");
	}
	
	public void onLevelEntered(final Display display, final int levelId, final int roomId)
	{
		if (levelId == 1 && roomId == 4)
		{
			final RatKing ratKing = new RatKing();
			ratKing.setType((short)1);
			ratKing.setDisplay(display);
			ratKing.setLevel(3);
			final GameSession session = GameSession.getInstance();
			ratKing.getCreature().setName("Rat King");
			final Sprite sprite = new Sprite(new Icon("/green_rat.png"));
			sprite.setFrameCount(1);
			ratKing.setSprite(sprite);
			// The three behaviours go into one set in this order: chase the player, wander, idle.
			final BehaviorSet behaviours = new BehaviorSet();
			behaviours.add(new ChaseBehaviour(session.getPlayer(), 4));
			behaviours.add(new WanderBehaviour(display));
			behaviours.add(new IdleBehaviour());
			ratKing.getBehaviours().add(behaviours);
			// The monster is registered with the session before its position is chosen below.
			session.addMonster(ratKing);
			ratKing.setSightRange(3);
			ratKing.setSpeed(1);
			ratKing.setMinDamage(6);
			ratKing.setMaxDamage(6);
			ratKing.setAttackRating(0);
			ratKing.setDefenseRating(2);
			ratKing.setHealth(3);
			ratKing.setExperience(100);
			ratKing.getLootTable().add(2, 2);
			ratKing.getLootTable().add(1, 2);
			// Pick random tiles until a free, empty one is found
			int remaining = 1;
			// Each try draws a random tile and accepts it only if the tile exists, has no occupant
			// and holds no items. The loop ends only once such a tile is found, so the display
			// needs at least one.
			while (remaining != 0)
			{
				final int tx = MathHelper.random.next(display.getWidth());
				final int ty = MathHelper.random.next(display.getHeight());
				final Inventory tile = display.getTile(tx, ty);
				if (tile != null && tile.getOccupant() == null && tile.getItems().isEmpty())
				{
					// Adding 0.5 puts the monster at the centre of the chosen tile.
					ratKing.setPosition(tx + 0.5f, ty + 0.5f);
					ratKing.setSpawned(true);
					--remaining;
				}
			}
		}
	}
	
    public boolean checkCompletion(final Actor actor)
    {
        if (actor instanceof RatKing)
        {
            final RatKing ratKing = (RatKing)actor;
            if (ratKing.getKills() == 1)
            {
                final MessageBox mbox = new MessageBox();
                mbox.addLine("Quest Completed", 16777215);
                mbox.addLine("Kill the Rat King");
                mbox.addLine(null);
                mbox.addLine("You have killed the Rat King! Now go talk to the village elder.");
                ScreenManager.getInstance().push(mbox);
                QuestFlags.getInstance().set("Rat King", new Integer(0));
                final Actor player = GameSession.getInstance().getPlayer();
                final Creature creature = player.getCreature();
                // Both pools are refilled to their maximums as part of the reward.
                creature.getHealth().setCurrent(creature.getMaxHealth());
                creature.getMana().setCurrent(creature.getMaxMana());
                return true;
            }
        }
        return false;
    }
    
    final void save(final DataOutputStream dout) throws IOException
    {
        dout.writeInt(1);
    }
    
}
