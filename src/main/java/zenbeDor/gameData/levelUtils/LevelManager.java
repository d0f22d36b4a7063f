/*
 * Stack of loaded levels whose top entry is the current level. pushLevel builds a level through
 * LevelFactory and pops it with popLevel, which first stores the fog-of-war state into that
 * level's LevelData in LevelDataStorage. The levelChanged flag is set to true on each push or pop
 * and left for other code to read and reset.
 */
package zenbeDor.gameData.levelUtils;

import java.util.Vector;

import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.levelGenerators.LevelFactory;

/**
 * Zarzadza aktualnie zaladowanymi pokojami
 */
public class LevelManager {
	
	/**
	 * Inner class holding one stack entry: the built model plus the level and region numbers used
	 * as its LevelDataStorage key.
	 */
	private class LevelInfo{
		public DungeonModel level;
		public int levelNum;
		public int regionNum;
	}
	
	private static LevelManager instance;
	
	private Vector levels = new Vector();
	private boolean levelChanged = true;
	
	public static LevelManager getInstance(){
		if (instance == null){
			instance = new LevelManager();
		}
		return instance;
	}
	
	private LevelManager(){
	}
	
	public boolean isLevelChanged() {
		return levelChanged;
	}
	public void setLevelChanged(boolean levelChanged) {
		this.levelChanged = levelChanged;
	}
	/**
	 * On an empty stack, this returns null, and the number getters below return 0.
	 */
	public DungeonModel getCurrentLevel(){
		
		DungeonModel level=null;
		
		if (levels.size() != 0){
			LevelInfo info = (LevelInfo) levels.elementAt(levels.size()-1);
			level = info.level;
		}
		
		return level;
	}
	
	public int getCurrentLevelNumber(){
		
		int level=0;
		
		if (levels.size() != 0){
			LevelInfo info = (LevelInfo) levels.elementAt(levels.size()-1);
			level = info.levelNum;
		}
		
		return level;		
		
	}
	
	public int getCurrentLevelRegionNumber(){
		
		int region=0;
		
		if (levels.size() != 0){
			LevelInfo info = (LevelInfo) levels.elementAt(levels.size()-1);
			region = info.regionNum;
		}
		
		return region;		
		
	}	
	
	public LevelData getCurrentLevelData(){
		
		LevelData data = null;
		
		if (levels.size() != 0){
			LevelInfo info = (LevelInfo) levels.elementAt(levels.size()-1);
			data = LevelDataStorage.getLevelData(info.levelNum,info.regionNum);
		}
		
		return data;		
	}	
	
	/**
	 * The fog-of-war array is copied into LevelData before clear(), so seen cells survive leaving
	 * the level. Does nothing on an empty stack.
	 */
	public void popLevel(){
		
		if (levels.size() != 0){
			LevelInfo info = (LevelInfo) levels.elementAt(levels.size()-1);
			
			DungeonModel currentLevel = info.level; // ostatni
			
			// zapisz dane levela
			LevelData ld = LevelDataStorage.getLevelData(info.levelNum,info.regionNum);
			ld.setSeenCells(currentLevel.getFogOfWar().toArray());
			
			
			// wyladuj level z lecia
			currentLevel.clear();
			
			// usun go ze stosu
			levels.removeElementAt(levels.size()-1);
			
			levelChanged = true;
		}	
	}
	
	public void pushLevel(int levelNum, int regionNum){
		// twoz level
		LevelInfo levelInfo = new LevelInfo();
		levelInfo.level = LevelFactory.create(levelNum,regionNum);
		levelInfo.levelNum = levelNum;
		levelInfo.regionNum = regionNum;
		// dodaj do stosu
		levels.addElement(levelInfo);
		levelChanged = true;
	}
	
	/**
	 * The top entry is read before popLevel removes it. For example, level 2 region 1 becomes
	 * level 3 region 1. An empty stack starts at level 1, region 1.
	 */
	public void changeToNextLevel(){
		if (levels.size() != 0){			
			LevelInfo levelInfo = (LevelInfo) levels.elementAt(levels.size()-1);			
			popLevel();
			pushLevel(levelInfo.levelNum+1, levelInfo.regionNum);
		} else {
			pushLevel(1, 1);
		}
	}
	
	public void changeToPreviousLevel(){
		
		if (levels.size() != 0){			
			LevelInfo levelInfo = (LevelInfo) levels.elementAt(levels.size()-1);			
			popLevel();
			// Level 1 has no lower level, so it is rebuilt as level 1 with the same region.
			if (levelInfo.levelNum > 1){
				pushLevel(levelInfo.levelNum-1, levelInfo.regionNum);
			} else {
				// wez z lecia region
				pushLevel(1, levelInfo.regionNum);
			}
		} else {
			pushLevel(1, 1);
		}		
	}	
	
	/**
	 * Unlike popLevel, this does not copy seen cells into LevelData and does not set levelChanged.
	 * It stops when getCurrentLevel returns null.
	 */
	public void unloadAllLevelsOnStack(){
			
		DungeonModel currentLevel = getCurrentLevel();
		
		while (currentLevel != null)
		{
			currentLevel.clear();
			levels.removeElementAt(levels.size()-1);
			currentLevel=getCurrentLevel();
		}
		
	}
	
}
