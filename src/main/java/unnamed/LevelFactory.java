/*
 * Builds a fixed 6 by 4 town level. It prepares floor, wall and door graphics, fills rectangles of
 * tiles and links doorways between them. It puts a descend prompt on the stairs tile and, when a
 * persistent flag is present, adds a teleport portal. Then it reveals the whole map, attaches the
 * player, and picks the player's spawn point from StairDirection.code. Last, it creates three
 * stationary creatures; each is registered with the turn manager and opens its own screen when
 * interacted with.
 */
package unnamed;

/**
 * Builds the level with the blacksmith, herbalist and elder.
 */
public final class LevelFactory {
    
    public final Level buildLevel() {
        // Every coordinate used below falls within columns 0 to 5 and rows 0 to 3.
        final Level map = new Level(6, 4);

        final SpriteEffect[] floorSet2;
        
        // The floor variants are passed as arrays, so fillArea receives a whole set of tiles
        // rather than a single one.
        floorSet2 = new SpriteEffect[3];

        floorSet2[0] = new SpriteEffect("/floor2.png");
        floorSet2[1] = new SpriteEffect("/floor2a.png");
        floorSet2[2] = new SpriteEffect("/floor2b.png");

        final SpriteEffect[] floorSet1;
        
        floorSet1 = new SpriteEffect[2];

        floorSet1[0] = new SpriteEffect("/floor1.png");
        floorSet1[1] = new SpriteEffect("/floor1a.png");

        final SpriteEffect stairs;

        // The entrance graphic is drawn as a child over a floor1 base, which matches the floorSet1
        // room that later covers (4,0).
        stairs = new SpriteEffect("/floor1.png");
        stairs.setChild(new SpriteEffect("/dngn_enter.png"));

        final SpriteEffect[] wallSet;

        wallSet = new SpriteEffect[4];

        wallSet[0] = new SpriteEffect("/wallN.png");
        wallSet[1] = new SpriteEffect("/wallE.png");
        wallSet[2] = new SpriteEffect("/wallS.png");
        wallSet[3] = new SpriteEffect("/wallW.png");

        final Sprite2 doorAnim;

        // One door sprite is shared by all four door effects. They differ only in offset (north
        // 5,-8; south 5,18; east 18,5; west -8,5) and in which wall piece each carries as a child.
        doorAnim = new Sprite2("/door_opened1.png");

        final SpriteEffect northDoor;

        northDoor = new SpriteEffect(doorAnim);
        northDoor.setOffset(5, -8);
        northDoor.addChild(wallSet[0]);

        final SpriteEffect southDoor;

        southDoor = new SpriteEffect(doorAnim);
        southDoor.setOffset(5, 18);
        southDoor.addChild(wallSet[2]);

        final SpriteEffect eastDoor;

        eastDoor = new SpriteEffect(doorAnim);
        eastDoor.setOffset(18, 5);
        eastDoor.addChild(wallSet[1]);

        final SpriteEffect westDoor;

        westDoor = new SpriteEffect(doorAnim);
        westDoor.setOffset(-8, 5);
        westDoor.addChild(wallSet[3]);

        final DoorController northPortal, southPortal, eastPortal, westPortal;

        northPortal = new DoorController(northDoor, null);
        southPortal = new DoorController(southDoor, null);
        eastPortal = new DoorController(eastDoor, null);
        westPortal = new DoorController(westDoor, null);

        // All four controllers start inactive.
        northPortal.setActive(false);
        southPortal.setActive(false);
        eastPortal.setActive(false);
        westPortal.setActive(false);

        final Filter[] boundary;

        // One filter per wall piece, in the same N, E, S, W order as wallSet.
        boundary = new Filter[4];

        boundary[0] = new TargetFilter(wallSet[0]);
        boundary[1] = new TargetFilter(wallSet[1]);
        boundary[2] = new TargetFilter(wallSet[2]);
        boundary[3] = new TargetFilter(wallSet[3]);

        // The first call covers the full 0..5 by 0..3 rectangle with floorSet2. The calls after it
        // name smaller rectangles inside it with floorSet1: 0..2 by 0..1, column 0 rows 2..3, and
        // 3..5 by 0..1.
        GameMap.fillArea(map,
                             0,
                             0,
                             5,
                             3,
                             floorSet2,
                             boundary);

        GameMap.fillArea(map,
                             0,
                             0,
                             2,
                             1,
                             floorSet1,
                             boundary);

        // The same south/north portal pair and argument 2 are reused at (4,1); the doorway at
        // (0,3) uses the east/west pair with 6.
        GameMap.linkTile(map,
                             1,
                             1,
                             southPortal,
                             northPortal,
                             2);

        GameMap.fillArea(map,
                             0,
                             2,
                             0,
                             3,
                             floorSet1,
                             boundary);

        GameMap.linkTile(map,
                             0,
                             3,
                             eastPortal,
                             westPortal,
                             6);

        // This rectangle contains both the stairs tile (4,0) and the optional portal tile (3,1).
        GameMap.fillArea(map,
                             3,
                             0,
                             5,
                             1,
                             floorSet1,
                             boundary);

        GameMap.linkTile(map,
                             4,
                             1,
                             southPortal,
                             northPortal,
                             2);

        // place entrance
        map.getTile(4, 0).setOverlay(stairs);

        // Stepping onto the stairs tile is handled through this DescendPrompt listener.
        map.getTile(4, 0).addListener(new DescendPrompt());
        
        // add a portal once the Rat King quest has set its flag
        if(PersistentFlags.getInstance().contains("Король Крыс")) {
            // This branch only adds an extra tile overlay and listener; the rest of the level is
            // identical with or without the flag.
            final Sprite2 portalAnim;

            portalAnim = new Sprite2("/portalA.png", 26, 26);
            portalAnim.start(true);
            portalAnim.setDelay(150);

            SpriteEffect portal;
            // A floor1 base is used because (3,1) lies in the floorSet1 room.
            portal = new SpriteEffect("/floor1.png");
            portal.setChild(new SpriteEffect(portalAnim));

            final Tile tile;
            
            tile = map.getTile(3, 1);
            tile.setOverlay(portal);
            
            tile.addListener(new TeleportPrompt(1, 2, 3));
        }
        
        // reveal map
        map.getLightMap().setRevealAll(true);
        
        // set player on map
        TurnManager.getInstance().getOwner().setMap(map);
        
        // set player position
        final Level newLevel = map;
        // The player gets the map before any of the position branches below set where it stands on
        // it.
        final TurnManager tm = TurnManager.getInstance();
        
        
        // Spawn point by code. 0 gives (3.5,2.5). 2 gives (5.5,3.5) plus a return portal. -2 uses
        // coordinates stored in the player's stats. -3 gives (3.5,1.5). Any other value places the
        // player on the stairs at (4.5,0.5). The .5 puts the player at the centre of a tile.
        if(StairDirection.code == 0) {
            tm.getOwner().setPosition(3.5f, 2.5f);
        } else if(StairDirection.code == 2) {
            tm.getOwner().setPosition(5.5f, 3.5f);
            
            final int[] bps;

            // In this branch getStats() must return a non-null array with at least four entries,
            // because entries 2 and 3 feed the portal's TeleportPrompt.
            bps = tm.getOwner().getStats();

            final Sprite2 portalAnim;

            portalAnim = new Sprite2("/portalA.png", 26, 26);
            portalAnim.start(true);
            portalAnim.setDelay(150);

            SpriteEffect portal;
            // A floor2 base is used because (5,3) lies outside every floorSet1 rectangle.
            portal = new SpriteEffect("/floor2.png");
            portal.setChild(new SpriteEffect(portalAnim));

            // place a portal icon on new level
            final Tile tile;
            
            tile = newLevel.getTile(5, 3);
            
            tile.setOverlay(portal);

            tile.addListener(new TeleportPrompt(bps[2],
                                                bps[3],
                                                -2));
        } else if(StairDirection.code == -2) {
            final Player player;
            
            player = tm.getOwner();
            
            final int[] bps;

            // Entries 0 and 1 hold the tile to return to: stats {2,1,...} place the player at
            // (2.5,1.5). The stats are then set to null, so a later arrival cannot reuse them.
            bps = player.getStats();
        
            player.setPosition(bps[0] + 0.5f, bps[1] + 0.5f);
                
            player.setStats(null);
        } else if(StairDirection.code == -3) {
            final Player player;
            
            player = tm.getOwner();
            
            player.setPosition(3.5f, 1.5f);
                
            // Stats are cleared here as well, even though this branch does not read them.
            player.setStats(null);
        }  else {
            tm.getOwner().setPosition(4.5f, 0.5f);
        }

        // create blacksmith

        final DummyCreature blacksmith;
        
        // Each of the three creatures follows the same steps: name, map, position, a listener that
        // pushes a screen, a sprite in mode 1, and a behavior selector fed a NullEffectFactory.
        // The blacksmith opens ShopScreen, the herbalist ShopMenu2, and the elder TownMenu.
        blacksmith = new DummyCreature("Blacksmith");

        blacksmith.setMap(newLevel);
        
        blacksmith.setPosition(1.5f, 1.5f);

        blacksmith.setListener(new PushStateAction(new ShopScreen()));

        final SpriteEffect blacksmithSprite;

        blacksmithSprite = new SpriteEffect(new Sprite2("/blacksmith.png"));
        blacksmithSprite.setMode(1);

        blacksmith.setSprite(blacksmithSprite);

        final BehaviorSelector blacksmithBehaviorSelector;

        blacksmithBehaviorSelector = new BehaviorSelector();
        blacksmithBehaviorSelector.update(new NullEffectFactory());
        
        blacksmith.getEffectManager().addBehavior(blacksmithBehaviorSelector);

        // Registering with the turn manager makes the creature part of the turn order; without it,
        // it would not be processed by the turn manager.
        tm.addUnit(blacksmith);

        // create herbalist

        final DummyCreature herbalist;
        
        herbalist = new DummyCreature("Herbalist");

        herbalist.setMap(newLevel);
        
        herbalist.setPosition(0.5f, 3.5f);

        herbalist.setListener(new PushStateAction(new ShopMenu2()));

        final SpriteEffect herbalistSprite;

        herbalistSprite = new SpriteEffect(new Sprite2("/herbalist.png"));
        herbalistSprite.setMode(1);

        herbalist.setSprite(herbalistSprite);

        final BehaviorSelector herbalistBehaviorSelector;

        herbalistBehaviorSelector = new BehaviorSelector();
        herbalistBehaviorSelector.update(new NullEffectFactory());
        
        herbalist.getEffectManager().addBehavior(herbalistBehaviorSelector);

        tm.addUnit(herbalist);


        // elder
        
        final DummyCreature elder;
        
        elder = new DummyCreature("Elder");

        elder.setMap(newLevel);
        
        elder.setPosition(5.5f, 1.5f);

        elder.setListener(new PushStateAction(new TownMenu()));

        final SpriteEffect elderSprite;

        elderSprite = new SpriteEffect(new Sprite2("/elder.png"));
        elderSprite.setMode(1);

        elder.setSprite(elderSprite);

        final BehaviorSelector elderBehaviorSelector;

        elderBehaviorSelector = new BehaviorSelector();
        elderBehaviorSelector.update(new NullEffectFactory());
        
        elder.getEffectManager().addBehavior(elderBehaviorSelector);

        tm.addUnit(elder);
        
        
        // newLevel is the same object as map.
        return newLevel;
    }
}
