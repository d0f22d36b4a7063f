/*
 * Holds integer attributes keyed by integer ids in a Hashtable, and get returns 0 for an absent
 * id. save writes the entry count followed by one key/value int pair per entry, and load reads
 * that same layout back through set, so loading merges into any entries already present instead of
 * replacing them. equals and hashCode both depend only on the stored entries, so two lists with
 * the same pairs compare equal.
 */
package zenbeDor.gameData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The class is to contain collection of attributes of any kind by id -> value
 */
public class AttributesList {

        // ids
        public static final int ITEM_POISON_DURATION = 1;
        public static final int ITEM_POISON_DAMAGE = 2;

        public static final int ITEM_FIRE_DAMAGE = 9;
        public static final int ITEM_FIRE_DURATION = 11;

        public static final int ITEM_COLD_DAMAGE = 10;
        public static final int ITEM_COLD_DURATION = 12;

        public static final int ITEM_BONUS_VITALITY = 3;
        public static final int ITEM_BONUS_MAGIC = 4;
        public static final int ITEM_BONUS_STRENGTH = 5;
        public static final int ITEM_BONUS_DEXTERITY = 6;
        public static final int ITEM_BONUS_SWIFTNESS = 7;
        public static final int ITEM_BONUS_INGENUITY = 8;

    /**
     * Keys and values are always Integer, because set is the only method that adds entries; the
     * casts in clone_2, save and equals rely on this.
     */
    private Hashtable attributes = new Hashtable();

    public AttributesList clone_2(){
        AttributesList newList = new AttributesList();
        Enumeration keys = attributes.keys();
        while (keys.hasMoreElements()){
            Integer iKey = (Integer)keys.nextElement();
            Integer iValue = (Integer)attributes.get(iKey);
            newList.set(iKey,iValue);
        }
        return newList;
    }

    public void load(DataInputStream loadStream) throws IOException{
        int num = loadStream.readInt();
        for(int i=0; i < num; i++){
            int k = loadStream.readInt();
            int v = loadStream.readInt();
            set(k,v);
        }
    }

    public void save(DataOutputStream saveStream) throws IOException{
        Enumeration keys = attributes.keys();
        // The count must come before the pairs in the stream, so the keys are walked once to count
        // them. For example, 2 entries give 1 count int plus 4 ints, which is 20 bytes.
        int num = 0;
        while (keys.hasMoreElements()){
            num++;
            keys.nextElement();
        }
        saveStream.writeInt(num);
        keys = attributes.keys();
        while (keys.hasMoreElements()){
            Integer i = (Integer)keys.nextElement();
            Integer iValue = (Integer)attributes.get(i);
            // Pairs come out in Hashtable enumeration order, which is unordered, and load does not
            // depend on that order.
            saveStream.writeInt(i);
            saveStream.writeInt(iValue);
        }

    }

    public void set(int key, int value){
        Integer iKey = new Integer(key);
        Integer iValue = new Integer(value);
        attributes.put(iKey, iValue);
    }

    public boolean contains(int key){
        Integer iKey = new Integer(key);
        return attributes.containsKey(iKey);
    }

    public int get(int key){
        Integer iKey = new Integer(key);
        Integer iValue = (Integer)attributes.get(iKey);
        // A stored 0 and a missing id both return 0 here, so callers that need to tell them apart
        // check contains first.
        if (iValue == null){
            return 0;
        }else{
            return iValue.intValue();
        }
    }

    public void removeKey(int key){
        Integer iKey = new Integer(key);
        attributes.remove(iKey);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AttributesList other = (AttributesList) obj;
        // With equal sizes, finding every key of this list in the other list with the same value
        // means the two key sets are identical.
        if (other.attributes.size() != this.attributes.size()){
            return false;
        }
        Enumeration keys = attributes.keys();
        while (keys.hasMoreElements()){
            Integer iKey = (Integer)keys.nextElement();
            if (!other.contains(iKey)){
                return false;
            }
            if (other.get(iKey.intValue()) != this.get(iKey.intValue())){
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int hash = 7;
        // Hashtable's hashCode is computed from its entries, so lists that are equal under equals
        // also get equal hashes.
        hash = 53 * hash + (this.attributes != null ? this.attributes.hashCode() : 0);
        return hash;
    }


}
