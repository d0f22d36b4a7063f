/*
 * Writes the player's state into one record of the "SM2Save" record store and reads it back in the
 * same field order. save fills an in-memory buffer with a marker and format number, difficulty,
 * level, optional stats, effects, inventory, skills, flags, entities, world state, BrCache and the
 * optional selected spell, then stores it as record 1. load opens the same store, reads those
 * fields in that order, and accepts saves without the marker. On any failure, load puts the main
 * menu under a message box, and both methods close the store before returning.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/** This class handles the saving and loading of game data to the phone's
 *  record stores.
 */
public final class SaveGame
{
	private static boolean initialized = false;
	
	/** Loads saved data from the disk.
	 * 
	 * @return True if the program was successful, false if an error occurred.
	 */
	public static boolean load()
	{
		// Starts true and is cleared by each failure branch; if the store fails to open without
		// hasError set, nothing is read and load still returns true.
		boolean success = true;
		
		if (RecordStorage.open("SM2Save", true))
		{
			// If there is no savegame to load
			if (RecordStorage.getRecordCount() == 0)
			{
				// Show message and assume the player wants a new game
				MessageBox box = new MessageBox();
				box.setAlignment(2);
				box.addLine("Нет сохранения");
				
				// Replacing first and then pushing leaves the main menu under the message, so
				// closing the message shows the main menu.
				ScreenNavigator.getInstance().replace(new MainMenuScreen());
				ScreenNavigator.getInstance().push(box);
				
				success = false;
			}
			else
			{
				// get the data stream		
				DataInputStream dataStream;
				
				// Record 1 is the id that save overwrites through setRecord(stream, 1).
				if ((dataStream = RecordStorage.readRecord(1)) == null)
				{
					MessageBox box = new MessageBox();
					box.setAlignment(0);
					box.addLine(RecordStorage.getErrorMessage());
					ScreenNavigator.getInstance().replace(new MainMenuScreen());
					ScreenNavigator.getInstance().push(box);
					// Closed here because the early return skips the shared close at the end of
					// the method.
					RecordStorage.close();
					return false;
				}
				
				try
				{
					int version = 0;
					// The mark lets reset rewind the four bytes if they are not the marker; for
					// example, an unmarked save starting with level 5 reads 5 here, resets, and
					// the level read below gets 5 again.
					dataStream.mark(4);
					int marker = dataStream.readInt();
					
					// The same marker save writes first; only then is a format number present.
					if (marker == 19840701)
					{
						version = dataStream.readInt();
					}
					else
					{
						dataStream.reset();
					}
					
					// saves without a version marker have no difficulty
					if (version == 0)
						Settings.difficulty = 1;
					else
						Settings.difficulty = dataStream.readShort();
					
					Player player = TurnManager.getInstance().getOwner();
					// The level comes directly after difficulty, matching the write order in save.
					player.raiseLevel(dataStream.readInt());
					
					// read stats
					int[] stats;
					// The flag mirrors save, which writes four stat ints only when getStats is
					// non-null.
					boolean isStats = dataStream.readBoolean();
					if (isStats)
					{
						stats = new int[4];
						stats[0] = dataStream.readInt();
						stats[1] = dataStream.readInt();
						stats[2] = dataStream.readInt();
						stats[3] = dataStream.readInt();
						player.setStats(stats);
					}
					
					// load effects
					int effectCount = dataStream.readInt();
					
					// The save loop writes nothing between effects, so this type number must be
					// the first int that each effect's save writes.
					for (int i = 0; i < effectCount; i++)
					{
						int effectType = dataStream.readInt();
						// The constructor arguments are fixed; load then restores the saved
						// fields, as StatBonus does for its amount.
						Countdown effect = null;
						
						// create an effect from its classification
						if (effectType == 1)
							effect = new RepeatingCountdown(player, 1, 1);
						else if (effectType == 2)
							effect = new TimedEffect(player, 1, 1);
						else if (effectType == 3)
							effect = new StatBonus(player, 1, 1);
						else if (effectType == 4)
							effect = new FireAttack(player, 1, 1, null);
						else if (effectType == 5)
							effect = new ChargedSpell(player, 1, 1);
						else if (effectType == 6)
							effect = new PoisonStatus(player, 1, 1, null);
						else if (effectType == 7)
							effect = new StatBoostEffect(player, 1, 1);
						else if (effectType == 8)
							effect = new StatModifier(player, 1, 1);
						
						// tell the effect to load
						effect.load(dataStream);
						// Added only after load, so the player receives the effect with its
						// restored state.
						player.addEffect(effect);
					}
					
					player.getInventory().load(dataStream);
					
					// equip sealed items
					Vector equipped = new Vector();
					
					// No equipment section is saved, so equipped state is rebuilt from the items'
					// sealed flag after the inventory loads.
					for (int i = 0; i < player.getInventory().size(); i++)
					{
						Item item = player.getInventory().get(i).getItem();
						
						if (item.isSealed())
						{
							equipped.addElement(item);
						}
						
					}
					
					for (int i = 0; i < equipped.size(); i++)
					{
						Item item = (Item)equipped.elementAt(i);
						player.getEquipment().equip(item);
					}
					
					equipped.removeAllElements();
					
					// load skills
					int skillCount = dataStream.readInt();
					SpellBook2 skills = player.getSkills();
					// Cleared first so the loaded spells replace the current ones instead of
					// adding to them.
					skills.clear();

					for (int i = 0; i < skillCount; i++)
					{
						// create the spell from its classifier
						Spell spell = readEntry(dataStream);
						// readEntry reads each spell's type number and its state.
						skills.updateSpell(spell, player);
					}
					
					// load flags
					PersistentFlags.getInstance().load(dataStream);
					
					// Entities, world state and BrCache are read in the same order save writes
					// them.
					EntityManager.getInstance().load(dataStream);
					
					player.getWorld().readState(dataStream);
					
					BrCache.load(dataStream);
					
					// The selected spell section exists only when the format number is 2 or more;
					// unmarked saves (version 0) and format 1 saves end after BrCache.
					if (version > 1)
					{
						if (dataStream.readBoolean())
						{
							Spell activeSpell = readEntry(dataStream);
							// readEntry builds the spell without a caster, so the player is set
							// before the spell is selected.
							activeSpell.setCaster(player);
							player.getSkills().setSelected(activeSpell);
						}
					}
					
					dataStream.close();
				}
				catch (IOException ioe)
				{
					// A truncated record ends in an EOFException, which is an IOException, so it
					// also lands here.
					MessageBox box = new MessageBox();
					box.setAlignment(0);
					box.addLine(ioe.getMessage());
					ScreenNavigator.getInstance().replace(new MainMenuScreen());
					ScreenNavigator.getInstance().push(box);
					success = false;
				}				
			}

		}
		else
		{
			// an error occurred
			if (RecordStorage.hasError())
			{
				MessageBox box = new MessageBox();
				box.setAlignment(0);
				box.addLine(RecordStorage.getErrorMessage());
				ScreenNavigator.getInstance().replace(new MainMenuScreen());
				ScreenNavigator.getInstance().push(box);
				success = false;
			}
		}
				
		// Reached on every path except the early return after a failed read.
		RecordStorage.close();
		
		return success;
	}
	
	private static Spell readEntry(DataInputStream stream) throws IOException
	{
		// The save loop writes only writeState for each spell, so this type number must be the
		// first int that writeState writes.
		int theme = stream.readInt();
		Spell result = null;
		int power = 1;
		if (theme == 1)
			result = new BoostSpell(power);
		else if (theme == 2)
			result = new BuffSpell(power);
		else if (theme == 3)
			result = new FireSpell(power);
		else if (theme == 4)
			result = new IceBolt(power);
		else if (theme == 5)
			result = new HealSpell(power);
		else if (theme == 6)
			result = new KindlingSpell(power);
		else if (theme == 7)
			result = new PoisonSpell(power);
		else if (theme == 8)
			result = new ThunderSpell(power);
		result.readState(stream);
		return result;
	}
	
	/** Saves the current game data to the disk.
	 */
	public static void save()
	{
		if (RecordStorage.open("SM2Save", true))
		{
			try
			{
				// The whole save is built in memory so the record is written in a single call.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(stream);
				Player player = TurnManager.getInstance().getOwner();
				
				// write version num
				dataStream.writeInt(19840701);
				// Format number 2 makes load read the trailing selected-spell section.
				dataStream.writeInt(2);
				
				// write difficulty
				dataStream.writeShort(Settings.difficulty);
				
				dataStream.writeInt(player.getLevel());
				
				// write stats
				int[] stats;
				if ((stats = player.getStats()) == null)
				{
					dataStream.writeBoolean(false);
				}
				else
				{
					dataStream.writeBoolean(true);
					dataStream.writeInt(stats[0]);
					dataStream.writeInt(stats[1]);
					dataStream.writeInt(stats[2]);
					dataStream.writeInt(stats[3]);
				}
				
				// The count is written first so load knows how many type-prefixed effects follow.
				Vector effects = player.getEffects();
				
				// write effects
				dataStream.writeInt(effects.size());
				
				// write the effects to the stream
				for (int i = 0; i < effects.size(); i++)
				{
					Countdown effect = (Countdown)effects.elementAt(i);
					effect.save(dataStream);
				}
				
				player.getInventory().save(dataStream);
				
				SpellBook2 skills = player.getSkills();
				
				// write skill book
				dataStream.writeInt(skills.size());
				
				for (int i = 0; i < skills.size(); i++)
				{
					Spell spell = skills.getSpell(i);
					spell.writeState(dataStream);
				}
				
				// write flags
				PersistentFlags.getInstance().save(dataStream);
				
				EntityManager.getInstance().save(dataStream);
				
				player.getWorld().writeState(dataStream);
				
				BrCache.save(dataStream);
				
				// Written last behind a boolean, so load reads it only when the flag is true.
				Spell active = player.getSkills().getSelected();
				
				if (active != null)
				{
					dataStream.writeBoolean(true);
					active.writeState(dataStream);
				}
				else
				{
					dataStream.writeBoolean(false);
				}
					
				// finished writing the data to the stream
				if (RecordStorage.getRecordCount() == 0)
				{
					// add a record
					RecordStorage.addRecord(stream);
					
					if (RecordStorage.hasError())
					{
						MessageBox box = new MessageBox();
						box.setAlignment(0);
						box.addLine(RecordStorage.getErrorMessage());
						
						ScreenNavigator.getInstance().push(box);
					}
				}
				else
				{
					RecordStorage.setRecord(stream, 1);
					
					if (RecordStorage.hasError())
					{
						MessageBox box = new MessageBox();
						box.setAlignment(0);
						box.addLine(RecordStorage.getErrorMessage());
						
						ScreenNavigator.getInstance().push(box);
					}
				}
				
				// Shown only when neither the add nor the set branch left an error.
				if (!RecordStorage.hasError())
				{
					MessageBox box = new MessageBox();
					box.setAlignment(2);
					box.addColoredLine("Игра сохранена!", 0xffffff);
					box.addLine((String)null);
					
					box.addLine("Save size:" + RecordStorage.getSize());
					box.addLine("Available size:" + RecordStorage.getAvailableSize());
					
					ScreenNavigator.getInstance().push(box);
				}
				dataStream.close();
				
			}
			catch (IOException ioe)
			{
				// The store is still closed below after this message.
				MessageBox box = new MessageBox();
				box.setAlignment(0);
				box.addLine(ioe.getMessage());
				ScreenNavigator.getInstance().push(box);
			}
		}
		else
		{
			// A failed open without an error flag saves nothing and shows nothing.
			if (RecordStorage.hasError())
			{
				MessageBox box = new MessageBox();
				box.setAlignment(0);
				box.addLine(RecordStorage.getErrorMessage());
				ScreenNavigator.getInstance().push(box);
			}
		}
		
		RecordStorage.close();
	}
	
	
	
}
