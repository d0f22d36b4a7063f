/*
 * Builds random loot items scaled by a level number. generateItem picks a category with
 * rollWeighted and hands off to one create method per category. Each of those starts an Item with
 * a type code, picks a subtype and name, rolls stats such as damage, defense or potion strength
 * from the level, and writes a bracketed suffix showing them. addRandomBonuses is a separate step
 * that can be applied afterwards to weapons and armor. The class keeps no state of its own, and
 * all randomness comes from Dice.
 */
package unnamed;

import java.util.Vector;

public final class ItemGenerator
{
	/**
	 * Category weights act as per-entry chances out of 100, tried in shuffled order, not as shares
	 * of a total, so they need not sum to anything. rollWeighted only returns values from
	 * itemType, so one of the seven branches always runs and the result is never null.
	 */
	public static Item generateItem( int level )
	{
		Item item = null;
		
		int[] itemType = { 1, 2, 3, 4, 5, 6, 7 };
		
		int[] itemTypeWeight = new int[7];
		itemTypeWeight[0] = 50;		// Weapons
		itemTypeWeight[1] = 50;		// Armor
		itemTypeWeight[2] = 70;		// Potions
		itemTypeWeight[3] = 80;		// Gold
		itemTypeWeight[4] = 80;		// Keys
		itemTypeWeight[5] = 40;		// Scrolls
		itemTypeWeight[6] = 30;		// Spellbooks
		
		// The returned value is a category number from itemType, not a weight.
		int weight = rollWeighted( itemType, itemTypeWeight );
	
		if( weight == 1 )
			item =  createWeapon( level );
		else if( weight == 2 )
			item =  createArmor( level );
		else if( weight == 3 )
			item = createPotion( level );
		else if( weight == 4 )
			item = createGold( level );
		else if( weight == 5 )
		{
			// This builds the same item as createKeyItem. Its single-entry table has weight 100,
			// which every roll from 0 to 100 passes, so the name and subtype 16 are always set.
			item = new Item( null, 0 );
			item.setFlagB( false );
			item.setFlagC( false );
			item.setWeight( 1 );
			
			int[] keyItem = { 1 };
			int[] keyItemWeight = new int[1];
			keyItemWeight[0] = 100;
			
			int keyWeight = rollWeighted( keyItem, keyItemWeight );
			if( keyWeight == 1 )
			{
				item.setName( "Key" );
				item.setSubtype( 16 );
			}
		}
		else if( weight == 6 )
			item = createScroll( level );
		else if( weight == 7 )
			item = createSpellBook();
		
		return item;
	}
	
	/**
	 * Returns a key built exactly like the key branch of generateItem, without any roll.
	 */
	public static Item createKeyItem()
	{
		Item item = new Item( null, 0 );
		item.setFlagB( false );
		item.setFlagC( false );
		item.setWeight( 1 );
		
		item.setName( "Key" );
		item.setSubtype( 16 );
		
		return item;
	}
	
	public static Item createWeapon( int level )
	{
		Item item = new Item( null, 1 );
		item.setFlagB( true );
		item.setFlagC( false );
		
		// tier drives the damage spread: level 9 gives tier 4. Each branch below caps it at 20, or
		// at 30 for claymores and crossbows, before rolling.
		int tier = level/2;
		int minDam = 0;
		int maxDam = 0;
		
		int[] weapType = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		int[] weapTypeWeight = new int[11];
		// Dice.rollScaled turns a level-based score into each type's weight. The knife and sling
		// score is 8*level. The shortsword and bow score 10-3*(level-3)*(level-15) is 10 at levels
		// 3 and 15 and peaks at 118 at level 9. The others are 13 or 14 times the level minus an
		// offset, so they are zero at level 3, 4, 5 or 8 and negative below it.
		weapTypeWeight[0] = (int)Dice.rollScaled(8*level, 85.0F, 20.0F);			// Knives
		weapTypeWeight[1] = (int)Dice.rollScaled(10+(-3*(level-3)*(level-15)), 0.0F, 70.0F);		// Shortswords
		weapTypeWeight[2] = (int)Dice.rollScaled(14*(level-5), 0.0F, 70.0F);				// Scimitar
		weapTypeWeight[3] = (int)Dice.rollScaled(13*(level-8), 0.0F, 70.0F);				// Claymore
		weapTypeWeight[4] = (int)Dice.rollScaled(14*(level-3), 0.0F, 70.0F);				// Clubs
		weapTypeWeight[5] = (int)Dice.rollScaled(14*(level-4), 0.0F, 70.0F);				// Spears
		weapTypeWeight[6] = (int)Dice.rollScaled(14*(level-5), 0.0F, 70.0F);				// Axes
		weapTypeWeight[7] = (int)Dice.rollScaled(13*(level-8), 0.0F, 70.0F);				// Axes
		weapTypeWeight[8] = (int)Dice.rollScaled(8*level, 85.0F, 20.0F);				// Slings
		weapTypeWeight[9] = (int)Dice.rollScaled(10+(-3*(level-3)*(level-15)), 0.0F, 70.0F);	// Bows
		weapTypeWeight[10] = (int)Dice.rollScaled(13*(level-8), 0.0F, 70.0F);		    	// Crossbow

		// Weapon types are numbered 1 to 11 as in weapType; numbers 7 and 8 are two separate axe
		// groups.
		int weight = rollWeighted( weapType, weapTypeWeight );
		
		
		if( weight == 1 )
		{
		   // Knives
		   if( tier > 20)
			 {
			   tier = 20;
			 }
		   // Knives add nothing above the level, so their maximum damage is the level itself.
		   maxDam = 0;
		   // For tier 0 or 1, tier/2 is 0, so the lower bound is raised to 1. minDam is then
		   // capped at tier, which keeps the final minimum damage at or above level minus tier,
		   // for example 5 at level 9.
		   if( tier/2 == 0 )
		     {
		       minDam = Dice.roll( 1, tier+2 );
		     }
		   else
		     {
		       minDam = Dice.roll( tier/2, tier+2 );
		     }
		     if( minDam > tier)
		     {
		       minDam = tier;
		     }
		     item.setSubtype(0);
		     int[] knifeType = { 1, 2, 3 };
		     // The table index picks a number from 1 to n, each equally likely, which then selects
		     // the name and weight.
		     int lugar = knifeType[Dice.random.nextInt( knifeType.length )];

		     if( lugar == 1 )
			   {
			     item.setName("Knife");
			     item.setWeight(1);
			   }
		     else if (lugar == 2)
			   {
			     item.setName("Dagger");
			     item.setWeight(2);
			   }
		     else if( lugar == 3)
			   {
			     item.setName("Dirk");
			     item.setWeight(2);
			   }
		   }
		else if( weight == 2 )
		  {
		    // short sword
		    if( tier > 20)
		      {
			tier = 20;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(1, tier+2);
		      }
		    else
		      {
			minDam = Dice.roll( tier/2, tier+2 );
		      }
		    // maxDam is added to the level to form the top of the range; Math.max keeps the roll's
		    // lower bound at 1 when tier is 0 or 1.
		    maxDam = Dice.roll(Math.max( tier/2, 1 ), (tier+2)) + 1;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(1);
		    int[] shortSwordType = { 1, 2 };
		    int lugar = shortSwordType[Dice.random.nextInt( shortSwordType.length )];
		    
		    if( lugar == 1 )
		      {
			item.setName("Short Sword");
			item.setWeight(2);
		      }
		    else if (lugar == 2)
		      {
			item.setName("Gladius");
			item.setWeight(3);
		      }
		  }
		else if( weight == 3 )
		  {
		    // scimitars
		    if( tier > 20 )
		      {
			tier = 20;
		      }
		    if( tier/2 == 0 )
		      {
			// Scimitars, claymores, big axes and crossbows start minDam's roll at 0 rather than at
			// tier/2.
			minDam = Dice.roll(0, 1);
		      }
		    else
		      {
			minDam = Dice.roll( 0, tier/2);
		      }
		    maxDam = Dice.roll( Math.max( tier/2, 1 ), tier+2 ) + 1;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(2);
		    int[] scimitarType = { 1, 2, 3, 4 };
		    int lugar = scimitarType[Dice.random.nextInt( scimitarType.length )];
		    
		    if( lugar == 1 )
		      {
			item.setName("Scimitar");
			item.setWeight(2);
		      }
		    else if (lugar == 2)
		      {
			item.setName("Broad Sword");
			item.setWeight(2);
		      }
		    else if( lugar == 3)
		      {
			item.setName("Long Sword");
			item.setWeight(3);
		      }
		    else if( lugar == 4)
		      {
			item.setName("Bastard Sword");
			item.setWeight(3);
		      }
		  }
		else if( weight == 4)
		  {
		    // claymore
		    if( tier > 30)
		      {
			// Claymores allow tier up to 30 and roll maxDam up to tier plus half again, so at tier
			// 30 the upper bound is 45.
			tier = 30;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(0, 1);
		      }
		    else
		      {
			minDam = Dice.roll( 0, tier/2);
		      }
		    maxDam = Dice.roll( Math.max( tier/2, 1 ), tier + (tier/2)) + 1;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(3);
		    item.setFlagE(true);
		    item.setRestAfterUse( 1 );
		    int[] clayType = { 1, 2 };
		    int lugar = clayType[Dice.random.nextInt( clayType.length )];
		    
		    if( lugar == 1 )
		      {
			item.setName("Claymore");
			item.setWeight(5);
		      }
		    else if (lugar == 2)
		      {
			item.setName("Flamberge");
			item.setWeight(5);
		      }
		  }
		else if( weight == 5 )
		  {   
		    // clubs
		    if( tier > 20)
		      {
			tier = 20;
		      }
		    // Clubs roll maxDam with bounds 0 and tier/4, smaller than other types, and each name
		    // below adds a stun chance and duration instead.
		    maxDam = Dice.roll( 0, tier/4);
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(1, tier+2);
		      }
		    else
		      {
			minDam = Dice.roll( tier/2, tier+2 );
		      }
		      if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(4);
		    int[] clubType = { 1, 2, 3, 4 };
		    int lugar = clubType[Dice.random.nextInt( clubType.length )];
		    
		    if( lugar == 1 )
		      {
			item.setName("Wooden Club");
			item.setStunChance( 30 );
			item.setStunDuration( 1 );
			item.setWeight(4);
		      }
		    else if( lugar == 2 )
		      {
		      	item.setName( "Mace" );
		      	item.setStunChance( 35 );
		      	item.setStunDuration( 1 );
		      	item.setWeight(4);
		      }
		    else if( lugar == 3 )
		      {
		      	item.setName( "Morningstar" );
		      	item.setStunChance( 40 );
		      	item.setStunDuration( 1 );
		      	item.setWeight(5);
		      }
		  else if( lugar == 4 )
		      {
		      	item.setName( "Flail" );
		      	item.setStunChance( 25 );
		      	item.setStunDuration( 2 );
		      	item.setWeight(5);
		      }
		  }
		else if( weight == 6 )
		  {
		    // spears
		    if( tier > 20)
		      {
			tier = 20;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(1, tier+2);
		      }
		    else
		      {
			minDam = Dice.roll( tier/2, tier+2 );
		      }
		    maxDam = Dice.roll(Math.max( tier/2, 1 ), tier+2) + 1;
		    if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(5);
		    int[] speartype = { 1, 2, 3, 4, 5 };
		    int lugar = speartype[Dice.random.nextInt( speartype.length )];
		    // Spears get attack range 1; slings, bows and crossbows get 2, 3 and 4.
		    item.setAttackRange( 1 );
		    if( lugar == 1 )
		      {
		      	item.setName("Pole");
		      	item.setWeight(5);
		      }
		    else if( lugar == 2 )
		      {
		      	item.setName( "Short Spear" );
		      	item.setWeight(5);
		      }
		    else if( lugar == 3 )
		      {
		      	item.setName( "Long Spear" );
		      	item.setWeight(6);
		      }
		    else if( lugar == 4 )
		      {
		      	item.setName( "Pike" );
		      	item.setWeight(6);
		      }
		    else if( lugar == 5 )
		      {
		      	item.setName( "Halberd" );
		     	item.setWeight(7);
		      }
		  }
		else if( weight == 7 )
		  {
		    // axes
		    if( tier > 20 )
		      {
			tier = 20;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(1, tier+2);
		      }
		    else
		      {
			minDam = Dice.roll( tier/2, tier+2 );
		      }
		    maxDam = Dice.roll(Math.max( tier/2, 1 ), tier+2) + 1;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(6);
		    int[] oneAxeType = { 1, 2 };
		    int lugar = oneAxeType[Dice.random.nextInt( oneAxeType.length )];
		    
		    if( lugar == 1 )
		      {
			item.setName("Handaxe");
			item.setWeight(5);
		      }
		    else if (lugar == 2)
		      {
			item.setName("Wood Axe");
			item.setWeight(6);
		      }
		  }
		else if( weight == 8 )
		  {
		    // bigger axes
		    if( tier > 20 )
		      {
			tier = 20;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(0, 1);
		      }
		    else
		      {
			minDam = Dice.roll( 0, tier/2 );
		      }
		    // Big axes add 10 to the rolled maxDam where other types add 1 or nothing.
		    maxDam = Dice.roll(Math.max( tier/2, 1 ), tier+2) + 10;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(7);
		    int[] oneAxeType = { 1, 2 };
		    int lugar = oneAxeType[Dice.random.nextInt( oneAxeType.length )];
		    item.setRestAfterUse( 1 );   
		    item.setWeight(7); 
		    item.setFlagE(true);
		    if( lugar == 1 )
		      {
			item.setName("Battle Axe");
		      }
		    else if (lugar == 2)
		      {
			item.setName("Lchaber Axe");
		      }
		  }
		else if( weight == 9 )
		  {
		    // slings
		    if( tier > 20)
		      {
			tier = 20;
		      }
		    maxDam = 0;
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll( 1, tier+2 );
		      }
		    else
		      {
			minDam = Dice.roll( tier/2, tier+2 );
		      }
		      if( minDam > tier)
		      {
			minDam = tier;
		      }
		    // Slings use subtype 10 while bows and crossbows use 8 and 9, so subtypes do not
		    // follow weapType order.
		    item.setSubtype(10);
		    int[] knifeType = { 1, 2 };
		    int lugar = knifeType[Dice.random.nextInt( knifeType.length )];
		    item.setFlagE(true);
		    item.setAttackRange( 2 );
		    if( lugar == 1 )
		      {
			item.setName("Sling");
			item.setWeight(1);
		      }
		    else if (lugar == 2)
		      {
			item.setName("War Sling");
			item.setWeight(2);
		      }
		  }
		else if( weight == 10 )
		  {
		    // bows
		    if( tier > 20 )
		      {
			tier = 20;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(1, tier+2);
		      }
		    else
		      {
			minDam = Dice.roll( tier/2, tier+2 );
		      }
		    maxDam = Dice.roll(Math.max( tier/2, 1 ), tier+2) + 1;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(8);
		    int[] bowType = { 1, 2, 3 };
		    int lugar = bowType[Dice.random.nextInt( bowType.length )];
		    item.setFlagE( true );
		    item.setAttackRange( 3 );
		    if( lugar == 1 )
		      {
			item.setName("Short Bow");
			item.setWeight(4);
		      }
		    else if (lugar == 2)
		      {
			item.setName("Long Bow");
			item.setWeight(5);
		      }
		    else if(lugar == 3)
		      {
			item.setName("Composite Bow");
			item.setWeight(5);
		      }
		  }
		else if( weight == 11 )
		  {
		    // crossbows
		    if( tier > 30 )
		      {
			tier = 30;
		      }
		    if( tier/2 == 0 )
		      {
			minDam = Dice.roll(0, 1 );
		      }
		    else
		      {
			minDam = Dice.roll( 0, tier/2 );
		      }
		    maxDam = Dice.roll( Math.max( tier/2, 1 ), tier + (tier/2)) + 1;
		     if( minDam > tier)
		      {
			minDam = tier;
		      }
		    item.setSubtype(9);
		    item.setFlagE(true);
		    item.setAttackRange( 4 );
		    int[] clayType = { 1, 2, 3 };
		    int lugar = clayType[Dice.random.nextInt( clayType.length )];
		    
		    if( lugar == 1 )
		      {
			item.setName("Light Crossbow");
			item.setWeight(4);
		      }
		    else if( lugar == 2 )
		      {
		      	item.setName( "Heavy Crossbow" );
		      	item.setWeight(5);
			}
		    else if( lugar == 3 )
		      {
		      	item.setName( "Arbalest" );
		        item.setWeight(6);
		      }
		    
		  }
		
		// The range is centred on the level: level 9 with minDam 3 and maxDam 5 gives 6 to 14. The
		// two values are read back for the suffix.
		item.setDamageRange( level - minDam, level + maxDam );		
		
		item.setSuffix( "["+item.getMinDamage()+"-"+item.getMaxDamage()+"]" );
		
		return item;
	}

	public static Item createArmor( int level )
	{
		Item item = new Item( null, 2 );
		item.setFlagB( true );
		item.setFlagC( false );
		
		int[] armorType = { 1, 2, 3, 4, 5 };
		int[] armorTypeWeight = new int[5];
		// The cloth score 10*(11-level) is 100 at level 1, 0 at level 11 and negative above that.
		// Chain mail's 14*(level-6) starts at level 6. Helms, boots and shields keep a fixed 50.
		armorTypeWeight[0] = (int)Dice.rollScaled(10*(-1*level+11), 85.0F, 20.0F);				// Cloth Armor
		armorTypeWeight[1] = (int)Dice.rollScaled(14*(level-6), 0.0F, 70.0F);					// Chain Mail
		armorTypeWeight[2] = 50;									// Helms
		armorTypeWeight[3] = 50;									// Boots
		armorTypeWeight[4] = 50;									// Shields

		int weight = rollWeighted( armorType, armorTypeWeight );
		
		if( weight == 1 )
		  {
		  	//Cloth Armor
		    item.setSubtype(11);
		    // Armor names are chosen with Dice.roll rather than a table lookup.
		    int lugar = Dice.roll(1,3);
		    float roll = Dice.roll( 20, 50 );
		    
		    // Defense is the level times a percentage roll, truncated and then floored at 1. Level
		    // 10 with a roll of 35 gives 3.5, stored as 3; at level 1 the result is 0 and becomes
		    // 1.
		    int bonus = (int) (  (float)level * (roll/100.0f) );

		    if( bonus < 1 )
		      {
			bonus = 1;
		      }

		    item.setDefense( bonus );

		    if( lugar == 1 )
		      {
			item.setName( "Shirt" );
			item.setWeight( 1 );
		      }
		    else if( lugar == 2 )
		      {
			item.setName( "Leather Vest" );
			item.setWeight( 2 );
		      }
		    else if( lugar == 3 )
		      {
			item.setName( "Studded Leather" );
			item.setWeight( 3 );
		      }
		  }
		else if( weight == 2 )
		  {
		    // Chain mail
		    item.setSubtype(12);
		    int lugar = Dice.roll(1,4);

		    // Chain mail rolls with bounds 40 and 80 instead of 20 and 50, so level 10 with a roll
		    // of 60 gives defense 6.
		    float roll = Dice.roll( 40, 80 );

		    int bonus = (int) (  (float)level * (roll/100.0f) );

		    if( bonus < 1 )
		      {
			bonus = 1;
		      }

		    item.setDefense( bonus );
		    if( lugar == 1 )
		      {
			item.setName( "Chainmail" );
			item.setWeight( 6 );
		      }
		    else if( lugar == 2 )
		      {
			item.setName( "Bronze Plate" );
			item.setWeight( 8 );
		      }
		    else if( lugar == 3 )
		      {
			item.setName( "Steel Plate" );
			item.setWeight( 10 );
		      }
		    else if( lugar == 4 )
		      {
			item.setName( "Adamentium Plate" );
			item.setWeight( 12 );
		      }
		  }
		else if( weight == 3 )
		  {
		  	// helms
		    item.setSubtype(13);
		    int lugar = Dice.roll(1,3);
		    
		    float roll = Dice.roll( 20, 50 );

		    int bonus = (int) (  (float)level * (roll/100.0f) );

		    if( bonus < 1 )
		      {
			bonus = 1;
		      }

		    item.setDefense( bonus );
		    if( lugar == 1 )
		      {
			item.setName( "Cap" );
			item.setWeight( 1 );
		      }
		    else if( lugar == 2 )
		      {
			item.setName( "Crown" );
			item.setWeight( 2 );
		      }
		    else if( lugar == 3 )
		      {
			item.setName( "Helmet" );
			item.setWeight( 3 );
		      }
		  }
		else if( weight == 4 )
		  {
		    // boots
		    item.setSubtype(14);
		    int lugar = Dice.roll(1,3);
		    
		    float roll = Dice.roll( 20, 50 );

		    int bonus = (int) (  (float)level * (roll/100.0f) );

		    if( bonus < 1 )
		      {
			bonus = 1;
		      }

		    item.setDefense( bonus );
		    
		    if( lugar == 1 )
		      {
			item.setName( "Leather Boots" );
			item.setWeight( 2 );
		      }
		    else if( lugar == 2 )
		      {
			item.setName( "Studded Boots" );
			item.setWeight( 3 );
		      }
		    else if( lugar == 3 )
		      {
			item.setName( "Steel Boots" );
			item.setWeight( 5 );
		      }
		  }
		else if( weight == 5 )
		  {
		    // shield
		    item.setSubtype(15);
		    int lugar = Dice.roll(1,3);
		    
		    float roll = Dice.roll( 20, 50 );

		    int bonus = (int) (  (float)level * (roll/100.0f) );

		    if( bonus < 1 )
		      {
			bonus = 1;
		      }

		    item.setDefense( bonus );
		    
		    if( lugar == 1 )
		      {
			item.setName( "Buckler" );
			item.setWeight( 2 );
		      }
		    else if( lugar == 2 )
		      {
			item.setName( "Small Shield" );
			item.setWeight( 3 );
		      }
		    else if( lugar == 3 )
		      {
			item.setName( "Kite Shield" );
			item.setWeight( 5 );
		      }
		  }
		
		// The suffix shows the defense set by whichever branch ran.
		item.setSuffix( "["+item.getDefense()+"]" );
		
		
		return item;
	}
	
	public static Item createPotion( int level )
	{
		Item item = new Item( null, 5 );
		item.setFlagB(false);
		item.setFlagC(true);
		item.setWeight(1);
		
		int[] potionType = { 1, 2, 3, 4, 5, 6, 7 };
		int[] potionTypeWeight = new int[7];
		potionTypeWeight[0] = 80;		// Healing potion
		potionTypeWeight[1] = 40;		// Cure Poison Potion
		potionTypeWeight[2] = 30;		// Poison Stat Enhancer
		// Entries 3 to 6 weight Extinguish Fire, Strength, Dexterity and Swiftness, in that order.
		potionTypeWeight[3] = 40;
		potionTypeWeight[4] = 30;
		potionTypeWeight[5] = 30;
		potionTypeWeight[6] = 30;
	
		int weight = rollWeighted( potionType, potionTypeWeight );
		
		if( weight == 1 )
		{
			// Healing potion
			int minHeal = level/3;
			
			if( minHeal < 1 )
				minHeal = 1;
			
			// Healing rolls between a third of the level and the level plus that third, with the
			// lower bound floored at 1. Level 9 gives bounds 3 and 12; level 2 gives 1 and 3.
			int heal = Dice.roll( minHeal, (level+(minHeal)) ); 
			
			item.setEffect( new HealingPotion(heal) );
			item.setName("Healing Potion");
			item.setSuffix( "["+heal+"]" );
		}
		else if( weight == 2 )
		{
			// Cure Poison potion
			item.setEffect( new CurePoisonEffect() );
			item.setName("Cure Poison");
		}
		else if( weight == 3 )
		  {
		    // Poison Potion stat enhancer
		        int minHits = level/4;
			
			// Hits use a quarter and a half of the level as bounds, each floored at 1, so below
			// level 4 both bounds are 1. The duration and strength rolls ignore the level.
			if( minHits < 1 )
			  minHits = 1;

			int maxHits = (int)(level/2);

			if( maxHits < 1 )
			  maxHits = 1;

			int hits = Dice.roll( minHits, maxHits );
			int duration = Dice.roll( 2, 5 );

			int poisonStrength = Dice.roll( 10, 30 );
	
			item.setEffect( new PoisonPotion(hits, poisonStrength, duration) );
			item.setName("Poison Bonus");
			// The suffix order is hits, duration, strength.
			item.setSuffix( "["+hits+","+duration+","+poisonStrength+"]" );
		  }
		else if( weight == 4 )
		  {
		    item.setEffect( new PotionItem() );
		    item.setName("Extinguish Fire");
		  }
		else if( weight == 5 )
		{
			// Strength Enhancer
			int amount = Dice.roll(1, 5);
			int duration = Dice.roll(10, 30);
	
			item.setEffect( new StrengthPotion(amount, duration) );
			item.setName("Strength Bonus");
			item.setSuffix( "["+amount+","+duration+"]" );
		}
		else if( weight == 6 )
		  {
		    //DexterityPotion
		    int amount = Dice.roll(1,5);
		    int duration = Dice.roll( 10, 30 );

		    item.setEffect( new DexterityPotion(amount, duration) );
		    item.setName("Dexterity Bonus");
		    item.setSuffix( "["+amount+","+duration+"]" );
		  }
		else if( weight == 7 )
		  {
		    //Speed Potion
		    int amount = Dice.roll(1,5);
		    int duration = Dice.roll(10, 30);

		    item.setEffect( new SwiftnessPotion(amount, duration) );
		    item.setName("Swiftness Bonus");
		    item.setSuffix( "["+amount+","+duration+"]" );
		  }
		
		
		return item;
	}
	
	public static Item createScroll( int level )
	{
		Item item = new Item( null, 7 );
		item.setFlagB(false);
		item.setFlagC(true);
		item.setWeight(1);
		
		int[] scrollType = { 1, 2 };
		int[] scrollTypeWeight = new int[2];
		scrollTypeWeight[0] = 50;		// Portal Scroll
		scrollTypeWeight[1] = 50;		// Heal Scroll
	
		int weight = rollWeighted( scrollType, scrollTypeWeight );
		
		if( weight == 1 )
		{
			// Portal
			item.setName("Town Portal");
			item.setEffect( new PortalSpell() );
		}
		else if( weight == 2 )
		{
			// Heal
			item.setName("Healing Scroll");
			// The effect triples the level into its heal amount, so a level 5 scroll heals 15.
			item.setEffect( new HealingScroll(level) );
		}
		
		
		return item;
	}
	
	public static Item createSpellBook()
	{
		Item item = new Item( null, 8 );
		item.setFlagB(false);
		item.setFlagC(true);
		item.setWeight(1);
		
		int[] spellType = { 1, 2, 3, 4, 5, 6, 7, 8 };
		int[] spellTypeWeight = new int[8];

		spellTypeWeight[0] = 50;
		spellTypeWeight[1] = 50;
		spellTypeWeight[2] = 50;
		spellTypeWeight[3] = 50;
		spellTypeWeight[4] = 50;
		spellTypeWeight[5] = 50;
		spellTypeWeight[6] = 50;
		spellTypeWeight[7] = 50;
	
		// Every book weighs 50. The same number picks the name and is passed to SpellBook, so the
		// name list and SpellBook's numbering go together.
		int weight = rollWeighted( spellType, spellTypeWeight );
		
		if( weight == 1 )
		{
			// fireball
			item.setName("Book of Fireball");
			item.setSubtype(17);
		}
		else if( weight == 2 )
		{
			// Frozenball
			item.setName("Book of Frozenball");
			// Frozenball is the only book given subtype 18; every other book gets 17.
			item.setSubtype(18);
		}
		else if( weight == 3 )
		{
			// Poison
			item.setName("Book of Poison");
			item.setSubtype(17);
		}
		else if( weight == 4)
		{
			// kindling
			item.setName("Book of Kindling");
			item.setSubtype(17);
		}
		else if( weight == 5)
		{
			// healing
			item.setName("Book of Healing");
			item.setSubtype(17);
		}
		else if( weight == 6)
		{
			// probe
			item.setName("Book of Probe");
			item.setSubtype(17);
		}
		else if( weight == 7)
		{
			// attack boost
			item.setName("Book of Attack Boost");
			item.setSubtype(17);
		}
		else if( weight == 8)
		{
			// defense boost
			item.setName("Book of Defense Boost");
			item.setSubtype(17);
		}

		item.setEffect( new SpellBook(weight) );
		
		return item;
	}
	
	public static Item createGold( int level )
	{
		Item item = new Item( null, 6 );
		item.setFlagB( false );
		item.setFlagC( false );
		item.setWeight( 0 );
		
		item.setName( "Gold" );
		// Gold rolls between the level minus half and the level plus half: level 7 gives bounds 4
		// and 10. The amount is floored at 1 and stored in the subtype, which here carries the
		// value rather than a kind.
		int gold = Dice.roll( level-(level/2), (level+(level/2)) );
		
		if( gold < 1 )
			gold = 1;
			
		item.setSuffix( "["+gold+"]" );
		item.setSubtype( gold );
		
		return item;
	}
	
	public static Item addRandomBonuses( Item item )
	{
		int roll;
		Vector existingBonuses;
		Integer bonus;
		
		// Only type codes 1 and 2, the ones createWeapon and createArmor use, get bonuses; any
		// other item is returned unchanged.
		if( item.getType() == 2 || item.getType() == 1 )
		{
			// Add bonus stats
			existingBonuses = new Vector();
			
			// The pool lists attribute ids 3 to 8, plus 2 for weapons. Each pick removes its id,
			// so no attribute is chosen twice.
			existingBonuses.addElement( new Integer(5) );
			existingBonuses.addElement( new Integer(6) );
			existingBonuses.addElement( new Integer(7) );
			existingBonuses.addElement( new Integer(8) );
			existingBonuses.addElement( new Integer(3) );
			existingBonuses.addElement( new Integer(4) );
			
			if( item.getType() == 1 )
				existingBonuses.addElement( new Integer(2) );
	
			// Dice.roll(1, 2) sets how many bonuses to draw; the pool holds at least six ids, so
			// it never runs empty.
			roll = Dice.roll( 1, 2 );
			
			while( roll != 0 )
			{
				roll--;
				
				int index = Dice.roll( 0, (existingBonuses.size()-1) );
				
				bonus = (Integer)existingBonuses.elementAt( index );
				existingBonuses.removeElementAt( index );
				
				// Ordinary ids get a value rolled with bounds 1 and 2. Id 2 instead scales with
				// the weapon's minimum damage and also sets attribute 1, which is never in the
				// pool.
				if( bonus.intValue() != 2 )
					item.getAttributes().setAttribute( bonus.intValue(), Dice.roll(1,2) );
				else
				{
					item.getAttributes().setAttribute( 2, Dice.roll(1,item.getMinDamage()) );
					item.getAttributes().setAttribute( 1, Dice.roll(1,5) );
					// Bonus weapon damage
				}
			}
		}
		
		return item;
	}
	
	/**
	 * Picks one value from itemType, reordering both arrays in place first. The first loop walks
	 * positions from 0 upward and swaps each with a randomly drawn original position not yet
	 * drawn, applying the same swap to both arrays so each value keeps its weight. It then cycles
	 * through positions, rolling 0 to 100 each time, and the first roll at or below that
	 * position's weight wins. A weight of 100 or more wins as soon as it is reached, 0 wins only
	 * on a roll of 0, and a negative weight never wins.
	 */
	private static int rollWeighted( int[] itemType, int[] weight )
	{
		int roll, temp;
		boolean found = true;
		
		Vector existingItems = new Vector();
		for( int i = 0; i < itemType.length; i++ )
			existingItems.addElement( new Integer(i) );
		
		int index = 0;
		while( existingItems.size() != 0 )
		{
			roll = Dice.random.nextInt( existingItems.size() );
			Integer number = (Integer)existingItems.elementAt( roll );
			existingItems.removeElementAt( roll );
			
			if( index != number.intValue() )
			{
				temp = itemType[index];
				itemType[index] = itemType[number.intValue()];
				itemType[number.intValue()] = temp;
				
				temp = weight[index];
				weight[index] = weight[number.intValue()];
				weight[number.intValue()] = temp;
			}
			
			index++;
		}
		
		// notneeded holds the winning value. The loop ends only once a roll passes, wrapping to
		// position 0 after the last.
		int notneeded = -1;
		index = 0;
	
		while( found )
		{
			int chance = weight[index];
			
			// With weights shuffled to [30, 80], the first entry has a 31 in 101 chance on each
			// pass before the second is tried.
			roll = Dice.random.nextInt( 101 );
			if( roll <= chance )
			{
				found = false;
				notneeded = itemType[index];
			}
			
			index++;
			
			if( index >= itemType.length )
				index = 0;
		}
		
		return notneeded;
	}
}
