/*
 * Builds and returns a fixed 4x4 level: randomly chosen floor sprites with wall filters, a portal
 * on tile (1,1) and a descent tile at (3,2), each holding its own controller. It then turns on
 * lighting, attaches the current hero to the level and places them.
 */
package unnamed;

public final class DungeonMapBuilder {

	public final Level buildDungeon() {

		Level level = new Level(4, 4);
		
		SpriteEffect floorSprite = new SpriteEffect("/floor2a.png");
		SpriteEffect sprite = new SpriteEffect("/dngn_enter.png");
		// The second image is drawn over a floor sprite; this composite is later set as the
		// overlay of tile (3,2).
		floorSprite.addOverlay(sprite);
		
		SpriteEffect[] floors = new SpriteEffect[] {
				new SpriteEffect("/floor2.png"),
				new SpriteEffect("/floor2a.png"),
				new SpriteEffect("/floor2b.png")				
		};
		
		SpriteEffect[] walls = new SpriteEffect[] {
				new SpriteEffect("/wallN.png"),
				new SpriteEffect("/wallE.png"),
				new SpriteEffect("/wallS.png"),
				new SpriteEffect("/wallW.png")
		};
		
		// One filter per wall sprite, in the same order as the walls array.
		Filter[] filters = new Filter[] {
				new TargetFilter(walls[0]),
				new TargetFilter(walls[1]),
				new TargetFilter(walls[2]),
				new TargetFilter(walls[3])				

		};
		
		// Заполняем пространство 4x4
		MapTiles.fillArea(level, 0, 0, 3, 3, floors, filters);
				
		Sprite2 portal = new Sprite2("/portalA.png", 26,26);
		portal.start(true);
		portal.setDelay(150);		

		// Ячейка в центре имеет листенер перемещения в другой уровень
		SpriteEffect portalTile = new SpriteEffect("/floor2a.png");
		portalTile.addOverlay(new SpriteEffect(portal));
		Tile daTile = level.getTile(1, 1);		
		daTile.setOverlay(portalTile);
		// The prompt gets this tile's own coordinates (1,1) plus -3; Tile.moveTo calls it for any
		// unit that enters the tile.
		TeleportPrompt tp = new TeleportPrompt(1, 1, -3);
		daTile.setController(tp);

		level.getTile(3, 2).setOverlay(floorSprite);

		DescendPrompt p = new DescendPrompt();
		level.getTile(3, 2).setController(p);
		
		// Освещение на уровне
		level.getLightMap().setEnabled(true);
		
		// герой
		Unit hero = TurnManager.getInstance().getOwner();
		hero.setMap(level);
		
		// Помещаем игрока в центр
		TurnManager tm = TurnManager.getInstance();
		// 1.5,1.5 falls inside the portal tile (1,1); for version 1 the later call moves the hero
		// to 3.5,2.5, inside the descent tile (3,2).
		tm.getOwner().setPosition(1.5f, 1.5f);
		
		// для 1 версии
		if(BrCache.version == 1){
			tm.getOwner().setPosition(3.5f, 2.5f);
		}
		// Возвращаем построенный уровень
		return level;
	}

}
