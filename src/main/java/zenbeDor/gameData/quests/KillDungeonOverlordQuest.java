/*
 * Adds a boss to one fixed dungeon level and finishes when that boss dies. addToLevel builds a
 * BossMonster with boss ID 2, gives it a priority-selector brain, registers it with UnitsManager,
 * sets its stats and places it on a random free cell. onKill recognises the boss by that ID, shows
 * a completion message, records "Dungeon Overlord" in CompletedQuestsManager, fully heals the
 * player and returns true so QuestList drops the quest. save writes only the type tag 2 that
 * QuestList.load maps back to this class.
 */
package zenbeDor.gameData.quests;

import gameEngine.FastMath;
import gameEngine.Sprite;
import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.ai.actions.FindAndAttack;
import zenbeDor.gameData.ai.actions.IdleAction;
import zenbeDor.gameData.ai.actions.UseMagicAction;
import zenbeDor.gameData.ai.actions.WanderAction;
import zenbeDor.gameData.ai.tree.PrioritySelector;
import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.units.BossMonster;
import zenbeDor.gameData.units.Status;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

public class KillDungeonOverlordQuest extends Quest {

	@Override
	public String getName() {
		return "Kill the Dungeon Overlord";
	}

	@Override
	public void makeDescritpion(MessageState ms) {
		ms.addText("Kill the Dungeon Overlord to return peace to Sigmore Mines village.");
	}

	@Override
	public void addToLevel(DungeonModel model, int region, int level) {
		// Only region 2, level 31 gets the boss; every other level passed in is left unchanged.
		if(region == 2 && level == 31) {
			
			//add monster
			int monsterLevel = 17;
			BossMonster monster = new BossMonster();
			// Boss ID 2 is what onKill checks, and it keeps this boss apart from the Rat King,
			// which uses ID 1.
			monster.setBossID((short)2);
			monster.setDungeonModel(model);
			monster.setLevel(monsterLevel);
			
			UnitsManager unitsManager = UnitsManager.getInsance();
			monster.getStatus().setName("Dungeon Overlord");
			
			SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(new Sprite("/dragon_s1.png"));
			displayStrategy.setAlign(1);
			monster.setDisplayStrategy(displayStrategy);
			
			// Children are added in this order: magic against the player first, then attacking the
			// player, wandering, and idling last.
			PrioritySelector root = new PrioritySelector();		
			root.addChild(new UseMagicAction(unitsManager.getPlayerUnit(), 4, 2));
			root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(), 4));
			root.addChild(new WanderAction(model));
			root.addChild(new IdleAction());		
			monster.getBrain().setRoot(root);
			
			unitsManager.addUnit(monster);
			// With monsterLevel 17 this gives 17 max hit points, attack and defense ratings of 34
			// each, and damage from 10 to 17.
			monster.setMaxHitPoints(monsterLevel);
			monster.setMaxManaPoints(30);
			monster.setAttackRating(2*monsterLevel);
			monster.setDefenseRating(2*monsterLevel);
			monster.setDefense(0);
			monster.setDamageMin(10);
			monster.setDamageMax(monsterLevel);
			monster.setItemDropFrequency(100);
			monster.getAttributesList().set(9, 5);
			monster.getAttributesList().set(11, 2);
			
			//move monster
			int numberOfMonsters = 1;
			// Random coordinates are drawn until a cell exists and holds no unit and no items, so
			// the level needs at least one such cell for the loop to end. The position is offset
			// by half a cell from the cell's corner.
			while(numberOfMonsters != 0) {
				int x = FastMath.rand.nextInt(model.getSizeX());
				int y = FastMath.rand.nextInt(model.getSizeY());
				Cell cell = model.getCell(x, y);
				if(cell != null && cell.getUnit() == null && cell.getItems().isEmpty()) {
					//place monster here
					monster.setPosition(x+0.5f, y+0.5f);
					
					monster.setUniqueQuestMonster(true);
					
					numberOfMonsters--;
				}
			}			
		}
	}

	@Override
	public boolean onKill(Unit killedUnit) {
		// Any unit that is not a BossMonster, or a boss with another ID, leaves the quest active.
		if(killedUnit instanceof BossMonster) {
			BossMonster m = (BossMonster)killedUnit;
			
			if(m.getBossID() == 2) {
				//create dialog
				MessageState ms = new MessageState();
				ms.addText("Quest Completed", 0xffffff);
				ms.addText(getName());
				ms.addText(null);
				ms.addText("You have killed the Dungeon Overlord! You are a true hero!");
				StateManager.getInstance().pushState(ms);
				
				// This key differs from getName(), so completion checks must use "Dungeon
				// Overlord".
				CompletedQuestsManager.getInstance().setQuestCompleted("Dungeon Overlord", new Integer(0));
				
				// Hit points and mana are both set to their maximums as a reward.
				Status s = UnitsManager.getInsance().getPlayerUnit().getStatus();
				s.getHitPoints().setValue(s.getMaxHitPoints());
				s.getManaPoints().setValue(s.getMaxManaPoints());				
				// Returning true makes QuestList remove this quest.
				return true;
			}
		} 
		return false;
	}

	@Override
	public boolean onItemDrop(Item item) {
		return false;
	}

	@Override
	public boolean onItemPick(Item item) {
		return false;
	}

	/**
	 * Nothing follows the type tag in the stream, so there is nothing to read.
	 */
	void load(DataInputStream loadStream) throws IOException {
		
	}

	void save(DataOutputStream saveStream) throws IOException {
		saveStream.writeInt(2);
	}

}
