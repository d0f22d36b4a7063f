/*
 * Chest interactable that reacts only to a Player. A locked chest opens the lockpicking ChestMenu
 * for its tile; an unlocked one removes its icon and itself from the tile, drops one to five
 * generated items, appends its value to the journal entries and then resolves any trap. Value,
 * lock state and trap settings are set through the setters before open is called.
 */
package unnamed;

import java.util.Vector;

public final class TreasureChest implements Interactable
{
	private boolean locked = true;
	private boolean trapped = false;
	private int trapType = 0;
	
	/**
	 * Codes compared against trapType in open; a trapType matching none of them applies no damage
	 * or effect, though the death check still runs.
	 */
	private static int TRAP_NONE = 0;
	private static int TRAP_POISON = 1;
	private static int TRAP_FIRE = 2;
	
	private int trapLevel = 1;
	
	private int value;
	
	public TreasureChest()
	{

	}
	
	public final int getValue()
	{
		return value;
	}
	
	public final void setValue(int value)
	{
		this.value = value;
	}

	public final void setTrapLevel(int level)
	{
		trapLevel = level;
	}
	
	public final void setTrapType(int type)
	{
		trapType = type;
	}
	
	public final void setTrapped(boolean trapped)
	{
		this.trapped = trapped;
	}
	
	public final void setLocked(boolean locked)
	{
		this.locked = locked;
	}
	
	public final void open(Tile tile, Actor actor)
	{
		if (!(actor instanceof Player))
			return;
		
		// locked chest ?
		if (locked)
		{
			// launch lockpicking attempt
			ScreenManager.getInstance().show(new ChestMenu(tile));
		}
		else
		{
			// remove chest from screen..
			tile.getSprite().setIcon(null);

			// clear myself from tile
			tile.setInteractable(null);
			
			// create random amount of items
			int amount = Dice.randomBetween(1, 5);
			Item item;
			
			// Each item gets extra bonuses only when a roll between 0 and 100 exceeds 90.
			for (int i = 0; i < amount; i++)
			{
				// random artifact roll
				if (Dice.randomBetween(0, 100) > 90)
				{
					// generate uber item!
					item = ItemGenerator.generateItem(actor.getDungeonLevel());
					item = ItemGenerator.addRandomBonuses(item);
					
					// Only items that actually received bonuses are left unidentified.
					if (item.hasBonuses())
						item.setIdentified(false);

					tile.addItem(item);
				}
				else
				{
					// generate common item
					tile.addItem(ItemGenerator.generateItem(actor.getDungeonLevel()));
				}
			}
			
			Journal j = Engine.getInstance().getJournal();
			
			// record the chest value in the journal
			Vector stats = j.getEntries();
			stats.addElement(new Integer(value));
			
			// check for booby traps
			if (trapped)
			{
				MessageBox msgBox = Log.current();
				PlayerStats pStats = (PlayerStats) actor.getCreature();
				
				// check log
				if (msgBox == null)
				{
					Log.initialize();
					msgBox = Log.current();
				}
	
				// trap avoided
				if (trapLevel < pStats.getDefenseSkill().getTotal())
				{
					msgBox.addColoredLine("Chest has a trap("+trapLevel+")!", 16711680);
					msgBox.addColoredLine("Your ingenuity saved you from harm.", 65280);
				}
				else
				{
					// dummy trap
					if (trapType == TRAP_NONE)
					{
						// dmg
						int dmg = Dice.randomBetween(2, 5);

						msgBox.addColoredLine("Chest has a trap("+trapLevel+")!", 16711680);
						msgBox.addColoredLine("Trap makes "+dmg+" dmg to you.", 16711680);
						
						pStats.getHealth().adjust(-dmg);
					}
					else if (trapType == TRAP_POISON)
					{
						// dmg & turns
						int dmg = Dice.randomBetween(2, 5);
						int turns = Dice.randomBetween(2, 5);
						
						msgBox.addColoredLine("Chest has a poison trap("+trapLevel+")!", 16711680);
						msgBox.addColoredLine("You were poisoned.", 16711680);
						
						actor.addEffect(new PoisonEffect(actor, dmg, turns, null));
					}
					else if (trapType == TRAP_FIRE)
					{
						// dmg & turns
						int dmg = Dice.randomBetween(2, 5);
						int turns = Dice.randomBetween(2, 5);
						
						msgBox.addColoredLine("Chest has a fire trap("+trapLevel+")!", 16711680);
						msgBox.addColoredLine("You were set on fire.", 16711680);

						actor.addEffect(new FireBurn(actor, dmg, turns, null));
					}

					// check death
					if (pStats.getHealth().getBase() <= 0)
					{
						actor.die();
						msgBox.addColoredLine(pStats.getName()+" was killed", 16711680);
					}
				}
			}
		}
	}	
}
