/*
 * Builds Monster units for a dungeon in one of three ways: by display name, at random with chances
 * weighted by level, or as a fixed rat-like unit. Each public entry point creates a Monster, sets
 * its dungeon model and level, and hands it to one private builder. That builder sets the name,
 * the sprite and a PrioritySelector behaviour tree aimed at UnitsManager.getPlayerUnit(),
 * registers the unit with the shared UnitsManager and then fills in stats scaled by level. The
 * random path computes one weight per type, then getMonsterType shuffles the type and weight
 * arrays together and rolls until a type wins.
 */
package zenbeDor.gameData.units;

import gameEngine.FastMath;
import gameEngine.Sprite;

import java.util.Vector;

import zenbeDor.gameData.StaticGameData;
import zenbeDor.gameData.ai.actions.FindAndAttack;
import zenbeDor.gameData.ai.actions.IdleAction;
import zenbeDor.gameData.ai.actions.UseMagicAction;
import zenbeDor.gameData.ai.actions.WanderAction;
import zenbeDor.gameData.ai.tree.PrioritySelector;
import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.model.DungeonModel;

public class MonsterFactory {

	
	/**
	 * Matches the name exactly and case-sensitively against eight display names, and the chosen
	 * builder writes that same name to the status. Note that "Ork Archer" goes to getOgreArcher. A
	 * name that matches none, such as "rat", returns a Monster with only its dungeon model and
	 * level set: it has no sprite and no brain root, and it is not added to UnitsManager. A null
	 * name throws NullPointerException at the first equals call.
	 */
	public static Monster getMonsterByName(
			int level,
			DungeonModel dungeonModel,
			String name){
		Monster monster = new Monster();
		monster.setDungeonModel(dungeonModel);
		monster.setLevel(level);
		UnitsManager unitsManager = UnitsManager.getInsance();
		
		if(name.equals("Rat")){
			getRat(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Poison Rat")){
			getPoisonRat(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Skeleton")){
			getSkeleton(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Fire Snake")){
			getFireSnake(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Red Devil")){
			getRedDevil(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Ork Archer")){
			getOgreArcher(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Rotting Devil")){
			getRottenDevil(monster, unitsManager, dungeonModel, level);
		}else if(name.equals("Ork")){
			getOrk(monster, unitsManager, dungeonModel, level);
		}
		
		return monster;

	}
	
	/**
	 * Picks one of eight types at random, with each type's chance derived from level, and builds
	 * it the same way as getMonsterByName. Type ids 1 to 8 follow the order of the name chain
	 * there, and monsterProbability[k] belongs to id k+1.
	 */
	public static Monster getMonsterR2(
			int level,
			DungeonModel dungeonModel){
		
		Monster monster = new Monster();
		monster.setDungeonModel(dungeonModel);
		monster.setLevel(level);
		UnitsManager unitsManager = UnitsManager.getInsance();
		
		// Both arrays are new on every call, which matters because getMonsterType reorders them in
		// place.
		int[] monsterTypeArray = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
		int[] monsterProbability = new int[8];
		// Each weight comes from a FastMath interpolation over level and is then passed through
		// makeInRange with the two figures that follow. getMonsterType compares the result with a
		// roll of 0 to 100, so a weight of 70 wins a try on 71 of the 101 outcomes.
		monsterProbability[0] = (int) FastMath.LERP(level*15, 70, 15);
		monsterProbability[0] = FastMath.makeInRange(monsterProbability[0], 15, 70);
		monsterProbability[1] = (int) FastMath.LERP(level*15, 85, 30);
		monsterProbability[1] = FastMath.makeInRange(monsterProbability[1], 30, 85);
		monsterProbability[2] = (int) FastMath.LERP(level*5, 25, 50);
		monsterProbability[2] = FastMath.makeInRange(monsterProbability[2], 25, 70);
		monsterProbability[3] = FastMath.linearInterpolation(level, 4, 30, 10, 50);
		monsterProbability[3] = FastMath.makeInRange(monsterProbability[3], 25, 50);
		monsterProbability[4] = FastMath.linearInterpolation(level, 10, 30, 45, 80);
		// The lower argument to makeInRange is 0 for ids 5 to 8, against 15, 30, 25 and 25 for ids
		// 1 to 4.
		monsterProbability[4] = FastMath.makeInRange(monsterProbability[4], 0, 80);
		
		monsterProbability[5] = FastMath.linearInterpolation(level, 5, 30, 40, 80);
		monsterProbability[5] = FastMath.makeInRange(monsterProbability[5], 0, 80);
		
		monsterProbability[6] = FastMath.linearInterpolation(level, 5, 25, 30, 80);
		monsterProbability[6] = FastMath.makeInRange(monsterProbability[6], 0, 80);
		
		monsterProbability[7] = FastMath.linearInterpolation(level, 3, 10, 15, 70);
		monsterProbability[7] = FastMath.makeInRange(monsterProbability[7], 0, 70);

		int monsterType = getMonsterType(monsterTypeArray,monsterProbability);
		// getMonsterType returns only values taken from monsterTypeArray, so one of these eight
		// branches always runs.
		if(monsterType==1){
			getRat(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==2){
			getPoisonRat(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==3){
			getSkeleton(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==4){
			getFireSnake(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==5){
			getRedDevil(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==6){
			getOgreArcher(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==7){
			getRottenDevil(monster, unitsManager, dungeonModel, level);
		}else if(monsterType==8){
			getOrk(monster, unitsManager, dungeonModel, level);
		}
		
		return monster;

	}
	
	
	/**
	 * Builds a rat-like unit directly instead of calling getRat. It differs from getRat in mana (1
	 * rather than 10) and in maximum damage, which is level itself with no makeInRange call. At
	 * level 12 the maximum is 12, while getRat passes 12 through makeInRange with 2 and 5.
	 */
	public static Monster getMonster(
			int level,
			DungeonModel dungeonModel){
		Monster monster = new Monster();
		monster.setDungeonModel(dungeonModel);
		monster.setLevel(level);
		UnitsManager unitsManager = UnitsManager.getInsance();
		monster.getStatus().setName("Rat");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/rat.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		// Registration with UnitsManager comes before the stats are set, so the stat writes below
		// land on the unit the manager already holds; every builder here follows the same order.
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level);
		monster.setMaxManaPoints(1);
		monster.setAttackRating(2*level);
		monster.setDefenseRating(2*level);
		monster.setDefense(0);
		monster.setDamageMin(1);
		monster.setDamageMax(level);
		monster.setItemDropFrequency(10);
		
		return monster;
	}
	
	
	/**
	 * Has more hit points than the rat (level plus 5) and deals damage from 3 up to level passed
	 * through makeInRange with 6 and 10, with an item drop frequency of 20. It also writes 2 and 3
	 * at indices 9 and 11 of the attributes list, which no other builder here touches.
	 */
	private static void getFireSnake(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Fire Snake");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/lava_snake.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		// The three children are added in the order attack, wander, idle; the two magic-using
		// devils put a UseMagicAction ahead of these.
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level+5);
		monster.setMaxManaPoints(1);
		monster.setAttackRating(2*level);
		monster.setDefenseRating(2*level);
		monster.setDefense(0);
		monster.setDamageMin(3);
		monster.setDamageMax(FastMath.makeInRange(level, 6,10));
		monster.setItemDropFrequency(20);
		monster.getAttributesList().set(9,2);
		monster.getAttributesList().set(11,3);
	}

	// Shuffles both arrays in step, then rolls against each probability in turn until one type is picked.
	private static int getMonsterType(int[] itemTypeArray, int[] itemProbability){
		// Only the size of temp is ever read; the Integer values stored in it are never used, so
		// it acts as a counter that shrinks from n to 1.
		Vector temp = new Vector();
		// Its size is the number of slots not yet placed. Each draw swaps a slot from the current
		// position onwards into the current position, so the order in which types are tried is
		// random and no type is favoured by its place in the array.
		for(int i=0;i<itemTypeArray.length;i++){
			temp.addElement(new Integer(i));
		}
		int position = 0;
		while(temp.size() != 0){
			// index runs from 0 to size-1, so position+index stays inside the array. For example,
			// at position 5 of 8 the size is 3, and the swap partner is 5, 6 or 7.
			int index = FastMath.rand.nextInt(temp.size());
			Integer i = new Integer(position + index);
			temp.removeElementAt(index);
			// Both arrays are swapped together so that each weight stays paired with its type id
			// after shuffling.
			if(position != i.intValue()){
				int t = itemTypeArray[position];
				itemTypeArray[position] = itemTypeArray[i.intValue()];
				itemTypeArray[i.intValue()] = t;
				t = itemProbability[position];
				itemProbability[position] = itemProbability[i.intValue()];
				itemProbability[i.intValue()] = t;
			}
			position++;
		}
		int itemType = -1;
		position = 0;
		// Cycles through the shuffled pairs, rolling 0 to 100 for each, until a roll is at or
		// below that pair's weight. A weight of 0 still wins on a roll of 0, so every try has at
		// least a 1 in 101 chance, though the loop has no fixed bound. The arrays need at least
		// one entry, or indexing position 0 throws.
		while(itemType == -1){
			int chance = FastMath.rand.nextInt(101);
			if(chance<=itemProbability[position]){
				itemType = itemTypeArray[position];
			}
			position++;
			if(position>=itemTypeArray.length){
				position = 0;
			}
		}
		return itemType;
	}
	
	/**
	 * Builds the unit named "Ork Archer" with the same stats as getSkeleton: hit points of level
	 * plus 5, ratings of 3 times level, defense 3, damage from 2 up to level through makeInRange
	 * with 4 and 9, and a drop frequency of 25. It also calls setHasDistanceWeapon(true).
	 */
	private static void getOgreArcher(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Ork Archer");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/ork_archer.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level+5);
		monster.setMaxManaPoints(1);
		monster.setAttackRating(3*level);
		monster.setDefenseRating(3*level);
		monster.setDefense(3);
		monster.setDamageMin(2);
		monster.setDamageMax(FastMath.makeInRange(level, 4,9));
		monster.setItemDropFrequency(25);
		monster.setHasDistanceWeapon(true);
		
		
	}
	
	/**
	 * Like the skeleton, but damage runs from 4 up to level passed through makeInRange with 5 and
	 * 13. At level 3 both ratings are 9 and hit points are 8.
	 */
	private static void getOrk(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Ork");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/ork.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level+5);
		monster.setMaxManaPoints(1);
		monster.setAttackRating(3*level);
		monster.setDefenseRating(3*level);
		monster.setDefense(3);
		monster.setDamageMin(4);
		monster.setDamageMax(FastMath.makeInRange(level, 5,13));
		monster.setItemDropFrequency(25);
		
		
	}


	/**
	 * Hit points equal level, so a level 1 poison rat has 1. Damage runs from 2 up to level
	 * through makeInRange with 2 and 6, with defense 1 and a drop frequency of 15. It writes 1 at
	 * attribute indices 1 and 2, the same indices the Rotting Devil sets to 3.
	 */
	private static void getPoisonRat(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Poison Rat");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/green_rat.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level);
		monster.setMaxManaPoints(1);
		monster.setAttackRating(2*level);
		monster.setDefenseRating(2*level);
		monster.setDefense(1);
		monster.setDamageMin(2);
		monster.setDamageMax(FastMath.makeInRange(level, 2,6));
		monster.setItemDropFrequency(15);
		monster.getAttributesList().set(2,1);
		monster.getAttributesList().set(1,1);
		
	}
	
	/**
	 * Ratings are twice the level and damage runs from 1 up to level through makeInRange with 2
	 * and 5. Mana is 10, while every other non-magic builder here sets 1.
	 */
	private static void getRat(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Rat");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/rat.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level);
		monster.setMaxManaPoints(10);
		monster.setAttackRating(2*level);
		monster.setDefenseRating(2*level);
		monster.setDefense(0);
		monster.setDamageMin(1);
		monster.setDamageMax(FastMath.makeInRange(level, 2,5));
		monster.setItemDropFrequency(10);
		
	}
	
	/**
	 * UseMagicAction goes ahead of FindAndAttack in the tree, and setAttackWithMagic(true) is set.
	 * Its arguments 4 and 1 differ from the Rotting Devil's 4 and 4.
	 */
	private static void getRedDevil(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Red Devil");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/hairy_devil.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new UseMagicAction(unitsManager.getPlayerUnit(),
				4,1));
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level+5);
		monster.setMaxManaPoints(15);
		monster.setAttackRating(4*level);
		monster.setDefenseRating(4*level);
		monster.setDefense(5);
		monster.setDamageMin(5);
		monster.setDamageMax(FastMath.makeInRange(level, 8, 14));
		monster.setItemDropFrequency(25);
		monster.setAttackWithMagic(true);
		// Difficulty 0 overwrites values set above, so this block must stay after them. At level 5
		// the ratings drop from 20 to 15 and mana from 15 to 6.
		if(StaticGameData.GameDifficulty == 0){
			monster.setMaxManaPoints(6);
			monster.setAttackRating(3*level);
			monster.setDefenseRating(3*level);
		}
		
	}
	
	/**
	 * Has the Red Devil's stats except for a drop frequency of 35, mana of 8 rather than 6 on
	 * difficulty 0, and 3 written at attribute indices 1 and 2.
	 */
	private static void getRottenDevil(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Rotting Devil");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/rotting_devil.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new UseMagicAction(unitsManager.getPlayerUnit(),
				4,4));
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level+5);
		monster.setMaxManaPoints(15);
		monster.setAttackRating(4*level);
		monster.setDefenseRating(4*level);
		monster.setDefense(5);
		monster.setDamageMin(5);
		monster.setDamageMax(FastMath.makeInRange(level, 8, 14));
		monster.setItemDropFrequency(35);
		monster.setAttackWithMagic(true);
		if(StaticGameData.GameDifficulty == 0){
			monster.setMaxManaPoints(8);
			monster.setAttackRating(3*level);
			monster.setDefenseRating(3*level);
		}
		monster.getAttributesList().set(2,3);
		monster.getAttributesList().set(1,3);
	}

	/**
	 * The template that the archer and ork builders vary; at level 10 the ratings are 30 and hit
	 * points are 15.
	 */
	private static void getSkeleton(Monster monster, UnitsManager unitsManager,
			DungeonModel dungeonModel, int level) {
		monster.getStatus().setName("Skeleton");
		SpriteDisplayStrategy displayStrategy = new SpriteDisplayStrategy(
				new Sprite("/skeleton.png"));
		displayStrategy.setAlign(1);
		monster.setDisplayStrategy(displayStrategy);
		PrioritySelector root = new PrioritySelector();
		root.addChild(new FindAndAttack(unitsManager.getPlayerUnit(),
				4));
		 root.addChild(new WanderAction(dungeonModel));
		root.addChild(new IdleAction());
		monster.getBrain().setRoot(root);
		unitsManager.addUnit(monster);
		
		monster.setMaxHitPoints(level+5);
		monster.setMaxManaPoints(1);
		monster.setAttackRating(3*level);
		monster.setDefenseRating(3*level);
		monster.setDefense(3);
		monster.setDamageMin(2);
		monster.setDamageMax(FastMath.makeInRange(level, 4,9));
		monster.setItemDropFrequency(25);
		
	}

}
