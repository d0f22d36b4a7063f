/*
 * Quest whose target count lives in static Player state, so the name and description always show
 * the current value. addToLevel places a quest tome on region 1, level 1 and on every region 2
 * level divisible by 4. Each tome is a random free cell given a closed-tome decoration and a
 * TomeAction that holds the opened-tome look. onKill reports completion when the counter reads 1.
 * save writes tag 3 followed by the counter, and load puts that counter back into Player.
 */
package zenbeDor.gameData.quests;

import gameEngine.FastMath;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.objectActions.TomeAction;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;

public class KillMonstersQuest extends Quest {

	@Override
	public String getName() {
		// The name is built on each call; with a counter of 25 it reads "Kill 25 monsters".
		return "Kill "+Player.getMonstersToKillOnQuest()+" monsters";
	}

	@Override
	public void makeDescritpion(MessageState ms) {
		ms.addText("Kill "+Player.getMonstersToKillOnQuest()+" monsters to earn more xp from them - but fights will be harder.");
	}

	@Override
	public void addToLevel(DungeonModel model, int region, int level) {
		//add tome to dungeon
		if(region == 1 && level == 1) {
			// The open strategy, floor plus opened tome, goes to the TomeAction, while the closed
			// one decorates the cell at first.
			SpriteDisplayStrategy bookTomeOpenStrategy = new SpriteDisplayStrategy("/floor1.png");
			bookTomeOpenStrategy.setPostDecorator(new SpriteDisplayStrategy("/quest_tome_opened.png"));
			
			SpriteDisplayStrategy bookTomeCloseStrategy = new SpriteDisplayStrategy("/floor1.png");
			bookTomeCloseStrategy.setPostDecorator(new SpriteDisplayStrategy("/quest_tome_closed.png"));
			
			//move item
			int numberOfTomes = 1;
			// Random cells are tried until one exists with no unit and no items, so the level must
			// have such a cell for the loop to end.
			while(numberOfTomes != 0) {
				int x = FastMath.rand.nextInt(model.getSizeX());
				int y = FastMath.rand.nextInt(model.getSizeY());
				Cell cell = model.getCell(x, y);
				if(cell != null && cell.getUnit() == null && cell.getItems().isEmpty()) {
					//place item here
					cell.getCellDisplayStrategy().setPostDecorator(bookTomeCloseStrategy);
					cell.setOnEnterAction(new TomeAction(bookTomeOpenStrategy, 1));
					numberOfTomes--;
				}
			}
		}
		// Matches region 2 levels 4, 8, 12 and so on; levels like 5 or 6 get no tome.
		if(region == 2 && level%4 == 0) {
			SpriteDisplayStrategy bookTomeOpenStrategy = new SpriteDisplayStrategy("/floor1.png");
			bookTomeOpenStrategy.setPostDecorator(new SpriteDisplayStrategy("/quest_tome_opened.png"));
			
			SpriteDisplayStrategy bookTomeCloseStrategy = new SpriteDisplayStrategy("/floor1.png");
			bookTomeCloseStrategy.setPostDecorator(new SpriteDisplayStrategy("/quest_tome_closed.png"));
			
			//move item
			int numberOfTomes = 1;
			while(numberOfTomes != 0) {
				int x = FastMath.rand.nextInt(model.getSizeX());
				int y = FastMath.rand.nextInt(model.getSizeY());
				Cell cell = model.getCell(x, y);
				if(cell != null && cell.getUnit() == null && cell.getItems().isEmpty()) {
					//place item here
					cell.getCellDisplayStrategy().setPostDecorator(bookTomeCloseStrategy);
					cell.setOnEnterAction(new TomeAction(bookTomeOpenStrategy, 1));
					numberOfTomes--;
				}
			}			
		}
	}

	@Override
	public boolean onKill(Unit killedUnit) {
		//check if all monsters killed
		int monstersLeft = Player.getMonstersToKillOnQuest();
		if(monstersLeft == 1) {
			return true;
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
		// QuestList has already read the tag, so the next int is the saved counter.
		Player.setMonstersToKillOnQuest(loadStream.readInt());
	}

	void save(DataOutputStream saveStream) throws IOException {
		saveStream.writeInt(3);
		// The counter follows the tag, matching what load reads.
		saveStream.writeInt(Player.getMonstersToKillOnQuest());
	}
}
