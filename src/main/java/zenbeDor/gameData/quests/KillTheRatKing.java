/*
 * Adds the Rat King boss to one early dungeon level and finishes when it dies. addToLevel builds a
 * BossMonster with boss ID 1, gives it a brain that attacks the player, wanders or idles,
 * registers it, sets its stats and places it on a random free cell. onKill matches that ID, shows
 * a completion message, records "Rat King" in CompletedQuestsManager, refills the player's hit
 * points and mana and returns true so QuestList removes the quest. save writes only type tag 1,
 * and load reads nothing more.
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

public class KillTheRatKing extends Quest {

	@Override
	public String getName() {
		return "Kill the Rat King";
	}

	@Override
	public void makeDescritpion(MessageState ms) {
		ms.addText("Kill the Rat King in the dungeon to earn respect of the elder.");
	}

	@Override
	public void addToLevel(DungeonModel model, int region, int level) {
		// Only region 1, level 4 gets the boss; other levels are left unchanged.
		if(region == 1 && level == 4) {
			
			//add monster
			int monsterLevel = 3;
			BossMonster monster = new BossMonster();
			// ID 1 is checked in onKill and separates this boss from the Dungeon Overlord, which
			// uses ID 2.
			monster.setBossID((short)1);
			monster.setDungeonModel(model);
			monster.setLevel(monsterLevel);
			
			UnitsManager unitsManager = UnitsManager.getInsance();
			monster.getStatus().setName("Rat King");
			
			SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(new Sprite("/green_rat.png"));
			displayStrategy.setAlign(1);
			monster.setDisplayStrategy(displayStrategy);
			
			// Unlike the Dungeon Overlord, this brain has no magic action: attacking comes first,
			// then wandering, then idling.
			PrioritySelector root = new PrioritySelector();		
			root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(), 4));
			root.addChild(new WanderAction(model));
			root.addChild(new IdleAction());		
			monster.getBrain().setRoot(root);
			
			unitsManager.addUnit(monster);
			// With monsterLevel 3 this gives 3 max hit points, attack and defense ratings of 6
			// each, and damage from 2 to 3.
			monster.setMaxHitPoints(monsterLevel);
			monster.setMaxManaPoints(1);
			monster.setAttackRating(2*monsterLevel);
			monster.setDefenseRating(2*monsterLevel);
			monster.setDefense(0);
			monster.setDamageMin(2);
			monster.setDamageMax(monsterLevel);
			monster.setItemDropFrequency(100);
			monster.getAttributesList().set(2, 2);
			monster.getAttributesList().set(1, 2);
			
			//move monster
			int numberOfMonsters = 1;
			// Coordinates are drawn until a cell exists with no unit and no items; the level must
			// have one for the loop to end. The unit is placed half a cell in from the cell's
			// corner.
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
		// Non-boss kills and bosses with another ID return false and keep the quest.
		if(killedUnit instanceof BossMonster) {
			BossMonster m = (BossMonster)killedUnit;
			
			if(m.getBossID() == 1) {
				//create dialog
				MessageState ms = new MessageState();
				ms.addText("Quest Completed", 0xffffff);
				ms.addText(getName());
				ms.addText(null);
				ms.addText("You have killed the Rat King! Now go talk to the village elder.");
				StateManager.getInstance().pushState(ms);
				
				// The completion key is "Rat King", not the display name.
				CompletedQuestsManager.getInstance().setQuestCompleted("Rat King", new Integer(0));
				
				Status s = UnitsManager.getInsance().getPlayerUnit().getStatus();
				s.getHitPoints().setValue(s.getMaxHitPoints());
				s.getManaPoints().setValue(s.getMaxManaPoints());				
				// True tells QuestList to drop this quest from the active list.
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

	void load(DataInputStream loadStream) throws IOException {
		
	}

	void save(DataOutputStream saveStream) throws IOException {
		// Tag 1 is the only data written, and QuestList.load maps it back to this class.
		saveStream.writeInt(1);
	}

}
