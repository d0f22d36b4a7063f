package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Potion that grants a temporary swiftness bonus: apply adds a SwiftnessEffect from the stored
 * value and duration and always reports success. Equality and hashCode both use the two numbers.
 * Saving writes short type id 7 and then the two ints, and read takes only the ints, so the id is
 * consumed before this object reads.
 */
public final class SwiftnessPotion implements Consumable {

	private int bonusValue;
	private int bonusDuration;

	public SwiftnessPotion(int bonusValue, int bonusDuration)
	{
		this.bonusValue = bonusValue;
		this.bonusDuration = bonusDuration;
	}

	public final boolean apply(Actor actor)
	{
		actor.addEffect(new SwiftnessEffect(actor, bonusValue, bonusDuration));
		return true;
	}


	public final void describe(MessageBox messageBox)
	{
		messageBox.addLine("Adds temporary bonus to swiftness.");
		messageBox.addLine(null);
		messageBox.addLine("Bonus duration : "+bonusDuration);
		messageBox.addLine("Bonus value : "+bonusValue);
	}

	/**
	 * For example, a bonus of 4 lasting 6 turns gives 10.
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

		// The exact class must match, so a potion of another kind with the same numbers is never
		// equal.
		if (getClass() != object.getClass())
		{
			return false;
		}
		SwiftnessPotion swiftnessPotion = (SwiftnessPotion)object;

		if(bonusValue != swiftnessPotion.bonusValue)
		{
			return false;
		}
		else
		{
			if(bonusDuration != swiftnessPotion.bonusDuration)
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
		// Worked example: value 1 and duration 3 give 7*59+1 = 414, then 414*59+3 = 24429.
		hash = 59 * hash + this.bonusValue;
		hash = 59 * hash + this.bonusDuration;
		return hash;
	}

	public final void read(DataInputStream inputStream) throws IOException
	{
		// Reads the ints in the same order that write stores them after the id.
		bonusValue = inputStream.readInt();
		bonusDuration = inputStream.readInt();
	}

	public final void write(DataOutputStream outputStream) throws IOException
	{
		// type id of this consumable
		outputStream.writeShort(7);
		outputStream.writeInt(bonusValue);
		outputStream.writeInt(bonusDuration);
	}

	public final String getUseMessage()
	{
		return "Potion used!";
	}

}
