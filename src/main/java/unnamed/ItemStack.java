package unnamed;

/*
 * An item together with how many copies of it there are
 */

public final class ItemStack
{
	private Item item;
	private int count;

	/**
	 * A new stack counts the item it was created with, so it starts at 1.
	 */
	public ItemStack( Item item)
	{
		this.item = item;
		count = 1;
	}

	public final Item getItem()
	{
		return item;
	}

	public final int getCount()
	{
		return count;
	}

	public final void increment()
	{
		count++;
	}

	public final void decrement()
	{
		count--;
	}
}
