package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** The quest to kill the Dungeon Overlord. It spawns the boss on a random
 *  free tile of the room at (2, 31) and is completed when the boss dies.
 */
public final class OverlordQuest extends Action
{
	public String getName()
	{
		return "Убей Dungeon Overlord";
	}
	
	public void render(final MessageBox box)
	{
		box.addLine("Убей Dungeon Overlord,чтобы вернуть мир в деревню Sigmore.");
	}
	
	/**
	 * Each call with room (2, 31) spawns a new rank-2 boss.
	 */
	public void applyAt(final Level map, final int room_x, final int room_y)
	{
		// the boss only spawns in the room at (2, 31)
		if (room_x == 2 && room_y == 31)
		{			
			final BossMonster sig = new BossMonster();
			// Rank 2 is what accepts() checks to recognise this boss.
			sig.setRank((short) 2);
			sig.setMap(map);
			sig.takeDamage(17);
			
			final TurnManager manager = TurnManager.getInstance();
			sig.getWorld().setName("Dungeon Overlord");
			SpriteEffect srFx = new SpriteEffect(new Sprite2("/dragon_s1.png"));
			srFx.setMode(1);
			sig.setSprite(srFx);
			BehaviorSelector selector = new BehaviorSelector();
			selector.add(new SpellCaster(manager.getOwner(), 4, 2));
			selector.add(new WalkController(manager.getOwner(), 4));
			selector.add(new ShotTracker(map));
			selector.add(new NullEffectFactory());
			sig.getEffectManager().add(selector);
			manager.addUnit(sig);
			
			sig.setStrength(17);
			sig.setDefense(30);
			sig.setMaxHealth(34);
			sig.setHealth(34);
			sig.setArmor2(0);
			sig.setMinDamage(10);
			sig.setMaxDamage(17);
			sig.setSpawnChance(100);
			sig.getModifiers().add(9, 5);
			sig.getModifiers().add(11, 2);
						
			int numOfDungeons = 1;
							
			// place the boss on a random free tile
			while (numOfDungeons != 0)
			{
				// Tiles are retried at random until a free one is found. If the map has no tile
				// without an occupant and listeners, this loop never ends.
				int x = MathUtil.random.nextInt(map.getWidth());
				int y = MathUtil.random.nextInt(map.getHeight());
								
				Tile tile = map.getTile(x, y);
							
				if (tile != null)
				{
								
					if (tile.getOccupant() == null && tile.getListeners().isEmpty())
					{
						// Adding 0.5 centres the unit in the tile.
						sig.setPosition(x + 0.5f, y + 0.5f);
						sig.markKilled(true);
						numOfDungeons--;
					}
				}
			}
		}
	}

	// when the player kills the final boss, a message will be displayed
	public boolean accepts(final Unit unit)
	{
		if (unit instanceof BossMonster)
		{			
			final BossMonster sig = (BossMonster)unit;
			
			// Only the rank-2 boss completes the quest. Other BossMonster units return false.
			if (sig.getRank() == 2)
			{				
					MessageBox box = new MessageBox();
					box.addColoredLine("Квест Пройден", 0xffffff);
					box.addLine(getName());
					box.addLine((String)null);
					box.addLine("Dungeon Overlord мертв! Ты герой!");
					ScreenNavigator.getInstance().push(box);
					PersistentFlags.getInstance().put("Dungeon Overlord", new Integer(0));
					Unit2 player = TurnManager.getInstance().getOwner().getWorld();
					player.getHealthStat().setValue(player.getMaxMana());
					player.getManaStat().setValue(player.getMaxHealth());
				
				return true;
			}
		}
		
		return false;
	}

	void writeTo(final DataOutputStream stream) throws IOException
	{
		stream.writeInt(2);
	}

	

	
	
}
