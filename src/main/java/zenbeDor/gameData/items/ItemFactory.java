package zenbeDor.gameData.items;

import gameEngine.FastMath;

import java.util.Vector;

import zenbeDor.gameData.items.potionActions.DexterityPotionAction;
import zenbeDor.gameData.items.potionActions.PotionExtinguishFire;
import zenbeDor.gameData.items.potionActions.PotionHealAction;
import zenbeDor.gameData.items.potionActions.PotionPoisonAttackBonus;
import zenbeDor.gameData.items.potionActions.PotionRemovePoisonAction;
import zenbeDor.gameData.items.potionActions.StrengthPotionAction;
import zenbeDor.gameData.items.potionActions.SwiftnessPotionAction;
import zenbeDor.gameData.items.spellActions.HealingScroll;
import zenbeDor.gameData.items.spellActions.TownPortalSpell;

public class ItemFactory {
	public static Item getItem(int level){
		Item item =null;
		// getItemType only returns a value from this array, so exactly one branch below runs and
		// item is never left null.
		int[] itemTypeArray={1,2,3,4,5,6,7};
		int[] itemProbability=new int[7];
		// These are relative weights passed to getItemType, not percentages.
		itemProbability[0]=50; // weapon
		itemProbability[1]=50; // armor
		itemProbability[2]=70; // potions
		itemProbability[3]=80; // gold
		itemProbability[4]=80; //other
		itemProbability[5]=40; //scrolls
		itemProbability[6]=30; // spell books
		
		int itemType=getItemType(itemTypeArray, itemProbability);
		if(itemType==1){  //weapon
			item = getWeapon(level);
		}
		else if(itemType==2){  //armor
			item = getArmor(level);
		}
		else if(itemType == 3){ // potion
			item = getPotion(level);
		}
		else if(itemType==4){  // gold
			item = getGold(level);
		}
		else if(itemType==5){ //other
			item = getOther(level);
		}
		else if(itemType==6){  //scrolls
			item=getScrolls(level);
		}
		else if(itemType== 7){ // spellbooks
			item=getSpellBook(level);
		}
		
		
		return item;
	}
	
	/**
	 * Builds the same key item that getOther returns: type 0, sub type 16, weight 1.
	 */
	public static Item getKey(){
		Item item = new Item(null,0);
		item.setWearable(false);
		item.setUsable(false);
		item.setWeight(1);
		item.setName("Key");
		item.setSubType((byte)16);
		return item;
	}
	
	
	/**
	 * averageDamage sets both the weapon-kind weights and the damage spread. getItem passes the
	 * dungeon level here.
	 */
	public static Item getWeapon(int averageDamage){
		Item item = new Item(null,1);
		item.setWearable(true);
		item.setUsable(false);
		// For averageDamage 10, maxDelta is 5. For averageDamage below 2, it is 0.
		int maxDelta = averageDamage/2; // weapons will have a min and max damage range depending on average damage
		int deltaMin = 0;
		int deltaMax= 0;
		//item type array contains one of knife, short sword, sword, two handed sword, club, spear,
		// one handed axe, two handed axe, sling, bow, crossbow
		int[] itemTypeArray={1,2,3,4,5,6,7,8,9,10,11};
		//itemProbability holds the probability of each item
		int[] itemProbability=new int[11];
		//p[x] = 80 -> 80% chance of type x
		final int exp=8;
		final int x=10;
		final int y=15;
		final int z=-3;
		final int a=14;
		final int b=3;
		final int c=13;
		final int d=8;
		// knives and short swords
		itemProbability[0]=(int)FastMath.LERP((exp*averageDamage),85, 20);
		// With z at -3, this argument is 10 plus a downward parabola that is positive between 3
		// and 15. For averageDamage 9 it is 10 + (-3)(6)(-6) = 118.
		itemProbability[1]=(int)FastMath.LERP((x + z*(averageDamage-3)*(averageDamage-y)),0,70);
		// swords and two handed swords
		itemProbability[2]=(int)FastMath.LERP((a*(averageDamage-5)),0,70);
		itemProbability[3]=(int)FastMath.LERP((c*(averageDamage-d)),0,70);
		// clubs, spears and axes
		itemProbability[4]=(int)FastMath.LERP((a*(averageDamage-b)),0,70);
		itemProbability[5]=(int)FastMath.LERP((a*(averageDamage-4)),0,70);
		itemProbability[6]=(int)FastMath.LERP((a*(averageDamage-5)),0,70);
		itemProbability[7]=(int)FastMath.LERP((c*(averageDamage-8)),0,70);
		// slings and bows
		itemProbability[8]=(int)FastMath.LERP((exp*averageDamage),85, 20);
		itemProbability[9]=(int)FastMath.LERP((x + z*(averageDamage-3)*(averageDamage-y)),0,70);
		// crossbows
		itemProbability[10]=(int)FastMath.LERP((c*(averageDamage-d)),0,70);
		
		//first get an item of this type
		int itemType=getItemType(itemTypeArray, itemProbability); 
		if(itemType==1){ // get knife stats..
			if(maxDelta>20)
				maxDelta=20;
			// Knives get no upward spread, so maximum damage equals averageDamage.
			deltaMax=0;
			int minStart=maxDelta/2;
			// maxDelta/2 is 0 when averageDamage is below 4. The floor of 1 keeps a nonzero lower
			// bound for the draw.
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			//we have set the min and max delta for the item type
			// that means we can now set its data..
			item.setSubType((byte)0);
			itemTypeArray=new int[]{1,2,3};
			// The variant is picked uniformly and only changes name, weight and stun values.
			// Variant numbers start at 1 to match the branches below.
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType];
			if(itemType==1){
				item.setName("Knife");
				item.setWeight(1);
			}
			else if(itemType==2){ 
				item.setName("Dagger");
				item.setWeight(2);
			}
			else if(itemType==3){
				item.setName("Dirk");
				item.setWeight(2);
			}
		}
		else if(itemType==2){ // get short sword stats..
			if(maxDelta>20)
				maxDelta=20;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			deltaMax=FastMath.randomBetween(minStart, maxDelta+2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)1);
			itemTypeArray=new int[]{1,2};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType]; 
			if(itemType==1){
				item.setName("Short Sword");
				item.setWeight(2);
			}
			else if(itemType==2){
				item.setName("Gladius");
				item.setWeight(3);
			}
		}
		else if(itemType==3){ // get sword stats..
			if(maxDelta>20)
				maxDelta=20;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			// Swords draw deltaMin from 0 to minStart, so their minimum damage stays closer to the
			// average than short swords.
			deltaMin=FastMath.randomBetween(0, minStart);
			deltaMax=FastMath.randomBetween(minStart, maxDelta+2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)2);
			itemTypeArray=new int[]{1,2,3,4};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType]; 
			if(itemType==1){
				item.setName("Scimitar");
				item.setWeight(2);
			}
			else if(itemType==2){
				item.setName("Broad Sword");
				item.setWeight(2);
			}
			else if(itemType==3){
				item.setName("Long Sword");
				item.setWeight(3);
			}
			else if(itemType==4){
				item.setName("Bastard Sword");
				item.setWeight(3);
			}
		}
		else if(itemType==4){ // get two handed sword stats..
			// Two-handed swords allow a larger spread, capped at 30 instead of 20.
			if(maxDelta>30)
				maxDelta=30;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(0, minStart);
			// For averageDamage 20, maxDelta is 10 and minStart 5. deltaMax is drawn from 5 to 15,
			// plus 1.
			deltaMax=FastMath.randomBetween(minStart, maxDelta+maxDelta/2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			//we have set the min and max delta for the item type
			// that means we can now set its data..
			item.setSubType((byte)3);
			item.setTwoHanded(true);
			item.setRestTime(1);
			itemTypeArray=new int[]{1,2};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType]; 
			if(itemType==1){
				item.setName("Claymore");
				item.setWeight(5);
			}
			else if(itemType==2){
				item.setName("Flamberge");
				item.setWeight(5);
			}
		}
		else if(itemType==5){ // get clubs stats..
			if(maxDelta>20)
				maxDelta=20;
			// Clubs get at most a quarter of maxDelta above average. For maxDelta 8, that is 0 to
			// 2.
			deltaMax=FastMath.randomBetween(0, maxDelta/4);
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)4);
			itemTypeArray=new int[]{1,2,3,4};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType]; 
			if(itemType==1){
				item.setName("Wooden Club");
				item.setStunChance(30);
				item.setStunDuration(1);
				item.setWeight(4);
			}
			else if(itemType==2){
				item.setName("Mace");
				item.setStunChance(35);
				item.setStunDuration(1);
				item.setWeight(4);
			}
			else if(itemType==3){
				item.setName("Morningstar");
				item.setStunChance(40);
				item.setStunDuration(1);
				item.setWeight(5);
			}
			else if(itemType==4){
				item.setName("Flail");
				item.setStunChance(25);
				item.setStunDuration(2);
				item.setWeight(5);
			}
		}
		else if(itemType==6){ // get spear stats..
			if(maxDelta>20)
				maxDelta=20;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			deltaMax=FastMath.randomBetween(minStart, maxDelta+2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)5);
			itemTypeArray=new int[]{1,2,3,4,5};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType]; 
			item.setAttackRange(1);
			if(itemType==1){
				item.setName("Pole");
				item.setWeight(5);
			}
			else if(itemType==2){
				item.setName("Short Spear");
				item.setWeight(5);
			}
			else if(itemType==3){
				item.setName("Long Spear");
				item.setWeight(6);
			}
			else if(itemType==4){
				item.setName("Pike");
				item.setWeight(6);
			}
			else if(itemType==5){
				item.setName("Halberd");
				item.setWeight(7);
			}
		}
		else if(itemType==7){ // get 1 handed axe stats..
			if(maxDelta>20)
				maxDelta=20;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			deltaMax=FastMath.randomBetween(minStart, maxDelta+2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)6);
			itemTypeArray=new int[]{1,2};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType]; 
			if(itemType==1){
				item.setName("Handaxe");
				item.setWeight(5);
			}
			else if(itemType==2){
				item.setName("Wood Axe");
				item.setWeight(6);
			}
		}
		else if(itemType==8){ // get 2 handed axe stats..
			if(maxDelta>20)
				maxDelta=20;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(0, minStart);
			// The +10 lifts a two-handed axe's maximum damage well above the other kinds at the
			// same averageDamage.
			deltaMax=FastMath.randomBetween(minStart, maxDelta+2)+10;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)7);
			itemTypeArray=new int[]{1,2};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType];
			item.setRestTime(1); // two handed axes are tiring
			item.setWeight(7);
			item.setTwoHanded(true);
			if(itemType==1){
				item.setName("Battle Axe");
			}
			else if(itemType==2){
				item.setName("Lchaber Axe");
			}
		}
		else if(itemType==9){ // get slings stats..
			if(maxDelta>20)
				maxDelta=20;
			// Slings get no upward spread, so maximum damage equals averageDamage.
			deltaMax=0;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)10);
			itemTypeArray=new int[]{1,2};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType];
			item.setTwoHanded(true);
			item.setAttackRange(2);
			if(itemType==1){
				item.setName("Sling");
				item.setWeight(1);
			}
			else if(itemType==2){
				item.setName("War Sling");
				item.setWeight(2);
			}
		}
		else if(itemType==10){ // get bows stats..
			if(maxDelta>20)
				maxDelta=20;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(minStart, maxDelta+2);
			deltaMax=FastMath.randomBetween(minStart, maxDelta+2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)8);
			itemTypeArray=new int[]{1,2,3};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType];
			item.setTwoHanded(true);
			item.setAttackRange(3);
			if(itemType==1){
				item.setName("Short Bow");
				item.setWeight(4);
			}
			else if(itemType==2){
				item.setName("Long Bow");
				item.setWeight(5);
			}
			else if(itemType==3){
				item.setName("Composite Bow");
				item.setWeight(5);
			}
		}
		else if(itemType==11){ // get crossbow stats..
			if(maxDelta>30)
				maxDelta=30;
			int minStart=maxDelta/2;
			if(minStart==0) minStart=1;
			deltaMin=FastMath.randomBetween(0, minStart);
			deltaMax=FastMath.randomBetween(minStart, maxDelta+maxDelta/2)+1;
			// min delta should not be > max delta..
			if(deltaMin>maxDelta)
				deltaMin = maxDelta;
			// we have set the min and max delta for this item type
			// that means we can now set it's other data..
			item.setSubType((byte)9);
			item.setTwoHanded(true);
			item.setAttackRange(4);
			itemTypeArray=new int[]{1,2,3};
			itemType = FastMath.rand.nextInt(itemTypeArray.length);
			itemType=itemTypeArray[itemType];
			if(itemType==1){
				item.setName("Light Crossbow");
				item.setWeight(4);
			}
			else if(itemType==2){
				item.setName("Heavy Crossbow");
				item.setWeight(5);
			}
			else if(itemType==3){
				item.setName("Arbalest");
				item.setWeight(6);
			}
		}
	
		// now we have set the weapon info..
		item.setWeaponDamage(averageDamage-deltaMin, averageDamage+deltaMax);
		// The postfix shows the damage range just stored.
		item.setPostfix("["+item.getMinDamage()+"-"+item.getMaxDamage()+"]");
		
		return item;
	}
	
	public static Item getArmor(int avgDamage){
		Item item = new Item(null,2);
		item.setWearable(true);
		item.setUsable(false);
		int[] itemTypeArray={1,2,3,4,5};
		int[] itemProbability=new int[5];
		// armor types are 
		/*
		 *  1 light chest
		 *  2 plate chest
		 *  3 helmet
		 *  4 boots
		 *  5 shield
		 */
		itemProbability[0]=(int)FastMath.LERP((110-avgDamage*10),85, 20);
		itemProbability[1]=(int)FastMath.LERP(((avgDamage-6)*14),0,70);
		itemProbability[2]=50;
		itemProbability[3]=50;
		itemProbability[4]=50;
		
		int itemType=getItemType(itemTypeArray, itemProbability); // got item type
		if(itemType==1){
			item.setSubType((byte)11);
			itemType=FastMath.randomBetween(1, 3); // light chest types are 1-3
			float percent=FastMath.randomBetween(20, 50);
			// percent is a float, so this division keeps the fraction. Integer division would make
			// it 0.
			percent=(percent/100);
			// For avgDamage 10 and a draw of 35, defense is (int)(10*0.35) = 3. Results below 1
			// are raised to 1.
			int def=(int)(avgDamage*percent);
			if(def<1)
				def=1;
			item.setDefense(def);
			if(itemType==1){
				item.setName("Shirt");
				item.setWeight(1);
			}
			else if(itemType==2){
				item.setName("Leather Vest");
				item.setWeight(2);
			}
			else if(itemType==3){
				item.setName("Studded Leather");
				item.setWeight(3);
			}
		}
		else if(itemType==2){
			item.setSubType((byte)12);
			itemType=FastMath.randomBetween(1, 4); // chest types are 1-4
			// Plate draws 40-80 percent, against 20-50 for the other armor pieces.
			float percent=FastMath.randomBetween(40, 80);
			percent=(percent/100);
			int def=(int)(avgDamage*percent);
			if(def<1)
				def=1;
			item.setDefense(def);
			if(itemType==1){
				item.setName("Chainmail");
				item.setWeight(6);
			}
			else if(itemType==2){
				item.setName("Bronze Plate");
				item.setWeight(8);
			}
			else if(itemType==3){
				item.setName("Steel Plate");
				item.setWeight(10);
			}
			else if(itemType==4){
				item.setName("Adamentium Plate");
				item.setWeight(12);
			}
		}
		else if(itemType==3){
			item.setSubType((byte)13);
			itemType=FastMath.randomBetween(1, 3); // helment types are 1-3
			float percent=FastMath.randomBetween(20, 50);
			percent=(percent/100);
			int def=(int)(avgDamage*percent);
			if(def<1)
				def=1;
			item.setDefense(def);
			if(itemType==1){
				item.setName("Cap");
				item.setWeight(1);
			}
			else if(itemType==2){
				item.setName("Crown");
				item.setWeight(2);
			}
			else if(itemType==3){
				item.setName("Helmet");
				item.setWeight(3);
			}
		}
		else if(itemType==4){
			item.setSubType((byte)14);
			itemType=FastMath.randomBetween(1, 3); // boot types are 1-3
			float percent=FastMath.randomBetween(20, 50);
			percent=(percent/100);
			int def=(int)(avgDamage*percent);
			if(def<1)
				def=1;
			item.setDefense(def);
			if(itemType==1){
				item.setName("Leather Boots");
				item.setWeight(2);
			}
			else if(itemType==2){
				item.setName("Studded Boots");
				item.setWeight(3);
			}
			else if(itemType==3){
				item.setName("Steel Boots");
				item.setWeight(5);
			}
		}
		else if(itemType==5){
			item.setSubType((byte)15);
			itemType=FastMath.randomBetween(1, 3); // sheild types are 1-3
			float percent=FastMath.randomBetween(20, 50);
			percent=(percent/100);
			int def=(int)(avgDamage*percent);
			if(def<1)
				def=1;
			item.setDefense(def);
			if(itemType==1){
				item.setName("Buckler");
				item.setWeight(2);
			}
			else if(itemType==2){
				item.setName("Small Shield");
				item.setWeight(3);
			}
			else if(itemType==3){
				item.setName("Kite Shield");
				item.setWeight(5);
			}
		}
		// The postfix shows the defense just stored.
		item.setPostfix("["+item.getDefense()+"]");
		return item;
	}
	
	public static Item getPotion(int avgDamage){
		Item item = new Item(null,5);
		item.setWearable(false);
		item.setUsable(true);
		item.setWeight(1);
		int[] itemTypeArray={1,2,3,4,5,6,7};
		int[] itemProbability=new int[7];
		itemProbability[0]=80; // healing potion
		itemProbability[1]=40; // poison removal
		itemProbability[2]=30; // poison attack
		itemProbability[3]=40; // extinguish fire
		itemProbability[4]=30; // strength
		itemProbability[5]=30; // dexterity
		itemProbability[6]=30; // swiftness
		int itemType=getItemType(itemTypeArray, itemProbability); // got item type
		if(itemType==1){// healing potion
			// For avgDamage 9, min is 3 and the heal is drawn between 3 and 12. For avgDamage
			// below 3, min is raised to 1.
			int min = avgDamage/3;
			if(min<1) min=1;
			int max = avgDamage+min;
			int hp = FastMath.randomBetween(min, max);
			item.setUseItemAction(new PotionHealAction(hp));
			item.setName("Healing Potion");
			item.setPostfix("["+hp+"]");
		}
		else if(itemType==2){ // remove poison
			item.setUseItemAction(new PotionRemovePoisonAction());
			item.setName("Cure Poison");
		}
		else if(itemType==3){ // poison weapon
			// Both bounds are floored at 1. For avgDamage 2, min and max are both 1. For avgDamage
			// 12, damage is drawn between 3 and 6.
			int min = avgDamage/4;
			if(min<1) min=1;
			int max = avgDamage/2;
			if(max<1) max=1;
			int dmg = FastMath.randomBetween(min, max);
			int dur = FastMath.randomBetween(2, 5);
			int bdur = FastMath.randomBetween(10, 30);
			// The constructor takes damage, bdur, dur, but the postfix below lists damage, dur,
			// bdur.
			item.setUseItemAction(new PotionPoisonAttackBonus(dmg, bdur, dur));
			item.setName("Poison Bonus");
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append(dmg);
			sb.append(",");
			sb.append(dur);
			sb.append(",");
			sb.append(bdur);
			sb.append("]");
			item.setPostfix(sb.toString());
		}
		else if(itemType==4){ // put out fire
			item.setUseItemAction(new PotionExtinguishFire());
			item.setName("Extinguish Fire");
		}
		else if(itemType==5){ // strength 
			int value = FastMath.randomBetween(1, 5);
			int dur = FastMath.randomBetween(10, 30);
			item.setUseItemAction(new StrengthPotionAction(value, dur));
			item.setName("Strength Bonus");
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append(value);
			sb.append(",");
			sb.append(dur);
			sb.append("]");
			item.setPostfix(sb.toString());
		}
		else if(itemType==6){ // dexterity 
			int value = FastMath.randomBetween(1, 5);
			int dur = FastMath.randomBetween(10, 30);
			item.setUseItemAction(new DexterityPotionAction(value, dur));
			item.setName("Dexterity Bonus");
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append(value);
			sb.append(",");
			sb.append(dur);
			sb.append("]");
			item.setPostfix(sb.toString());
		}
		else if(itemType==7){ // swiftness 
			int value = FastMath.randomBetween(1, 5);
			int dur = FastMath.randomBetween(10, 30);
			item.setUseItemAction(new SwiftnessPotionAction(value, dur));
			item.setName("Swiftness Bonus");
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append(value);
			sb.append(",");
			sb.append(dur);
			sb.append("]");
			item.setPostfix(sb.toString());
		}
		return item;
	}
	
	public static Item getOther(int level){
		Item item = new Item(null,0);
		item.setWearable(false);
		item.setUsable(false);
		item.setWeight(1);
		int[] itemTypeArray={1};
		int[] itemProbability=new int[1];
		// With a single entry weighted 100, getOther always returns a key.
		itemProbability[0]=100;
		int itemType=getItemType(itemTypeArray, itemProbability); // got item type
		if(itemType==1){ // key
			item.setName("Key");
			item.setSubType((byte)16);
		}
		return item;
	}
	
	public static Item getScrolls(int level){
		Item item = new Item(null,7);
		item.setWearable(false);
		item.setUsable(true);
		item.setWeight(1);
		int[] itemTypeArray={1,2};
		int[] itemProbability=new int[2];
		itemProbability[0]=50; // town portal
		itemProbability[1]=50; // healing scroll
		int itemType=getItemType(itemTypeArray, itemProbability); // got item type
		if(itemType==1){
			item.setName("Town Portal");
			item.setUseItemAction(new TownPortalSpell());
		}
		else if(itemType==2){
			item.setName("Healing Scroll");
			item.setUseItemAction(new HealingScroll(level));
		}
		return item;
	}
	
	public static Item getSpellBook(int level){
		Item item = new Item(null,8);
		item.setWearable(false);
		item.setUsable(true);
		item.setWeight(1);
		int[] itemTypeArray={1,2,3,4,5,6,7,8};
		int[] itemProbability=new int[8];
		itemProbability[0]=50; // fire ball
		itemProbability[1]=50; // ice ball
		itemProbability[2]=50; // poison
		itemProbability[3]=50; // kindle
		itemProbability[4]=50; // healing
		itemProbability[5]=50; // probe
		itemProbability[6]=50; // attack+x
		itemProbability[7]=50; // defense+x
		int itemType=getItemType(itemTypeArray, itemProbability); // got item type
		if(itemType==1){
			item.setName("Book of Fireball");
			item.setSubType((byte)17);
		}else if(itemType==2){
			item.setName("Book of Frozenball");
			item.setSubType((byte)18);
		}
		else if(itemType==3){
			item.setName("Book of Poison");
			item.setSubType((byte)17);
		}
		else if(itemType==4){
			item.setName("Book of Kindling");
			item.setSubType((byte)17);
		}
		else if(itemType==5){
			item.setName("Book of Healing");
			item.setSubType((byte)17);
		}
		else if(itemType==6){
			item.setName("Book of Probe");
			item.setSubType((byte)17);
		}
		else if(itemType==7){
			item.setName("Book of Attack Boost");
			item.setSubType((byte)17);
		}
		else if(itemType==8){
			item.setName("Book of Defense Boost");
			item.setSubType((byte)17);
		}
		// SpellBookAction receives the 1-8 number chosen above. Reordering the names here must
		// keep them matched to those numbers.
		item.setUseItemAction(new SpellBookAction(itemType));
		return item;
	}
			
	public static Item getGold(int level){
		Item item = new Item(null,6);
		item.setWearable(false);
		item.setUsable(false);
		item.setWeight(0);
		item.setName("Gold");
		// For level 10, gold is drawn between 5 and 15. For level 0 or 1, it is then raised to 1.
		int gold = FastMath.randomBetween(level-level/2, level+level/2);
		if(gold<1)
			gold=1;
		item.setPostfix("["+gold+"]");
		// the amount of gold is kept in the sub type
		item.setSubType(gold);
		return item;
	}
	
	/**
	 * Only weapons (type 1) and armor (type 2) are changed; other items come back as they are.
	 * Each chosen attribute index is removed from attr, so one or two distinct attributes are set.
	 */
	public static Item makeMagicalItem(Item item){
		if(item.getType()==2 || item.getType()==1){
			Vector attr=new Vector();
			attr.addElement(new Integer(5));
			attr.addElement(new Integer(6));
			attr.addElement(new Integer(7));
			attr.addElement(new Integer(8));
			attr.addElement(new Integer(3));
			attr.addElement(new Integer(4));
			// Attribute 2 is offered only to weapons.
			if(item.getType()==1)
				attr.addElement(new Integer(2));
			int num=FastMath.randomBetween(1, 2);//how many attributes
			while(num!=0){
				num--;
				int index = FastMath.randomBetween(0, attr.size()-1);
				Integer i=(Integer)attr.elementAt(index);
				attr.removeElementAt(index);
				// now we have to change the value of the attibute 'i'
				if(i.intValue()!=2)
					item.getAttributesList().set(i, FastMath.randomBetween(1, 2));
				else{ // weapon only attribute, also sets attribute 1
					// The upper bound is the weapon's minimum damage, so this must run after
					// setWeaponDamage. Choosing attribute 2 also sets attribute 1.
					item.getAttributesList().set(2,FastMath.randomBetween(1, item.getMinDamage()));
					item.getAttributesList().set(1,FastMath.randomBetween(1, 5));
				}
			}
		}
		return item;
	}	
	
	
	/*
	 * this function returns one of the item types in the array based
	 * on their corresponding probabilities
	 */
	private static int getItemType(int[] itemTypeArray,int[] itemProbability){
		// 1st randomize the arrays, but make sure they match..
		Vector temp = new Vector();
		for(int i=0;i<itemTypeArray.length;i++)
			temp.addElement(new Integer(i));
		
		int position=0;
		while(temp.size()!=0){
			int index = FastMath.rand.nextInt(temp.size());
			Integer i=(Integer)temp.elementAt(index);
			temp.removeElementAt(index);
			// Each position is swapped with a randomly chosen remaining index. Both arrays get the
			// same swap, so each type keeps its own weight.
			if(position!=i.intValue()){
				int t = itemTypeArray[position];
				itemTypeArray[position] = itemTypeArray[i.intValue()];
				itemTypeArray[i.intValue()]=t;
				t=itemProbability[position];
				itemProbability[position]=itemProbability[i.intValue()];
				itemProbability[i.intValue()]=t;
			}
			position++;
		}
		
		// two arrays have been randomized but in the correct order
		
		int itemType=-1;
		//now select one item according to it's probability
		position=0;
		// Positions are tried in their shuffled order and wrap around until one passes its draw,
		// so weights are relative chances and need not sum to 100.
		while(itemType==-1){
			// The draw is 0 to 100 inclusive. A weight of 100 or more is always taken when
			// reached. A weight of 0 still wins on a draw of 0. A negative weight is never taken,
			// so the loop ends only if at least one weight is 0 or more.
			int chance = FastMath.rand.nextInt(101);
			if(chance<=itemProbability[position])
				itemType=itemTypeArray[position];
			position++;
			if(position>=itemTypeArray.length)
				position=0;
		}
		return itemType;
	}
}
