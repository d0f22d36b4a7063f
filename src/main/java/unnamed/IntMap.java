/*
 * Wraps a Hashtable of Integer keys to Integer values behind int-only methods, with copying,
 * value-based equality and a count-prefixed binary save.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class IntMap {
  private Hashtable map;


  public IntMap() {
    map = new Hashtable();
  }


  public final IntMap copy() {
    IntMap res = new IntMap();
    Enumeration e = map.keys();
    while (e.hasMoreElements()) {
      Integer key = (Integer) e.nextElement();
      Integer val = (Integer) map.get(key);
      res.put(key.intValue(), val.intValue());
    }
    return res;
  }


  public final void save(DataOutputStream stream) throws IOException {
    Enumeration e = map.keys();
    // Counts entries by enumerating once, then enumerates again to write each key followed by its
    // value, in the table's enumeration order.
    int size1 = 0;
    while (e.hasMoreElements()) {
      e.nextElement();
      ++size1;
    }
    stream.writeInt(size1);
    e = map.keys();
    while (e.hasMoreElements()) {
      Integer key = (Integer) e.nextElement();
      Integer val = (Integer) map.get(key);
      stream.writeInt(key.intValue());
      stream.writeInt(val.intValue());
    }
  }


  public final void put(int key, int val) {
    Integer akey = new Integer(key);
    Integer aval = new Integer(val);
    map.put(akey, aval);
  }


  public final boolean containsKey(int key) {
    Integer akey = new Integer(key);
    return map.containsKey(akey);
  }


  /**
   * Returns the value stored for the key, or 0 when there is none.
   */
  public final int get(int key) {
    // A missing key and a key stored with 0 both return 0; containsKey tells them apart.
    Integer akey = new Integer(key);
    Integer res = (Integer) map.get(akey);
    if (res == null) {
      return 0;
    } else {
      return res.intValue();
    }
  }


  public final boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    IntMap other = (IntMap) obj;
    // Equal sizes plus every key of this map present in the other with the same value means the
    // two hold the same entries.
    if (other.map.size() != map.size()) {
      return false;
    }
    Enumeration e = map.keys();
    while (e.hasMoreElements()) {
      Integer key = (Integer) e.nextElement();
      if (!other.containsKey(key.intValue())) {
        return false;
      }
      if (other.get(key.intValue()) != get(key.intValue())) {
        return false;
      }
    }
    return true;
  }


  public final int hashCode() {
    int hash = 7;
    // Derived from the Hashtable hash, so maps with the same entries hash alike: 7 * 53 = 371 plus
    // that value.
    hash = 53 * hash + (this.map != null ? this.map.hashCode() : 0);
    return hash;
  }
}
