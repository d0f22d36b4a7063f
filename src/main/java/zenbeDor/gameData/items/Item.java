/*
 * Describes one game item: its type and subtype codes, name parts, weight, weapon or armor stats,
 * an attribute list and an optional use action. getPrice derives a value from those stats and, for
 * an unidentified item, rolls a random price once and caches it. save and load handle the fields
 * in one fixed order, with the weapon or armor fields only for those types and the use action
 * last. equals compares nearly every field so Inventory can stack identical items, and clone_2
 * builds the separate copy that removeItem returns.
 */
package zenbeDor.gameData.items;

import gameEngine.FastMath;
import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.AttributesList;
import zenbeDor.gameData.items.potionActions.DexterityPotionAction;
import zenbeDor.gameData.items.potionActions.PotionExtinguishFire;
import zenbeDor.gameData.items.potionActions.PotionHealAction;
import zenbeDor.gameData.items.potionActions.PotionPoisonAttackBonus;
import zenbeDor.gameData.items.potionActions.PotionRemovePoisonAction;
import zenbeDor.gameData.items.potionActions.StrengthPotionAction;
import zenbeDor.gameData.items.potionActions.SwiftnessPotionAction;
import zenbeDor.gameData.items.spellActions.HealingScroll;
import zenbeDor.gameData.items.spellActions.TownPortalSpell;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;

public class Item {
    // todo now, move to slots: helmet, armor, shield, two rings - whatever
    private int type;
    public static final int OTHER = 0;
    public static final int WEAPON = 1;
    public static final int ARMOR = 2;
    public static final int RING = 3;
    public static final int AMULET = 4;
    public static final int POTION = 5;
    public static final int GOLD = 6;
    public static final int SCROLL = 7;
    public static final int SPELL_BOOK = 8;

    /**
     * Codes 0 to 16 have names in itemSubTypeToString; codes 17 to 24 have none there and yield
     * null.
     */
    private int subType;
    public static final int KNIFE = 0;
    public static final int SHORT_SWORD = 1;
    public static final int LONG_SWORD = 2;
    public static final int DOUBLE_HANDED_SWORD = 3;
    public static final int CLUB = 4;
    public static final int POLE = 5;
    public static final int SMALL_AXE = 6;
    public static final int BATTLE_AXE = 7;
    public static final int BOW = 8;
    public static final int CROSSBOW = 9;
    public static final int SLING = 10;
    public static final int LIGHT_ARMOR = 11;
    public static final int HEAVY_ARMOR = 12;
    public static final int HELMET = 13;
    public static final int BOOTS = 14;
    public static final int SHIELD = 15;
    public static final int KEY = 16;
    
    public static final int FIREBALL = 17;
    public static final int FROZENBALL = 18;
    public static final int POISON = 19;
    public static final int KINDLING = 20;
    public static final int PROBE = 21;
    public static final int HEALING = 22;
    public static final int ATTACK_BOOST = 23;
    public static final int DEFENSE_BOOST = 24;

    
    private String name;
    private String prefix = ""; // something like broken ...
    private String postfix = "";
    private boolean identified = true;
    private int weight;
    private boolean wearable;
    private boolean usable;
    /**
     * Zero means no price has been rolled yet. getPrice sets it once for an unidentified item, and
     * it is saved, loaded and cloned with the item, so the price shown stays fixed.
     */
    private int unidentifiedRandomPrice = 0;
    
    private int minDamage;
    private int maxDamage;
    /**
     * Saved and compared in equals, so a worn item and an otherwise equal carried one form
     * separate stacks.
     */
    private boolean weared = false;
    private boolean twoHanded = false;
    private int attackRange = 0;
    private int stunChance = 0;
    private int stunDuration = 0;
    private int restTime = 0;
    
    private int defense = 0;

    /**
     * Null for items that can't be used; the description of potions, scrolls and spell books calls
     * it, so those types need one.
     */
    private IItemUseAction useItemAction;

    /**
     * Read by integer slot. Slots 2 to 8 drive isMagical, getPrice and the postfix, while slots 1,
     * 9 and 10 appear only in weapon descriptions.
     */
    private AttributesList attributesList = new AttributesList();

    /**
     * Only the name and type are set; every other field keeps its default until it is set or
     * loaded.
     */
    public Item(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public AttributesList getAttributesList() {
        return attributesList;
    }

    /**
     * Any unidentified item counts as magical. Otherwise a nonzero value in any of slots 2 to 8
     * makes it magical, while slots 1, 9 and 10 don't count.
     */
    public boolean isMagical() {
        if (!isIdentified()) {
            return true;
        }

        if (attributesList.get(5) != 0) {
            return true;
        }
        if (attributesList.get(7) != 0) {
            return true;
        }
        if (attributesList.get(6) != 0) {
            return true;
        }
        if (attributesList.get(8) != 0) {
            return true;
        }
        if (attributesList.get(3) != 0) {
            return true;
        }
        if (attributesList.get(4) != 0) {
            return true;
        }
        if (attributesList.get(2) != 0) {
            return true;
        }
        return false;
    }

    // Spell books priced above 20 are sold for 20 less
    public int getSellPrice() {
        // A spell book priced at 35 sells for 15; one priced at 20 or less keeps its price.
        int price = getPrice();
        if (type == Item.SPELL_BOOK) {
            if (price > 20) {
                price = price - 20;
            }
        }

        return price;
    }

    // price depends on the item's special values
    public int getPrice() {
        // A price of 1 is the floor for items with no action and no weapon or armor type.
        int price = 1;

        if (useItemAction != null) {
            // For weapons and armor, the action's price is then replaced by their own computed
            // price.
            price = useItemAction.getPriceForItem();
        }
        if (type == WEAPON) {
            // A two-handed weapon with damage 2-5, range 0 and no stun gives 2 + 5 + 0 + 0 + 0 + 2
            // = 9.
            price = minDamage + maxDamage + attackRange + stunChance + stunDuration;
            if (twoHanded) {
                price += 2;
            }
        }
        // fixme check is short sword for example same full price as fully enchanted magical long sword
        else if (type == ARMOR) {
            // Defense 4 and weight 10 give 4*2 + 10 = 18.
            price = defense * 2 + weight;
        }
        
        // Each of slots 2 to 8 adds twice its value, so the weapon above with +3 in slot 5 comes
        // to 15. For an unidentified item, this total only sets the range of the roll below.
        if (isMagical()) {
            price += attributesList.get(5) * 2;
            price += attributesList.get(7) * 2;
            price += attributesList.get(6) * 2;
            price += attributesList.get(8) * 2;
            price += attributesList.get(3) * 2;
            price += attributesList.get(4) * 2;
            price += attributesList.get(2) * 2;
        }
                
        if (!identified) {
            // Rolled only once. A price of 10 gives halfPrice 5 and a roll from
            // FastMath.randomBetween(5, 15), which is clamped to at least 1 so the zero marker is
            // never stored.
            if (unidentifiedRandomPrice == 0) {
                int halfPrice = price / 2;
                unidentifiedRandomPrice = FastMath.randomBetween(halfPrice, price + halfPrice);
                if (unidentifiedRandomPrice < 1) {
                    unidentifiedRandomPrice = 1;
                }
            }
            // Once the item is identified this branch is skipped, and the computed price shows
            // again.
            price = unidentifiedRandomPrice;
        }
        
        return price;
    }
    
    public IItemUseAction getUseItemAction() {
        return useItemAction;
    }

    public void setUseItemAction(IItemUseAction useItemAction) {
        this.useItemAction = useItemAction;
    }

    public int getDefense() {
        return defense;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public boolean isTwoHanded() {
        return twoHanded;
    }

    public void setTwoHanded(boolean twoHanded) {
        this.twoHanded = twoHanded;
    }

    
    public int getAttackRange() {
        return attackRange;
    }

    public void setAttackRange(int attackRange) {
        this.attackRange = attackRange;
    }

    public boolean isWearable() {
        return wearable;
    }

    public void setWearable(boolean wearable) {
        this.wearable = wearable;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public String itemSubTypeToString() {
        // Returns null for any subtype not listed, including 17 to 24.
        String s = null;
        if (subType == KNIFE) {
            s = "Knife";
        } else if (subType == SHORT_SWORD) {
            s = "Short Sword";
        } else if (subType == LONG_SWORD) {
            s = "Long Sword";
        } else if (subType == DOUBLE_HANDED_SWORD) {
            s = "Double Handed Sword";
        } else if (subType == CLUB) {
            s = "Club";
        } else if (subType == POLE) {
            s = "Pole";
        } else if (subType == SMALL_AXE) {
            s = "Small Axe";
        } else if (subType == BATTLE_AXE) {
            s = "Battle Axe";
        } else if (subType == BOW) {
            s = "Bow";
        } else if (subType == CROSSBOW) {
            s = "Crossbow";
        } else if (subType == SLING) {
            s = "Sling";
        } else if (subType == LIGHT_ARMOR) {
            s = "Light Armor";
        } else if (subType == HEAVY_ARMOR) {
            s = "Heavy Armor";
        } else if (subType == HELMET) {
            s = "Helmet";
        } else if (subType == BOOTS) {
            s = "Boots";
        } else if (subType == SHIELD) {
            s = "Shield";
        } else if (subType == KEY) {
            s = "Key";
        }
        return s;
    }
    
    public boolean isIdentified() {
        return identified;
    }

    public void setIdentified(boolean identified) {
        // The postfix follows the first nonzero slot in the order 3, 4, 5, 7, 6, 8, 2. If none is
        // nonzero, or when identified is set to false, the postfix stays as it was.
        this.identified = identified;
        if (identified) {
            // fixme
            // sublevels of minor : better than master
            if (attributesList.get(3) != 0) {
                setPostfix(" of Life");
            }
            else if (attributesList.get(4) != 0) {
                setPostfix(" of Magic");
            }
            else if (attributesList.get(5) != 0) {
                setPostfix(" of Might");
            }
            else if (attributesList.get(7) != 0) {
                setPostfix(" of Attack");
            }
            else if (attributesList.get(6) != 0) {
                setPostfix(" of Defense");
            }
            else if (attributesList.get(8) != 0) {
                setPostfix(" of Mind");
            }
            else if (attributesList.get(2) != 0) {
                setPostfix(" of Poison");
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMinDamage() {
        return minDamage;
    }

    public void setWeaponDamage(int min, int max) {
        this.minDamage = min;
        this.maxDamage = max;
    }

    public String getPostfix() {
        return postfix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Reads the fields in exactly the order save writes them; a change on either side must be
     * mirrored on the other, or every later field and item in the stream is misread.
     */
    void load(DataInputStream loadStream) throws IOException {
        type = loadStream.readInt();
        subType = loadStream.readInt();
        name = loadStream.readUTF();
        prefix = loadStream.readUTF();
        postfix = loadStream.readUTF();
        weight = loadStream.readInt();
        identified = loadStream.readBoolean();
        wearable = loadStream.readBoolean();
        usable = loadStream.readBoolean();
        weared = loadStream.readBoolean();
        unidentifiedRandomPrice = loadStream.readInt();

        // The weapon and armor fields are present only for those types, matching save; other types
        // leave these fields untouched.
        if (type == WEAPON) {
            minDamage = loadStream.readInt();
            maxDamage = loadStream.readInt();
            twoHanded = loadStream.readBoolean();
            attackRange = loadStream.readInt();
            stunChance = loadStream.readInt();
            stunDuration = loadStream.readInt();
            restTime = loadStream.readInt();
        } else if (type == ARMOR) {
            defense = loadStream.readInt();
        }

        attributesList.load(loadStream);

        // save writes this flag and then calls the action's save with no tag of its own, so the
        // action's save must begin with the short read next.
        if (loadStream.readBoolean()) {
            IItemUseAction action = null;
            // Tags 1 to 10 pick the action class, and the chosen action then reads its own data
            // from the stream.
            short actionType = loadStream.readShort();
            if (actionType == 1) {
                action = new DexterityPotionAction(1, 1);
            } else if (actionType == 2) {
                action = new PotionExtinguishFire();
            } else if (actionType == 3) {
                action = new PotionHealAction(1);
            } else if (actionType == 4) {
                action = new PotionPoisonAttackBonus(1, 1, 1);
            } else if (actionType == 5) {
                action = new PotionRemovePoisonAction();
            } else if (actionType == 6) {
                action = new StrengthPotionAction(1, 1);
            } else if (actionType == 7) {
                action = new SwiftnessPotionAction(1, 1);
            } else if (actionType == 8) {
                action = new HealingScroll(1);
            } else if (actionType == 9) {
                action = new TownPortalSpell();
            } else if (actionType == 10) {
                action = new SpellBookAction(1);
            }
            // Assigned only after the action has read its data, replacing any earlier action; when
            // the flag is false the existing field is left alone.
            action.load(loadStream);
            this.useItemAction = action;
        }
    }

    /**
     * The write order here is the read order in load; weared and the cached random price are saved
     * too, so both survive a reload.
     */
    void save(DataOutputStream saveStream) throws IOException {

        saveStream.writeInt(type);
        saveStream.writeInt(subType);
        saveStream.writeUTF(name);
        saveStream.writeUTF(prefix);
        saveStream.writeUTF(postfix);
        saveStream.writeInt(weight);
        saveStream.writeBoolean(identified);
        saveStream.writeBoolean(wearable);
        saveStream.writeBoolean(usable);
        saveStream.writeBoolean(weared);
        saveStream.writeInt(unidentifiedRandomPrice);
        
        if (type == WEAPON) {
            saveStream.writeInt(minDamage);
            saveStream.writeInt(maxDamage);
            saveStream.writeBoolean(twoHanded);
            saveStream.writeInt(attackRange);
            saveStream.writeInt(stunChance);
            saveStream.writeInt(stunDuration);
            saveStream.writeInt(restTime);
        } else if (type == ARMOR) {
            saveStream.writeInt(defense);
        }

        attributesList.save(saveStream);

        if (useItemAction == null) {
            saveStream.writeBoolean(false);
        } else {
            saveStream.writeBoolean(true);
            useItemAction.save(saveStream);
        }
    }

    void setIsWeared(boolean status) {
        this.weared = status;
    }

    public boolean isWeared() {
        return weared;
    }

    public int getStunChance() {
        return stunChance;
    }

    public void setStunChance(int stunChance) {
        this.stunChance = stunChance;
    }

    public int getStunDuration() {
        return stunDuration;
    }

    public void setStunDuration(int stunDuration) {
        this.stunDuration = stunDuration;
    }

    /**
     * Compares every field except unidentifiedRandomPrice. Inventory uses this to decide which
     * items share a slot, so a difference in any compared field, such as weared, keeps two items
     * apart.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Item other = (Item) obj;
        if (this.type != other.type) {
            return false;
        }
        if (this.subType != other.subType) {
            return false;
        }
        // Names match when they are the same reference or equal strings; a null name matches only
        // another null name.
        if ((this.name != other.name) && (this.name == null || !this.name.equals(other.name))) {
            return false;
        }
        if ((this.prefix != other.prefix) && (this.prefix == null || !this.prefix.equals(other.prefix))) {
            return false;
        }
        if ((this.postfix != other.postfix) && (this.postfix == null || !this.postfix.equals(other.postfix))) {
            return false;
        }
        if (this.identified != other.identified) {
            return false;
        }
        if (this.weight != other.weight) {
            return false;
        }
        if (this.wearable != other.wearable) {
            return false;
        }
        if (this.usable != other.usable) {
            return false;
        }
        if (this.minDamage != other.minDamage) {
            return false;
        }
        if (this.maxDamage != other.maxDamage) {
            return false;
        }
        if (this.weared != other.weared) {
            return false;
        }
        if (this.twoHanded != other.twoHanded) {
            return false;
        }
        if (this.attackRange != other.attackRange) {
            return false;
        }
        if (this.stunChance != other.stunChance) {
            return false;
        }
        if (this.stunDuration != other.stunDuration) {
            return false;
        }
        if (this.restTime != other.restTime) {
            return false;
        }
        if (this.defense != other.defense) {
            return false;
        }
        // Two items with the same base stats but different attribute bonuses therefore never
        // stack.
        if (!this.attributesList.equals(other.attributesList)) {
            return false;
        }
        // Actions are compared with their own equals only when both items have one.
        if (useItemAction != null && other.useItemAction != null && !useItemAction.equals(other.useItemAction)) {
            return false;
        }
        return true;
    }

    /**
     * Every hashed field is also compared in equals, so equal items always hash alike; the
     * attribute list is left out as well.
     */
    public int hashCode() {
        int hash = 3;
        hash = 19 * hash + this.type;
        hash = 19 * hash + this.subType;
        hash = 19 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 19 * hash + (this.prefix != null ? this.prefix.hashCode() : 0);
        hash = 19 * hash + (this.postfix != null ? this.postfix.hashCode() : 0);
        hash = 19 * hash + (this.identified ? 1 : 0);
        hash = 19 * hash + this.weight;
        hash = 19 * hash + (this.wearable ? 1 : 0);
        hash = 19 * hash + (this.usable ? 1 : 0);
        hash = 19 * hash + this.minDamage;
        hash = 19 * hash + this.maxDamage;
        hash = 19 * hash + (this.weared ? 1 : 0);
        hash = 19 * hash + (this.twoHanded ? 1 : 0);
        hash = 19 * hash + this.attackRange;
        hash = 19 * hash + this.stunChance;
        hash = 19 * hash + this.stunDuration;
        hash = 19 * hash + this.restTime;
        hash = 19 * hash + this.defense;
        // The use action is left out, as equals lets a null one match any action.
        return hash;
    }
    
    /**
     * Copies each field into a new Item. The use action is shared by reference, so any state it
     * holds is common to both items.
     */
    public Item clone_2() {
        Item item = new Item(name, type);
        item.setSubType(subType);
        item.setPostfix(postfix);
        item.setPrefix(prefix);
        // Assigned directly rather than through setIdentified, so the copied postfix is not
        // recomputed.
        item.identified = identified;
        item.setWeight(weight);
        item.setWearable(wearable);
        item.setUsable(usable);
        item.setWeaponDamage(minDamage, maxDamage);
        item.setIsWeared(weared);
        item.setTwoHanded(twoHanded);
        item.setAttackRange(attackRange);
        item.setStunChance(stunChance);
        item.setStunDuration(stunDuration);
        item.setRestTime(restTime);
        item.setDefense(defense);
        item.setUseItemAction(useItemAction);
        // copy attributes
        item.attributesList = attributesList.clone_2();
        // Copied so the clone keeps the same unidentified price as the original.
        item.unidentifiedRandomPrice = unidentifiedRandomPrice;
        return item;
    }
  
    /**
     * Builds the text shown for this item: the full name in white, the subtype for weapons and
     * armor, and the weight, followed by either the identified details or a single unidentified
     * line.
     */
    public MessageState getItemDescriptionState() {
        MessageState ms = new MessageState();
        ms.setAlign(0);
        ms.addText(getPrefix() + getName() + getPostfix(), 0xffffff);
        ms.addText(null);
        // The subtype line is shown even for unidentified weapons and armor.
        if (getType() == Item.WEAPON || getType() == Item.ARMOR) {
            ms.addText("Item type : " + itemSubTypeToString());
        }
        ms.addText("Weight : " + getWeight());
        // Unidentified items skip every stat line, including the use action's text.
        if (isIdentified()) {
            ms.addText(null);
            if (getType() == Item.WEAPON) {
                // Reads the player unit's strength, so a player unit must exist whenever a
                // weapon's description is built.
                PlayerStatus ps = (PlayerStatus) (UnitsManager.getInsance().getPlayerUnit().getStatus());
                ms.addText("Base damage : [" + getMinDamage() + "-" + getMaxDamage() + "]"); 
                // A third of the strength, rounded down, is added to both ends: with strength 10,
                // a base of 2-5 shows as 5-8.
                ms.addText("With your strength : [" + (getMinDamage() + ps.getStrength().getValueAfterModification() / 3) + "-" + (getMaxDamage() + ps.getStrength().getValueAfterModification() / 3) + "]");
                if (attackRange != 0) {
                    ms.addText("Attack Range : " + attackRange);
                }
                
                ms.addText(null);
                ms.addText("Rest after use : " + getRestTime());
                // The stun lines appear only when the stun duration is nonzero, even if a stun
                // chance is set.
                if (getStunDuration() != 0) {
                    ms.addText("Stun chance : " + getStunChance());
                    ms.addText("Stun duration : " + getStunDuration());
                }
                // Slot 2 is shown as poison damage and slot 1 as its duration.
                if (this.attributesList.contains(2)) {
                    ms.addText("Poison damage : " + attributesList.get(2));
                    ms.addText("Poison duration : " + attributesList.get(1));
                }
                if (this.attributesList.contains(9)) {
                    ms.addText("Fire damage : " + attributesList.get(9));
                }
                if (this.attributesList.contains(10)) {
                    ms.addText("Cold damage : " + attributesList.get(10));
                }
            } else if (getType() == Item.ARMOR) {
                ms.addText("Defense : " + getDefense());
            } else if (getType() == Item.POTION) {
                // These three types take their text from the use action, which must be set.
                useItemAction.getDescription(ms);
            } else if (getType() == Item.SCROLL) {
                useItemAction.getDescription(ms);
            } else if (getType() == Item.SPELL_BOOK) {
                useItemAction.getDescription(ms);
            } else if (getType() == Item.OTHER && getSubType() == Item.KEY) {
                ms.addText("Key which opens locked chests or doors");
            }
            ms.addText(null);
            int str = attributesList.get(5);
            int dex = attributesList.get(6);
            int swt = attributesList.get(7);
            int vit = attributesList.get(3);
            int mag = attributesList.get(4);
            int ing = attributesList.get(8);

            // Only nonzero bonuses are listed; positive values get an explicit plus sign, and
            // negative values already carry their minus.
            if (str > 0) {
                ms.addText("Strength : +" + str);
            } else if (str < 0) {
                ms.addText("Strength : " + str);
            }
            if (dex > 0) {
                ms.addText("Dexterity : +" + dex);
            } else if (dex < 0) {
                ms.addText("Dexterity : " + dex);
            }
            if (swt > 0) {
                ms.addText("Swiftness : +" + swt);
            } else if (swt < 0) {
                ms.addText("Swiftness : " + swt);
            }
            if (ing > 0) {
                ms.addText("Ingenuity : +" + ing);
            } else if (ing < 0) {
                ms.addText("Ingenuity : " + ing);
            }
            if (vit > 0) {
                ms.addText("Vitality : +" + vit);
            } else if (vit < 0) {
                ms.addText("Vitality : " + vit);
            }
            if (mag > 0) {
                ms.addText("Magic : +" + mag);
            } else if (mag < 0) {
                ms.addText("Magic : " + mag);
            }
        } else {
            // Shown in yellow; no stats, bonuses or action text are given for an unidentified
            // item.
            ms.addText("Unidentified Item", 0xffff00);
        }
        return ms;
    }  
}
