/*
 * Static registry that maps a level and region to its LevelData, using the string "level region"
 * as the key (level 3, region 1 is stored under "3 1"). It also holds playerPlacement, the global
 * spawn selector read by level generators. The save format is the placement int, an entry count,
 * then each key as UTF followed by its LevelData.
 */
package zenbeDor.gameData.levelUtils;

import gameEngine.FastMath;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Przechowuje dane LevelData dla poszczegolnych poziomow gry
 *
 */
public class LevelDataStorage {

	private static Hashtable levelData = new Hashtable(); /* <String,LevelData> */
	
	public static int playerPlacement = 0;
	
	/**
	 * Missing entries are created on demand with a random seed and stored, so repeated calls for
	 * the same pair return the same object and seed.
	 */
	public static LevelData getLevelData(int level,int region){
		
		StringBuffer sb = new StringBuffer();
		sb.append(level);
		sb.append(" ");
		sb.append(region);
		
		LevelData data = (LevelData) levelData.get(sb.toString());
		if (data == null)
		{	
			//z tego wylosuje wartosc
			data = new LevelData();
			data.setLevelSeed(FastMath.rand.nextInt());		
			setLevelData(level,region,data);
		}
				
		return data;
	}	
	
	/**
	 * The map is not cleared first. Loaded keys replace existing entries with the same key, and
	 * other entries stay, so initialize should run before loading a new game.
	 */
	public static void load(DataInputStream loadStream) throws IOException{
	
		playerPlacement = loadStream.readInt();
		
		int number = loadStream.readInt();
		
		for(int i=0; i < number; i++){
			
			String key = loadStream.readUTF();
			
			LevelData ld = new LevelData();
			
			ld.load(loadStream);
			
			levelData.put(key,ld);
			
		}
		
	}
	
	public static void save(DataOutputStream saveStream) throws IOException{
		
		saveStream.writeInt(playerPlacement);
		
		// The entries are counted by walking the keys once, because the count has to be written
		// before any entry.
		Enumeration keys = levelData.keys();
		int number=0;
		
		while (keys.hasMoreElements()){
			keys.nextElement();
			number++;
		}
		
		saveStream.writeInt(number);
		if (number != 0)
		{
			keys = levelData.keys();
			
			while (keys.hasMoreElements()){				
				String key = (String) keys.nextElement();
				LevelData ld = (LevelData) levelData.get(key);
				saveStream.writeUTF(key);
				ld.save(saveStream);
			}
		}
	}
	
	public static void setLevelData(int level,int region,LevelData data){
		StringBuffer sb = new StringBuffer();
		sb.append(level);
		sb.append(" ");
		sb.append(region);	
		
		levelData.put(sb.toString(),data);
	}
	
	public static void initialize(){
		playerPlacement = 0;
		levelData.clear();
	}
}
