package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Static cache of PlayerState records keyed by a pair of numbers
 */
public final class PlayerStateCache
{
	/**
	 * Shared by all callers, and maps "x y" keys to records.
	 */
	private static Hashtable cache;
	public static int version;

	// returns the record for the given pair, creating it on first use
	public static PlayerState getOrCreate( int x, int y)
	{
		// The key is the pair joined by a space, e.g. (3,-1) gives "3 -1". The space keeps (1,23)
		// and (12,3) apart.
		StringBuffer coords = new StringBuffer();
		coords.append( x);
		coords.append( " ");
		coords.append( y);

		PlayerState temp = (PlayerState)cache.get( coords.toString());

		if (temp == null)
		{
			temp = new PlayerState();

			// Each new record starts with a random timestamp.
			temp.setTimestamp( MathUtil.random.nextInt());

			cache.put( coords.toString(), temp);
		}
			
		return temp;
	}

	// Deserialize persistable records and their cache
	public static void load( DataInputStream dis)
		throws IOException
	{
		// Reads in the order save writes: version, count, then key and record pairs. Existing
		// entries are kept, and entries with the same key are replaced.
		version = dis.readInt();

		int size = dis.readInt();
		for (int i = 0;i < size;i++)
		{
			String key = dis.readUTF();

			PlayerState temp = new PlayerState();
			temp.load( dis);
			cache.put( key, temp);
		}
	}

	// Serialize persistable records and their cache
	public static void save( DataOutputStream dos)
		throws IOException
	{
		dos.writeInt( version);

		int size = 0;

		Enumeration keys = cache.keys();
		while (keys.hasMoreElements())
		{
			keys.nextElement();
			size++;
		}
		// The count comes before the entries so load knows how many pairs to read.
		dos.writeInt( size);

		if (size != 0)
		{
			keys = cache.keys();
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				dos.writeUTF( key);

				PlayerState temp = (PlayerState)cache.get( key);
				temp.save( dos);
			}
		}
	}

	public static void clear()
	{
		// Resets the version as well as the records.
		version = 0;

		cache.clear();
	}

	// create the cache
	static
	{
		cache = new Hashtable();
		version = 0;
	}
}
