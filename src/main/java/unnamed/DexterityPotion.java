/*
 * Potion that grants a temporary dexterity bonus: apply adds a DexterityEffect built from the
 * stored value and duration and always reports success. Two potions are equal when both numbers
 * match, and hashCode mixes the same two numbers. write stores a short type id of 1 followed by
 * the two ints, while read takes only the two ints, so the id must already have been consumed by
 * whoever reads it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DexterityPotion implements Consumable {

	private int bonusValue;
	private int bonusDuration;

	public DexterityPotion(int bonusValue, int bonusDuration)
	{
		this.bonusValue = bonusValue;
		this.bonusDuration = bonusDuration;
	}

	public final boolean apply(Actor actor)
	{
		actor.addEffect(new DexterityEffect(actor, bonusValue, bonusDuration));
		return true;
	}

	
	public final void describe(MessageBox messageBox)
	{
		messageBox.addLine("Adds temporary bonus to dexterity.");
		messageBox.addLine(null);
		messageBox.addLine("Bonus duration : "+bonusDuration);
		messageBox.addLine("Bonus value : "+bonusValue);
	}

	/**
	 * Sum of duration and value: a bonus of 3 lasting 10 turns gives 13.
	 */
	public final int getTotalBonus()
	{
		return bonusDuration + bonusValue;
	}

	public final boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}

		// Comparing exact classes rejects any other consumable even when its numbers match.
		if (getClass() != object.getClass())
		{
			return false;
		}
		DexterityPotion dexterityPotion = (DexterityPotion)object;

		if(bonusValue != dexterityPotion.bonusValue)
		{
			return false;
		}
		else
		{
			if(bonusDuration != dexterityPotion.bonusDuration)
			{
				return false;
			}
		}
		return true;
	}

	public final int hashCode()
	{
		int hash = 0;
		hash = 7;
		// Worked example: value 2 and duration 5 give 7*59+2 = 415, then 415*59+5 = 24490.
		hash = 59 * hash + this.bonusValue;
		hash = 59 * hash + this.bonusDuration;
		return hash;
	}

	public final void read(DataInputStream inputStream) throws IOException
	{
		// Fields are read in the order write stores them: value, then duration.
		bonusValue = inputStream.readInt();
		bonusDuration = inputStream.readInt();
	}

	public final void write(DataOutputStream outputStream) throws IOException
	{
		// type id of this consumable
		outputStream.writeShort(1);
		outputStream.writeInt(bonusValue);
		outputStream.writeInt(bonusDuration);
	}

	public final String getUseMessage()
	{
		return "Potion used!";
	}

}
