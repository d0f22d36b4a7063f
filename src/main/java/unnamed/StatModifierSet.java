package unnamed;

/**
 * holds the actual parameters that affect the player's stats
 */
public final class StatModifierSet {
	
	private Item headModifier;
	private Item bodyModifier;
	private Item weaponModifier;
	private Item ringModifier;
	private Item amuletModifier;
	private Player game;
	
	
	/**
	 * @param game player
	 */
	public StatModifierSet(Player game) {
		this.game=game;
	}
	
	/**
	 * @return the total of the modifiers
	 */
	public final int totalBonus(){
		// Only the weapon, ring and amulet always count; the body item counts only when its type
		// is 2, and the head slot never adds to the bonus.
		int bonus=0;
		if(weaponModifier!=null)
			bonus+=weaponModifier.getArmor();
		if(bodyModifier!=null&&bodyModifier.getType()==2)
			bonus+=bodyModifier.getArmor();
		if(ringModifier!=null)
			bonus+=ringModifier.getArmor();
		if(amuletModifier!=null)
			bonus+=amuletModifier.getArmor();
		return bonus;
	}



	/**
	 * Uses an item and attaches it to the player
	 * @param item to use
	 */
	public final void applyModifier(Item item)	{
		// Type 1 items go to the head slot. Type 2 items are placed by subtype: 11 and 12 weapon,
		// 15 body, 14 amulet, 13 ring. Any other type or subtype changes nothing.
		if(item.getType()==2){
			if(item.getSubtype()==11)
				replaceWeapon(item);
			else if(item.getSubtype()==12)
				replaceWeapon(item);
			else if(item.getSubtype()==15){
				// A body item and a two-handed head item are never held together: equipping a body
				// item first detaches a two-handed head item, and line 68 does the reverse.
				if(headModifier!=null&&headModifier.isTwoHanded())
					detachModifier(headModifier);
				// The old item must be cleared before the new one is created so its attributes are
				// subtracted before the new ones are added; an empty slot is skipped.
				clearModifier(bodyModifier);
				bodyModifier=null;
				bodyModifier=createModifier(item);
			}else if(item.getSubtype()==14){
				clearModifier(amuletModifier);
				amuletModifier=null;
				amuletModifier=createModifier(item);
			}else if(item.getSubtype()==13){
				clearModifier(ringModifier);
				ringModifier=null;
				ringModifier=createModifier(item);
			}
		}else if(item.getType()==1){
			if(item.isTwoHanded()&&bodyModifier!=null)
				detachModifier(bodyModifier);
			clearModifier(headModifier);
			headModifier=null;
			headModifier=createModifier(item);
		}
	}
	
	/**
	 * Seals the item in the inventory and adds its attributes to the stats
	 * @param item item to use
	 * @return applied item
	 */
	private Item createModifier(Item item){
		// The item is removed and re-added so the sealed instance in the inventory is the one kept
		// in the slot. Attribute keys 3 to 8 map onto the six stats.
		Inventory temp = game.getInventory();
		Item ni = temp.removeItem(item);
		ni.setSealed(true);
		temp.addItem(ni);
		IntMap m = ni.getAttributes();
		HeroStats tdx =(HeroStats)game.getWorld();
		tdx.getVitality().adjust(m.get(3));
		tdx.getMagic().adjust(m.get(4));
		tdx.getDurability().adjust(m.get(5));
		tdx.getAgility().adjust(m.get(7));
		tdx.getStrength().adjust(m.get(6));
		tdx.getIntellect().adjust(m.get(8));
		return ni;
	}
	
	/**
	 * Unseals the item in the inventory and removes its attributes from the stats
	 * @param item item to clear
	 * @return cleared item
	 */
	private Item clearModifier(Item item){
		if(item!=null){
			Inventory temp = game.getInventory();
			Item ni = temp.removeItem(item);
			ni.setSealed(false);
			temp.addItem(ni);
			IntMap m = ni.getAttributes();
			HeroStats tdx =(HeroStats) game.getWorld();
			tdx.getVitality().adjust(-m.get(3));
			tdx.getMagic().adjust(-m.get(4));
			tdx.getDurability().adjust(-m.get(5));
			tdx.getAgility().adjust(-m.get(7));
			tdx.getStrength().adjust(-m.get(6));
			tdx.getIntellect().adjust(-m.get(8));
			item=ni;
		}
		return item;
	}
	
	private void replaceWeapon(Item item){
		clearModifier(weaponModifier);
		weaponModifier=null;
		weaponModifier=createModifier(item);
	}
	
	/**
	 * detaches a modifier from the player
	 * @param item to be detached
	 * @return item
	 */
	public final Item detachModifier(Item item){
		if(item!=null){
			// The first slot whose item equals the argument is cleared. An item held in no slot is
			// returned unchanged and the stats are not touched.
			if(item.equals(headModifier)){
				item=clearModifier(item);
				headModifier=null;
			}else if(item.equals(bodyModifier)){
				item=clearModifier(item);
				bodyModifier=null;
			}else if(item.equals(weaponModifier)){
				item=clearModifier(item);
				weaponModifier=null;
			}else if(item.equals(ringModifier)){
				item=clearModifier(item);
				ringModifier=null;
			}else if(item.equals(amuletModifier)){
				item=clearModifier(item);
				amuletModifier=null;
			}
		}
		return item;
	}
	
	/**
	 * @return the head Modifier
	 */
	public final Item getHeadModifier() {
		return headModifier;
	}
}
