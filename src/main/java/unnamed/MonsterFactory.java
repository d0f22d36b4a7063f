/*
 * Builds monsters for a level at a given depth, either by display name or by a weighted random
 * draw, and hands each one to a per-kind setup method. Every setup follows the same sequence: it
 * sets the name on the getWorld() object, attaches a sprite effect, installs a behavior selector,
 * registers the monster with the TurnManager singleton, and then assigns stats, most of which grow
 * with depth. createRandom numbers the kinds 1 to 8 in the same order as createByName's name
 * checks, so both routes reach the same setup for a given kind.
 */
package unnamed;

import java.util.Vector;

public final class MonsterFactory
{
	/**
	 * Compares name with equals against the exact strings the setup methods assign, so a null name
	 * throws NullPointerException at the first check. An unmatched name returns a monster that has
	 * only its map and the takeDamage(depth) call: no name, sprite, behavior or stats, and it is
	 * not added to the TurnManager.
	 */
	public static Monster createByName(final int depth, final Level map, final String name) {
		final Monster monster = new Monster();
		monster.setMap(map);
		monster.takeDamage(depth);
		final TurnManager tm = TurnManager.getInstance();
		if (name.equals("Крыса")) {
			setupRat(monster, tm, map, depth);
		}
		else if (name.equals("Крысиный яд")) {
			setupGreenRat(monster, tm, map, depth);
		}
		else if (name.equals("Скелет")) {
			setupSkeleton(monster, tm, map, depth);
		}
		else if (name.equals("Огненная Змея")) {
			setupFireSnake(monster, tm, map, depth);
		}
		else if (name.equals("Алый дьявол")) {
			setupHairyDevil(monster, tm, map, depth);
		}
		else if (name.equals("Орк лучник")) {
			setupOrcArcher(monster, tm, map, depth);
		}
		else if (name.equals("Rotting Devil")) {
			setupRottingDevil(monster, tm, map, depth);
		}
		else if (name.equals("Орк")) {
			setupOrc(monster, tm, map, depth);
		}
		return monster;
	}
	
	public static Monster createRandom(final int depth, final Level map) {
		final Monster monster = new Monster();
		monster.setMap(map);
		monster.takeDamage(depth);
		final TurnManager tm = TurnManager.getInstance();
		// Parallel arrays: chances[k] is the roll threshold for types[k], and the shuffle below
		// keeps each pair together.
		final int[] types = { 1, 2, 3, 4, 5, 6, 7, 8 };
		final int[] chances = new int[8];
		// Each chance is a MathUtil curve of depth passed through MathUtil.clamp with its own
		// bounds. The first two curves take depth*15 as input, the third takes depth*5, and the
		// rest take depth itself.
		chances[0] = (int)MathUtil.lerpClamped(depth * 15, 70.0f, 15.0f);
		chances[0] = MathUtil.clamp(chances[0], 15, 70);
		chances[1] = (int)MathUtil.lerpClamped(depth * 15, 85.0f, 30.0f);
		chances[1] = MathUtil.clamp(chances[1], 30, 85);
		chances[2] = (int)MathUtil.lerpClamped(depth * 5, 25.0f, 50.0f);
		chances[2] = MathUtil.clamp(chances[2], 25, 70);
		chances[3] = MathUtil.remapInt(depth, 4, 30, 10, 50);
		chances[3] = MathUtil.clamp(chances[3], 25, 50);
		chances[4] = MathUtil.remapInt(depth, 10, 30, 45, 80);
		chances[4] = MathUtil.clamp(chances[4], 0, 80);
		chances[5] = MathUtil.remapInt(depth, 5, 30, 40, 80);
		chances[5] = MathUtil.clamp(chances[5], 0, 80);
		chances[6] = MathUtil.remapInt(depth, 5, 25, 30, 80);
		chances[6] = MathUtil.clamp(chances[6], 0, 80);
		chances[7] = MathUtil.remapInt(depth, 3, 10, 15, 70);
		chances[7] = MathUtil.clamp(chances[7], 0, 70);
		final int[] typesArray = types;
		final int[] chancesArray = chances;
		// shuffle types and their chances together
		final Vector indices = new Vector();
		// Every index 0..7 is drawn once, without replacement. Position count is swapped with the
		// drawn index, moving the type and its chance in both arrays at once. Example: on the
		// first pass, a draw of 5 exchanges types[0] with types[5] and chances[0] with chances[5].
		for (int i = 0; i < typesArray.length; ++i) {
			indices.addElement(new Integer(i));
		}
		int count = 0;
		while (indices.size() != 0) {
			final int randomIndex = MathUtil.random.nextInt(indices.size());
			final Integer swapIndex = (Integer)indices.elementAt(randomIndex);
			indices.removeElementAt(randomIndex);
			if (count != swapIndex.intValue()) {
				final int t = typesArray[count];
				typesArray[count] = typesArray[swapIndex.intValue()];
				typesArray[swapIndex.intValue()] = t;
				final int t2 = chancesArray[count];
				chancesArray[count] = chancesArray[swapIndex.intValue()];
				chancesArray[swapIndex.intValue()] = t2;
			}
			++count;
		}
		// roll each type's chance in turn until one hits
		int type = -1;
		int index = 0;
		while (type == -1) {
			// nextInt(101) yields 0..100 and the test is <=, so a chance of c hits on c+1 of 101
			// values; even a chance of 0 hits on a roll of 0. The first position in the shuffled
			// order is rolled first, so the shuffle decides which kind gets the first try on each
			// call.
			final int val = MathUtil.random.nextInt(101);
			if (val <= chancesArray[index]) {
				type = typesArray[index];
			}
			++index;
			// Wrapping back to 0 lets the loop keep cycling through the order until some roll
			// hits; type stays -1 only while every roll misses.
			if (index >= typesArray.length) {
				index = 0;
			}
		}
		// These numbers follow the initial values 1 to 8 in types, so this mapping must stay in
		// step with that array.
		if (type == 1) {
			setupRat(monster, tm, map, depth);
		}
		else if (type == 2) {
			setupGreenRat(monster, tm, map, depth);
		}
		else if (type == 3) {
			setupSkeleton(monster, tm, map, depth);
		}
		else if (type == 4) {
			setupFireSnake(monster, tm, map, depth);
		}
		else if (type == 5) {
			setupHairyDevil(monster, tm, map, depth);
		}
		else if (type == 6) {
			setupOrcArcher(monster, tm, map, depth);
		}
		else if (type == 7) {
			setupRottingDevil(monster, tm, map, depth);
		}
		else if (type == 8) {
			setupOrc(monster, tm, map, depth);
		}
		return monster;
	}
	
	/**
	 * Health is twice the depth, so depth 7 gives 14 for both max and current health. Strength is
	 * depth+5, minimum damage is fixed at 3, and the maximum is MathUtil.clamp(depth, 6, 10). Two
	 * modifier entries are added after the stats.
	 */
	private static void setupFireSnake(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Огненная Змея");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/lava_snake.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		// Each selector gets, in this order, a WalkController built from the TurnManager owner
		// with argument 4, a ShotTracker for the map and a NullEffectFactory. Only the two devil
		// setups put a SpellCaster ahead of them.
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth + 5);
		monster.setDefense(1);
		monster.setMaxHealth(depth * 2);
		monster.setHealth(depth * 2);
		monster.setArmor2(0);
		monster.setMinDamage(3);
		monster.setMaxDamage(MathUtil.clamp(depth, 6, 10));
		monster.setSpawnChance(20);
		monster.getModifiers().addModifier(9, 2);
		monster.getModifiers().addModifier(11, 3);
	}
	
	/**
	 * Same stats as setupSkeleton (strength depth+5, defense 1, health depth*3, armor2 3, damage 2
	 * to clamp(depth, 4, 9), spawn chance 25), plus markLooted(true).
	 */
	private static void setupOrcArcher(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Орк лучник");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/ork_archer.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth + 5);
		monster.setDefense(1);
		monster.setMaxHealth(depth * 3);
		monster.setHealth(depth * 3);
		monster.setArmor2(3);
		monster.setMinDamage(2);
		monster.setMaxDamage(MathUtil.clamp(depth, 4, 9));
		monster.setSpawnChance(25);
		monster.markLooted(true);
	}
	
	/**
	 * Differs from setupSkeleton only in sprite, name and damage: minimum 4 and maximum
	 * clamp(depth, 5, 13).
	 */
	private static void setupOrc(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Орк");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/ork.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth + 5);
		monster.setDefense(1);
		monster.setMaxHealth(depth * 3);
		monster.setHealth(depth * 3);
		monster.setArmor2(3);
		monster.setMinDamage(4);
		monster.setMaxDamage(MathUtil.clamp(depth, 5, 13));
		monster.setSpawnChance(25);
	}
	
	/**
	 * Strength equals depth here, not depth+5, and two modifier entries follow the stats.
	 */
	private static void setupGreenRat(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Крысиный яд");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/green_rat.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth);
		monster.setDefense(1);
		monster.setMaxHealth(depth * 2);
		monster.setHealth(depth * 2);
		monster.setArmor2(1);
		monster.setMinDamage(2);
		monster.setMaxDamage(MathUtil.clamp(depth, 2, 6));
		monster.setSpawnChance(15);
		monster.getModifiers().addModifier(2, 1);
		monster.getModifiers().addModifier(1, 1);
	}
	
	/**
	 * Strength is depth, defense 10, health depth*2, armor2 0, damage from 1 up to clamp(depth, 2,
	 * 5), and spawn chance 10.
	 */
	private static void setupRat(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Крыса");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/rat.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth);
		monster.setDefense(10);
		monster.setMaxHealth(depth * 2);
		monster.setHealth(depth * 2);
		monster.setArmor2(0);
		monster.setMinDamage(1);
		monster.setMaxDamage(MathUtil.clamp(depth, 2, 5));
		monster.setSpawnChance(10);
	}
	
	private static void setupHairyDevil(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Алый дьявол");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/hairy_devil.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new SpellCaster(manager.getOwner(), 4, 1));
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth + 5);
		monster.setDefense(15);
		monster.setMaxHealth(depth * 4);
		monster.setHealth(depth * 4);
		monster.setArmor2(5);
		monster.setMinDamage(5);
		monster.setMaxDamage(MathUtil.clamp(depth, 8, 14));
		monster.setSpawnChance(25);
		monster.freeze(true);
		// The difficulty-0 branch runs after the normal assignments and overrides them. At depth
		// 10, health falls from 40 to 30 and defense from 15 to 6.
		if (Settings.difficulty == 0) {
			monster.setDefense(6);
			monster.setMaxHealth(depth * 3);
			monster.setHealth(depth * 3);
		}
	}
	
	private static void setupRottingDevil(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Rotting Devil");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/rotting_devil.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		// SpellCaster gets 4 and 4 here, against 4 and 1 in setupHairyDevil. It is added first, so
		// it sits ahead of walking in the selector.
		selector.add(new SpellCaster(manager.getOwner(), 4, 4));
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth + 5);
		monster.setDefense(15);
		monster.setMaxHealth(depth * 4);
		monster.setHealth(depth * 4);
		monster.setArmor2(5);
		monster.setMinDamage(5);
		monster.setMaxDamage(MathUtil.clamp(depth, 8, 14));
		monster.setSpawnChance(35);
		monster.freeze(true);
		// On difficulty 0, defense drops to 8 rather than 6, and health to depth*3.
		if (Settings.difficulty == 0) {
			monster.setDefense(8);
			monster.setMaxHealth(depth * 3);
			monster.setHealth(depth * 3);
		}
		monster.getModifiers().addModifier(2, 3);
		monster.getModifiers().addModifier(1, 3);
	}
	
	private static void setupSkeleton(final Monster monster, final TurnManager manager, final Level map, final int depth) {
		monster.getWorld().setName("Скелет");
		final SpriteEffect effect = new SpriteEffect(new Sprite2("/skeleton.png"));
		effect.setMode(1);
		monster.addEffect(effect);
		final BehaviorSelector selector = new BehaviorSelector();
		selector.add(new WalkController(manager.getOwner(), 4));
		selector.add(new ShotTracker(map));
		selector.add(new NullEffectFactory());
		monster.getEffectManager().add(selector);
		manager.addUnit(monster);
		monster.setStrength(depth + 5);
		monster.setDefense(1);
		monster.setMaxHealth(depth * 3);
		monster.setHealth(depth * 3);
		monster.setArmor2(3);
		monster.setMinDamage(2);
		monster.setMaxDamage(MathUtil.clamp(depth, 4, 9));
		monster.setSpawnChance(25);
	}
}
