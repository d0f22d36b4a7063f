/*
 * A consumable that, when used, attaches a PoisonEffect2 to the given actor, built from the stored
 * damage, duration and bonus duration; use always returns true. Its three integers are its whole
 * state and drive the price, equality, hash and saved form. writeTo prefixes them with item type
 * id 4, while readFrom reads only the three integers, so that id has to be read before readFrom is
 * called.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PoisonPotion implements Consumable {
	private int poisonDamage;
	private int bonusDuration;
	private int poisonDuration;

	public PoisonPotion(int damage, int bonusDuration, int duration) {
		poisonDamage = damage;
		this.bonusDuration = bonusDuration;
		poisonDuration = duration;
	}

	public final boolean use(Actor actor) {
		PoisonEffect2 effect = new PoisonEffect2(actor, poisonDamage, poisonDuration);
		effect.setBonusDuration(bonusDuration);
		actor.addEffect(effect);
		return true;
	}

	public final String getUseMessage() {
		return "Potion used!";
	}

	@Override
	public final int getPrice() {
		// The price is the plain sum of the three fields: damage 3, bonus 2 and duration 5 cost
		// 10.
		return poisonDamage + bonusDuration + poisonDuration;
	}

	@Override
	public final void describe(MessageBox messageBox) 
	{
		messageBox.addLine("Adds poison attack to non poisoned weapon");
		messageBox.addLine("Poison damage may be reduced by monster's poison resistance");
		messageBox.addLine(null);
		messageBox.addLine("Bonus duration : " + bonusDuration);
		messageBox.addLine("Poison damage : " + poisonDamage);
		messageBox.addLine("Poison duration : " + poisonDuration);	
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null) return false;
		// The class must match exactly, so only another PoisonPotion with the same three values is
		// equal.
		if (getClass() != o.getClass()) return false;
		PoisonPotion i2 = (PoisonPotion) o;
		if (poisonDamage != i2.poisonDamage)  return false;
		if (bonusDuration != i2.bonusDuration)  return false;
		if (poisonDuration != i2.poisonDuration)  return false;
		return true;
	}
	
	@Override
	public final int hashCode()
	{
		// The hash covers the same three fields as equals, so equal potions hash alike: damage 1,
		// bonus 2 and duration 3 give ((371 + 1) * 53 + 2) * 53 + 3 = 1045057.
		int hashCode = 361 + 10;
		hashCode += poisonDamage;
		hashCode = hashCode * 53 + bonusDuration;
		hashCode = hashCode * 53 + poisonDuration;
		return hashCode;
	}

	@Override
	public final void readFrom(DataInputStream dis) throws IOException 
	{
		// The fields are read in the order writeTo writes them after the type id; reordering
		// either side corrupts loading.
		poisonDamage =dis.readInt();
		bonusDuration =dis.readInt();
		poisonDuration = dis.readInt();
	}

	@Override
	public final void writeTo(DataOutputStream stream) throws IOException 
	{
		// item type id
		stream.writeShort(4);
		stream.writeInt(poisonDamage);
		stream.writeInt(bonusDuration);
		stream.writeInt(poisonDuration);	
	}
}
