package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An effect that can be applied to a unit and saved.
 */
public interface Effect 
{ 
	public String getName();
	public void describe(MessageBox box);
	public boolean apply(Unit target); 
	public int totalValue(); 
	/**
	 * load reads only the fields; SpeedBonus.save writes a short tag before them that load does
	 * not read.
	 */
	public void load(DataInputStream in) throws IOException; 
	public void save(DataOutputStream out) throws IOException; 
}
