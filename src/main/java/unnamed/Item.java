/*
 * Holds one item's stats and turns them into a value, a binary save record and a text panel. The
 * numeric type decides which fields matter: type 1 uses the damage, range, stun and cooldown
 * fields, type 2 uses armor, and other types rely on the attached Effect for value and
 * description. The attributes map feeds the bonus check, the value formula and the suffix choice.
 * Identification decides whether computeValue returns the real figure or a once-rolled random one,
 * and whether buildDescription shows stats. save and load must write and read fields in the same
 * order, with type read early because it selects which optional block follows.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Item
{
    /**
     * Selects the field layout. Type 1 adds the combat block in save, load and value, and type 2
     * adds armor. Types 5, 7 and 8 describe through ability, and type 8 also gets a reduced
     * display value.
     */
    private int type;
    /**
     * For types 1 and 2, picks the label shown by buildDescription (0 to 16). For type 0, subtype
     * 16 adds a description line.
     */
    private int subtype;

    private String name;

    /**
     * Prepended to name in the description header and persisted, but only load and copy assign it.
     */
    private String prefix = "";
    /**
     * Overwritten by setIdentified(true) when a matching attribute is nonzero; otherwise it keeps
     * its last value.
     */
    private String suffix = "";

    /**
     * Starts true, so a newly built item reports its real value and full stats until set
     * otherwise.
     */
    private boolean identified = true;
    private int weight;
    private boolean locked;
    private boolean unusable;

    /**
     * Zero means no random value has been rolled yet. Once computeValue rolls it, it is at least
     * 1, so it is never rolled again. save, load and copy carry it along.
     */
    private int randomValue=0;
    private int minDamage;
    private int maxDamage;

    private boolean sealed = false;

    private boolean twoHanded = false;
    private int range = 0;
    private int stunChance = 0;
    private int stunDuration = 0;
    private int cooldown = 0;

    private int armor = 0;

    /**
     * Supplies the base value for types other than 1 and 2, and the description for types 5, 7 and
     * 8. Those types call it directly, so they need a non-null ability before buildDescription
     * runs.
     */
    private Effect ability;

    // keys: 1 poison kill, 2 poison, 3 vitality, 4 magic, 5 strength, 6 agility,
    // 7 speed, 8 intelligence, 9 fire, 10 cold
    private IntMap attributes = new IntMap();



    /**
     * Everything except name and type starts at its declared default, so subtype, weight and
     * damage are zero until set.
     */
    public Item(String name, int type)
    {
        this.name = name;
        this.type = type;
    }


    public final IntMap getAttributes()
    {
        return attributes;
    }


    /**
     * True for any unidentified item. Otherwise true only if one of keys 5, 7, 6, 8, 3, 4 or 2 is
     * nonzero, and keys 1, 9 and 10 never count. A negative attribute counts too, so strength -2
     * makes this true.
     */
    public final boolean hasBonus()
    {
        return
            !identified ? true :
            attributes.get(5)!=0?true:
            attributes.get(7)!=0?true:
            attributes.get(6)!=0?true:
            attributes.get(8)!=0?true:
            attributes.get(3)!=0?true:
            attributes.get(4)!=0?true:
            attributes.get(2)!=0?true:
            false;
    }

    /**
     * Lowers type 8 values above 20 by 20, so 25 shows as 5 while 20 or less is unchanged. Because
     * computeValue may roll randomValue, the first call can change state.
     */
    public final int getDisplayValue()
    {
        int base = computeValue();

        if( type==8 && base>20 )
        {
            base -= 20;
        }

        return base;
    }


    public final int computeValue()
    {
        // The default of 1 applies only to types other than 1 and 2 that have no ability.
        int value  = 1;

        if( ability!=null )
            value = ability.totalValue();


        // Types 1 and 2 discard the ability's value. Example: damage 2-5, range 0, stun chance 10,
        // stun duration 2 and two-handed give 2+5+0+10+2+2 = 21. Cooldown plays no part.
        if( type==1 )
        {
            value = minDamage + maxDamage + range + stunChance + stunDuration;

            if (twoHanded)
            {
                value += 2;
            }
        }
        else if (type == 2)
        {
            // Armor counts double, so armor 4 and weight 3 give 8+3 = 11.
            value = (armor<<1) + weight;
        }


        // Each of the seven bonus attributes adds twice its value, so strength 3 and speed -1 add
        // 6-2 = 4. Unidentified items always pass hasBonus, so their attributes enter the base for
        // the random roll.
        if( hasBonus() )
        {
            value = value + (attributes.get(5)<<1)+
            (attributes.get(7)<<1) +
            (attributes.get(6)<<1) +
            (attributes.get(8)<<1) +
            (attributes.get(3)<<1) +
            (attributes.get(4)<<1) +
            (attributes.get(2)<<1);
        }

        // an unidentified item shows a random value, chosen once and then kept
        if( !this.identified )
        {
            if( randomValue==0 )
            {
                // The roll spans half the value on either side: value 10 gives delta 5 and bounds
                // 5 and 15, and value 1 gives delta 0 and bounds 0 and 1. The floor of 1 keeps
                // randomValue off the zero that marks it as unset, so a low result can't trigger a
                // new roll on every call.
                int delta = value / 2;
                randomValue = MathUtil.randomRange(delta, value+delta);
                if( randomValue < 1 )
                    randomValue = 1;
            }
            // The rolled figure is kept even if stats change later. Only an item whose randomValue
            // is still zero, fresh or loaded that way, rolls again.
            value = randomValue;
        }

        return value;
    }


    public final Effect getAbility()
    {
        return ability;
    }

    public final void setAbility(Effect ability)
    {
        this.ability = ability;
    }

    public final int getArmor()
    {
        return armor;
    }

    public final void setArmor(int armor)
    {
        this.armor = armor;
    }

    public final boolean isUnusable()
    {
        return this.unusable;
    }

    public final void setUnusable(boolean unusable)
    {
        this.unusable = unusable;
    }

    public final boolean isTwoHanded()
    {
        return twoHanded;
    }

    public final void setTwoHanded(boolean twoHanded)
    {
        this.twoHanded = twoHanded;
    }

    public final int getRange()
    {
        return range;
    }

    public final void setRange(int range)
    {
        this.range = range;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public final int getCooldown()
    {
        return cooldown;
    }

    public final void setCooldown(int cooldown)
    {
        this.cooldown = cooldown;
    }

    public final boolean isIdentified()
    {
        return identified;
    }

    /**
     * Only a change to true picks a suffix, taken from the first nonzero attribute in the order 3,
     * 4, 5, 7, 6, 8, 2. An item with both key 3 and key 5 set therefore gets " of Life". If none
     * of these is nonzero, or when set to false, the suffix stays as it was.
     */
    public final void setIdentified(boolean identified)
    {
        this.identified = identified;
        if (identified)
        {
            if (attributes.get(3) != 0)
            {
                suffix = " of Life";
            }
            else if (attributes.get(4) != 0)
            {
                suffix = " of Magic";
            }
            else if (attributes.get(5) != 0)
            {
                suffix = " of Might";
            }
            else if (attributes.get(7) != 0)
            {
                suffix = " of Attack";
            }
            else if (attributes.get(6) != 0)
            {
                suffix = " of Defense";
            }
            else if (attributes.get(8) != 0)
            {
                suffix = " of Mind";
            }
            else if (attributes.get(2) != 0)
            {
                suffix = " of Poison";
            }
        }
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final int getWeight()
    {
        return weight;
    }

    public final void setWeight(int weight)
    {
        this.weight = weight;
    }

    public final int getType()
    {
        return type;
    }

    public final int getSubtype()
    {
        return subtype;
    }

    public final void setSubtype(int subtype)
    {
        this.subtype = subtype;
    }

    public final int getMaxDamage()
    {
        return maxDamage;
    }

    public final int getMinDamage()
    {
        return minDamage;
    }

    public final void setDamageRange(int minDamage, int maxDamage)
    {
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
    }

    public final String getSuffix()
    {
        return this.suffix;
    }

    public final String getPrefix()
    {
        return this.prefix;
    }

    public final void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    /**
     * Meant for a freshly built item. It reads fields in exactly the order save writes them, and
     * adds attribute entries into the current map without clearing it, so existing keys absent
     * from the stream remain. An IOException midway leaves the item partly overwritten.
     */
    final void load(DataInputStream in) throws IOException
    {
        type = in.readInt();
        subtype = in.readInt();
        name = in.readUTF();
        prefix = in.readUTF();
        suffix = in.readUTF();
        weight = in.readInt();
        identified = in.readBoolean();
        locked = in.readBoolean();
        unusable = in.readBoolean();
        sealed = in.readBoolean();

        randomValue = in.readInt();

        // The combat block exists only for type 1 and the armor field only for type 2, matching
        // save; other types have neither.
        if (type == 1)
        {
            minDamage = in.readInt();
            maxDamage = in.readInt();
            twoHanded = in.readBoolean();
            range = in.readInt();
            stunChance = in.readInt();
            stunDuration = in.readInt();
            cooldown = in.readInt();
        }
        else if (type == 2)
        {
            armor = in.readInt();
        }

        // Attributes arrive as a count followed by that many key-then-value ints, so
        // attributes.save must write this same layout.
        int size = in.readInt();

        for( int i=0; i<size; i++ )
            attributes.put( in.readInt(), in.readInt() );

        // This flag, written by save, tells whether an ability record follows.
        if( in.readBoolean() )
        {
            Effect spellEff = null;

        	/**
        	 * для сохранения спецэффектов.Каждый спец эффект помечен цифрой.Потом при загрузке,
        	 * если загружается предмет со спецэффектом,то берется цифра,создаем пустой экземпляр класс
        	 * и загружаем. 
        	 */
            short con;
            // The short tag read here picks the class to build, and ability.save is the only
            // writer after the flag. Whatever it writes must therefore begin with this tag.
            if ((con = in.readShort()) == 1)
            {
                spellEff = new TempBonusEffect(1, 1);
            }
            else if (con == 2)
            {
                spellEff = new FireExtinguish();
            }
            else if (con == 3)
            {
                spellEff = new HealingPotion(1);
            }
            else if (con == 4)
            {
                spellEff = new EffectItem(1, 1, 1);
            }
            else if (con == 5)
            {
                spellEff = new AntidoteItem();
            }
            else if (con == 6)
            {
                spellEff = new TimedBonus(1, 1);
            }
            else if (con == 7)
            {
                spellEff = new SpeedBonus(1, 1);
            }
            else if (con == 8)
            {
                spellEff = new HealSpell2(1);
            }
            else if (con == 9)
            {
                spellEff = new PortalEffect();
            }
            else if (con == 10)
            {
                spellEff = new SpellBook(1);
            }

            spellEff.load(in);

            ability = spellEff;
        }
    }

    /**
     * Writes the layout load reads. A field added here must go at the same spot in load, or every
     * field after it is read from the wrong bytes.
     */
    final void save(DataOutputStream out) throws IOException
    {
        out.writeInt(type);
        out.writeInt(subtype);
        out.writeUTF(name);
        out.writeUTF(prefix);
        out.writeUTF(suffix);
        out.writeInt(weight);
        out.writeBoolean(identified);
        out.writeBoolean(locked);
        out.writeBoolean(unusable);
        out.writeBoolean(sealed);

        out.writeInt(randomValue);

        if (type == 1)
        {
            out.writeInt(minDamage);
            out.writeInt(maxDamage);
            out.writeBoolean(twoHanded);
            out.writeInt(range);
            out.writeInt(stunChance);
            out.writeInt(stunDuration);
            out.writeInt(cooldown);
        }
        else if (type == 2)
        {
            out.writeInt(armor);
        }

        attributes.save(out);

        if( ability==null )
        {
            out.writeBoolean(false);
        }
        else
        {
            out.writeBoolean(true);
            ability.save(out);
        }
    }


    final void setSealed(boolean sealed)
    {
        this.sealed = sealed;
    }

    public final boolean isSealed()
    {
        return sealed;
    }


    public final int getStunChance()
    {
        return stunChance;
    }

    public final void setStunChance(int stunChance)
    {
        this.stunChance = stunChance;
    }

    public final int getStunDuration()
    {
        return stunDuration;
    }

    public final void setStunDuration(int stunDuration)
    {
        this.stunDuration = stunDuration;
    }

    /**
     * Compares every persisted field except randomValue, so two items whose rolls differ still
     * count as equal. Strings match when both are null or equal by content.
     */
    public final boolean equals(Object item)
    {
        if (item == null)
        {
            return false;
        }

        if (getClass() != item.getClass())
        {
            return false;
        }

        Item it = (Item) item;
        if (this.type != it.type)
        {
            return false;
        }

        if (this.subtype != it.subtype)
        {
            return false;
        }

        if (this.name != it.name &&
            (this.name == null || !this.name.equals(it.name)))
        {
            return false;
        }

        if (this.prefix != it.prefix &&
            (this.prefix == null || !this.prefix.equals(it.prefix)))
        {
            return false;
        }

        if (this.suffix != it.suffix &&
            (this.suffix == null || !this.suffix.equals(it.suffix)))
        {
            return false;
        }

        if (this.identified != it.identified)
        {
            return false;
        }

        if (this.weight != it.weight)
        {
            return false;
        }

        if (this.locked != it.locked)
        {
            return false;
        }

        if (this.unusable != it.unusable)
        {
            return false;
        }

        if (this.minDamage != it.minDamage)
        {
            return false;
        }

        if (this.maxDamage != it.maxDamage)
        {
            return false;
        }

        if (this.sealed != it.sealed)
        {
            return false;
        }

        if (this.twoHanded != it.twoHanded)
        {
            return false;
        }

        if (this.range != it.range)
        {
            return false;
        }

        if (this.stunChance != it.stunChance)
        {
            return false;
        }

        if (this.stunDuration != it.stunDuration)
        {
            return false;
        }

        if (this.cooldown != it.cooldown)
        {
            return false;
        }

        if (this.armor != it.armor)
        {
            return false;
        }

        if (this.attributes.equals(it.attributes) == false)
        {
            return false;
        }

        if (this.ability != null && it.ability != null &&
            this.ability.equals(it.ability) == false)
        {
            return false;
        }

        return true;
    }


    /**
     * attributes, the effect and randomValue are left out, since an item without an effect equals
     * one with any effect. Any field added here must also be checked in equals.
     */
    public final int hashCode()
    {
        // Chains multiply-by-19 steps from 57 + type over fields that equals compares exactly, so
        // equal items always get equal hashes.
        int hash = 57 + this.type;
        hash = 19 * hash + this.subtype;
        hash = 19 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 19 * hash + (this.prefix != null ? this.prefix.hashCode() : 0);
        hash = 19 * hash + (this.suffix != null ? this.suffix.hashCode() : 0);
        hash = 19 * hash + (this.identified ? 1 : 0);
        hash = 19 * hash + this.weight;
        hash = 19 * hash + (this.locked ? 1 : 0);
        hash = 19 * hash + (this.unusable ? 1 : 0);
        hash = 19 * hash + this.minDamage;
        hash = 19 * hash + this.maxDamage;
        hash = 19 * hash + (this.sealed ? 1 : 0);
        hash = 19 * hash + (this.twoHanded ? 1 : 0);
        hash = 19 * hash + this.range;
        hash = 19 * hash + this.stunChance;
        hash = 19 * hash + this.stunDuration;
        hash = 19 * hash + this.cooldown;
        hash = 19 * hash + this.armor;

        return hash;
    }



    /**
     * Copies every field including randomValue, so a copy of an unidentified item shows the same
     * value. attributes gets its own map via copy, but ability is the same Effect instance, so
     * changing its state affects both items.
     */
    public final Item copy()
    {
        Item dup = new Item(name, type);
        dup.subtype = subtype;
        dup.suffix = this.suffix;
        dup.prefix = this.prefix;
        dup.identified = identified;
        dup.weight = weight;
        dup.locked = locked;
        dup.unusable = unusable;
        dup.setDamageRange(minDamage, maxDamage);

        dup.sealed = this.sealed;
        dup.twoHanded = this.twoHanded;
        dup.range = this.range;
        dup.stunChance = this.stunChance;
        dup.stunDuration = this.stunDuration;
        dup.cooldown = this.cooldown;


        dup.armor = this.armor;

        dup.ability  =this.ability;

        dup.attributes = attributes.copy();

        dup.randomValue = randomValue;

        return dup;
    }


    /**
     * Builds the item panel in this order: a white header of prefix, name and suffix, a type label
     * for types 1 and 2, and the weight. After that come full stats when identified or a single
     * yellow line when not.
     */
    public final MessageBox buildDescription()
    {
        MessageBox out = new MessageBox();
        out.setAlignment(0);


        StringBuffer s = new StringBuffer();
        s.append(prefix).append(name);
        out.addColoredLine(s.append(suffix).toString(),0xffffff);

        out.addLine((String)null);

        if (type == 1 ||
            type == 2)
        {
            String weapon = null;

            // Subtypes 0 to 16 each map to one label. The chain is shared by types 1 and 2, so the
            // subtype alone picks the text.
            if (subtype == 0)
            {
                weapon = "Нож";
            }
            else if (subtype == 1)
            {
                weapon = "Короткий меч";
            }
            else if (subtype == 2)
            {
                weapon = "Длинный меч";
            }
            else if (subtype == 3)
            {
                weapon = "Дважды вручил меч";
            }
            else if (subtype == 4)
            {
                weapon = "Club";
            }
            else if (subtype == 5)
            {
                weapon = "Pole";
            }
            else if (subtype == 6)
            {
                weapon = "Малый топор";
            }
            else if (subtype == 7)
            {
                weapon = "Боевой топорчик";
            }
            else if (subtype == 8)
            {
                weapon = "Лук";
            }
            else if (subtype == 9)
            {
                weapon = "Арбалет";
            }
            else if (subtype == 10)
            {
                weapon = "Sling";
            }
            else if (subtype == 11)
            {
                weapon = "Легкая броня";
            }
            else if (subtype == 12)
            {
                weapon = "Тяжелая броня";
            }
            else if (subtype == 13)
            {
                weapon = "Шлем";
            }
            else if (subtype == 14)
            {
                weapon = "Берцы";
            }
            else if (subtype == 15)
            {
                weapon = "Щит";
            }
            else if (subtype == 16)
            {
                weapon = "Ключ";
            }

            out.addLine("Тип элемента :" + weapon);
        }
        out.addLine("Вес :" + weight);


        if (this.identified)
        {
            out.addLine((String)null);

            if (type == 1)
            {
                // The current owner's world is cast to HeroStats to read its durability armor, so
                // this branch needs that object to be a HeroStats.
                HeroStats owner = (HeroStats)TurnManager.getInstance().getOwner().getWorld();

                out.addLine("Базовый урон : [" +  minDamage  + "-" + maxDamage + "]");

                // Adds a third of that armor, rounded down, to both ends: damage 2-5 with armor 10
                // shows 5-8.
                out.addLine("С твоей силой : [" +
                    (minDamage + owner.getDurability().getArmor() / 3) + "-" +
                    (maxDamage + owner.getDurability().getArmor() / 3) + "]");

                if (range!=0)
                {
                    out.addLine("Дальность атаки :" + range);
                }

                out.addLine((String) null);
                out.addLine("Отдых после исп :" + cooldown);


                // The stun chance shows only when the duration is nonzero, so a chance with zero
                // duration is hidden.
                if (stunDuration!=0)
                {
                    out.addLine("Оглуш шанс :" + stunChance);
                    out.addLine("Длит.оглушения :" + stunDuration);
                }


                // Key 1 is printed only when key 2 is present, even if key 1 itself was never set.
                if (attributes.containsKey(2))
                {
                    out.addLine("Яд ущерб :" +
                        attributes.get(2));
                    out.addLine("Яд убивает :" +
                        attributes.get(1));
                }

                if (attributes.containsKey(9))
                {
                    out.addLine("Урон от огня :" +
                        attributes.get(9));
                }

                if (attributes.containsKey(10))
                {
                    out.addLine("Cold damage : " + attributes.get(10));
                }

            }
            else if (type == 2)
            {
                out.addLine("Защита :" + armor);
            }
            else if(type == 5)
            {
                ability.describe(out);
            }
            else if(type == 7)
            {
                ability.describe(out);
            }
            else if(type == 8)
            {
                ability.describe(out);
            }
            else
            if( type == 0 )
            {
               if( subtype == 16 )
               {
                   out.addLine( "Ключ,который открывает запертый сундук или двери" );
               }
            }


            out.addLine((String) null);

            // Lists six stat keys in the order 5, 6, 7, 8, 3, 4, while poison key 2 appears above
            // only for type 1. Positive values get an explicit plus, negatives carry their own
            // minus, and zero prints nothing: 3 shows +3 and -2 shows -2.
            int strengthVal = attributes.get(5);
            int dexterityVal = attributes.get(6);
            int speedVal = attributes.get(7);
            int vitalityVal = attributes.get(3);
            int magicVal = attributes.get(4);
            int intelVal = attributes.get(8);

            if (strengthVal > 0)
            {
                out.addLine("Сила : +" + strengthVal);
            }
            else
            if (strengthVal < 0)
            {
                out.addLine("Сила :" + strengthVal);
            }

            if (dexterityVal > 0)
            {
                out.addLine("Ловкость : +" + dexterityVal);
            }
            else
            if (dexterityVal < 0)
            {
                out.addLine("Ловкость :" + dexterityVal);
            }

            if (speedVal > 0)
            {
                out.addLine("Быстрота : +" + speedVal);
            }
            else
            if (speedVal < 0)
            {
                out.addLine("Быстрота :" + speedVal);
            }

            if (intelVal > 0)
            {
                out.addLine("Изобр : +" + intelVal);
            }
            else
            if (intelVal < 0)
            {
                out.addLine("Изобр :" + intelVal);
            }

            if (vitalityVal > 0)
            {
                out.addLine("Живучесть : +" + vitalityVal);
            }
            else
            if (vitalityVal < 0)
            {
                out.addLine("Живучесть :" + vitalityVal);
            }

            if (magicVal > 0)
            {
                out.addLine("Магия : +" + magicVal);
            }
            else
            if (magicVal < 0)
            {
                out.addLine("Магия :" + magicVal);
            }
        }
        else
        {
            // Unidentified items show only this line after the weight, hiding damage, armor,
            // ability text and attributes.
            out.addColoredLine("Неизв. Пункт", 0xffff00);
        }

        return out;
    }
}
