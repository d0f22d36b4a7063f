/*
 * Keeps carried items as stacks of equal items with counts, plus the total weight and an overload
 * penalty derived from weight over capacity. addItem and removeItem update weight and penalty on
 * each successful call and notify the entity manager. saveTo writes the stack count and then, for
 * each stack, its count and its item. loadFrom reads that same layout and rebuilds the stacks by
 * calling addItem once per unit, so weight and penalty come back as a side effect.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Inventory {
	private Vector items = new Vector();
	
	/**
	 * Capacity starts at 0, so any weight counts as overload until setCapacity is called.
	 */
	private int capacity = 0;
	private int overloadPenalty = 0;
	private int weight = 0;
	
	public final int getOverloadPenalty() {
		return overloadPenalty;
	}

	public final void loadFrom(DataInputStream in) throws IOException {
		int count = in.readInt();
		
		for(int i = 0; i < count; i++) {
			int amount = in.readInt();
			
			Item item = new Item("n", 4);
			item.load(in);
			
			// The same Item instance is passed for every unit, and an amount of 0 adds nothing.
			for(; amount != 0; amount--) {
				addItem(item);
			}
		}
	}
	
	public final void saveTo(DataOutputStream out) throws IOException {
		out.writeInt(items.size());
		
		for(int i = 0; i < items.size(); i++) {
			ItemStack entry = (ItemStack)items.elementAt(i);
			out.writeInt(entry.getCount());
			
			entry.getItem().save(out);
		}
	}
	
	public final void setCapacity(int capacity) {
		this.capacity = capacity;
		
		int delta = weight - this.capacity;
		
		if(delta > 0) {
			// Each 5 units over capacity add one penalty point after the first: weight 23 and
			// capacity 10 give delta 13, 13 / 5 = 2, so the penalty is 3. A delta of 1 to 4 gives
			// 1.
			overloadPenalty = 1 + (int)(delta / 5);
		} else {
			overloadPenalty = 0;
		}
	}
	
	public final int getCapacity() {
		return capacity;
	}
	
	public final int getItemCount() {
		return items.size();
	}
	
	public final ItemStack getItem(int index) {
		return (ItemStack)items.elementAt(index);
	}
	
	public final int getWeight() {
		return weight;
	}
	
	public final boolean addItem(Item item) {
		EntityManager.getInstance().onEventEnd(item);
		
		// Weight is added before the stack search, so it counts every unit whether it joins a
		// stack or starts one.
		weight += item.getWeight();
		
		int delta = weight - capacity;
		
		if(delta > 0) {
			overloadPenalty = 1 + (int)(delta / 5);
		} else {
			overloadPenalty = 0;
		}
		
		for(int i = 0; i < items.size(); i++) {
			ItemStack entry = (ItemStack)items.elementAt(i);
			Item held = entry.getItem();
			
			if(held.equals(item)) {
				entry.increment();
				return true;
			}
		}
		
		ItemStack entry = new ItemStack(item);
		items.addElement(entry);
		
		return true;
	}
	
	public final Item removeItem(Item removed) {
		for(int i = 0; i < items.size(); i++) {
			ItemStack entry = (ItemStack)items.elementAt(i);
			Item item = entry.getItem();
			
			// When the last unit leaves, the stack is dropped and the argument itself is returned;
			// otherwise a copy is returned. If no stack matches, the argument comes back and
			// weight, penalty and events are untouched.
			if(item.equals(removed)) {
				entry.decrement();
				
				if(entry.getCount() == 0) {
					items.removeElementAt(i);
				} else {
					removed = removed.copy();
				}
				
				weight -= removed.getWeight();
				
				int delta = weight - capacity;
				
				if(delta > 0) {
					overloadPenalty = 1 + (int)(delta / 5);
				} else {
					overloadPenalty = 0;
				}
				
				EntityManager.getInstance().onEventStart(removed);
				return removed;
			}
		}
		
		return removed;
	}
}
