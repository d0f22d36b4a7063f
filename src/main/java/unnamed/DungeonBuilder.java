/*
 * Builds one 50 by 50 dungeon level. A recursive carver marks rooms and one-tile corridors on a
 * boolean occupancy grid. buildLevel paints these onto a TileMap and links door pairs at corridor
 * ends, and Placer then splits the map into candidate areas. When there are at least two dead-end
 * areas, one becomes a locked treasure room with a chest and a shrine. The other areas get
 * key-locked spawns, an entrance and an exit, chests, piles and monsters. The count setters feed
 * loops that count down to zero, so each build uses them up, and config must be set first because
 * every build reads its id lists.
 */
package unnamed;

import java.util.Vector;

public final class DungeonBuilder {
    /**
     * Rooms and corridors appended by carveRoom as Bounds; buildLevel paints them and then empties
     * the vector, so a later build starts from nothing.
     */
    private Vector rooms = new Vector();
    /**
     * carveRoom stores a room at this depth but grows no corridors from it; with the default 2,
     * the start room, its children and their children are carved.
     */
    private int maxDepth = 2;
    private boolean hasEntrance = true;
    /**
     * Areas returned by Placer.placeRooms during buildLevel; every placement helper draws random
     * areas from it and runs only after it is filled.
     */
    private Vector candidates = null;
    /**
     * Read on every build (placeMonsters and placeStairs both fetch id lists), so it has to be set
     * before buildLevel.
     */
    private LevelConfig config;
    /**
     * Number of chests placeStairs puts down; it is counted down to zero, so it must be set again
     * before each build that should have chests.
     */
    private int itemCount = 0;
    /**
     * Number of passive piles placeStairs puts down, counted down to zero like itemCount.
     */
    private int pileCount = 0;
    /**
     * Monsters per build; placeMonsters uses it up, and the ids it hands out are its successive
     * values (3, 2, 1 with the default).
     */
    private int monsterCount = 3;
    /**
     * Passed to MonsterFactory.create and used as the level of trapped chests.
     */
    private int difficulty = 1;
    /**
     * How many spawn links placeItems key-locks; it is lowered to the number of links available
     * and then counted down to zero.
     */
    private int specialCount = 0;

    public final void resetSpecialCount(final int count) {
        this.specialCount = count;
    }

    public final void setDifficulty(final int difficulty) {
        this.difficulty = difficulty;
    }

    public final void setMonsterCount(final int monsterCount) {
        this.monsterCount = monsterCount;
    }

    public final void setConfig(final LevelConfig config) {
        this.config = config;
    }

    public final void setItemCount(final int itemCount) {
        this.itemCount = itemCount;
    }

    public final void disableEntrance(final boolean disabled) {
        this.hasEntrance = false;
    }

    public final void setMaxDepth(final int maxDepth) {
        this.maxDepth = maxDepth;
    }

    /**
     * Returns a newly carved and populated map, and the steps depend on their order. Carving fills
     * rooms and occupied, painting and the door pass read both, Placer derives the candidate areas
     * from the painted map, and the helpers need those areas and the player's map in place.
     */
    public final TileMap buildLevel(final int levelIndex, final int layoutIndex) {
        final int height = 50;
        final int width = 50;
        final TileMap map = new TileMap(width, height);
        final boolean[][] occupied = new boolean[height][width];
        // Carving starts at the centre cell (25, 25) with direction 0 and depth 0; occupied is
        // indexed [y][x].
        this.carveRoom(occupied, 0, width / 2, height / 2, 0);
        final Texture stone1 = new Texture("/stone1.png");
        final Texture stone2 = new Texture("/stone2.png");
        final Texture stone3 = new Texture("/stone3.png");
        final Texture stone4 = new Texture("/stone4.png");
        final Texture wallNorth = new Texture("/wallN.png");
        final Texture wallSouth = new Texture("/wallS.png");
        final Texture wallWest = new Texture("/wallW.png");
        final Texture wallEast = new Texture("/wallE.png");
        final Texture doorClosed = new Texture("/door_closed1.png");
        final Texture doorOpened = new Texture("/door_opened1.png");
        // Four floor variants, handed to paintRoom together.
        final Sprite[] floorSprites = new Sprite[4];
        floorSprites[0] = new Sprite(stone1);
        floorSprites[1] = new Sprite(stone2);
        floorSprites[2] = new Sprite(stone3);
        floorSprites[3] = new Sprite(stone4);
        // wallSprites and wallLayers are indexed clockwise from north (0 north, 1 east, 2 south, 3
        // west), which differs from the order the textures are loaded; the door code below picks
        // sprites by these indexes.
        final Sprite[] wallSprites = new Sprite[4];
        wallSprites[0] = new Sprite(wallNorth);
        wallSprites[1] = new Sprite(wallEast);
        wallSprites[2] = new Sprite(wallSouth);
        wallSprites[3] = new Sprite(wallWest);
        // One WallLayer per side, in the same index order as wallSprites.
        final TileLayer[] wallLayers = new TileLayer[4];
        wallLayers[0] = new WallLayer(wallSprites[0]);
        wallLayers[1] = new WallLayer(wallSprites[1]);
        wallLayers[2] = new WallLayer(wallSprites[2]);
        wallLayers[3] = new WallLayer(wallSprites[3]);
        // Each side gets one closed and one opened door sprite, offset from and parented to that
        // side's wall sprite. North and south share x offset 5, and east and west share y offset
        // 5. These eight Sprite objects are shared by every door created below.
        final Sprite northClosed;
        (northClosed = new Sprite(doorClosed)).setOffset(5, -8);
        northClosed.setParent(wallSprites[0]);

        final Sprite northOpened;
        (northOpened = new Sprite(doorOpened)).setOffset(5, -8);
        northOpened.setParent(wallSprites[0]);

        final Sprite southClosed;
        (southClosed = new Sprite(doorClosed)).setOffset(5, 18);
        southClosed.setParent(wallSprites[2]);

        final Sprite southOpened;
        (southOpened = new Sprite(doorOpened)).setOffset(5, 18);
        southOpened.setParent(wallSprites[2]);

        final Sprite eastClosed;
        (eastClosed = new Sprite(doorClosed)).setOffset(18, 5);
        eastClosed.setParent(wallSprites[1]);

        final Sprite eastOpened;
        (eastOpened = new Sprite(doorOpened)).setOffset(18, 5);
        eastOpened.setParent(wallSprites[1]);

        final Sprite westClosed;
        (westClosed = new Sprite(doorClosed)).setOffset(-8, 5);
        westClosed.setParent(wallSprites[3]);

        final Sprite westOpened;
        (westOpened = new Sprite(doorOpened)).setOffset(-8, 5);
        westOpened.setParent(wallSprites[3]);

        // Every recorded bound is painted, rooms and corridors alike, before any doors are linked.
        for(int index = 0; index < this.rooms.size(); index++) {
            final Bounds room = (Bounds)this.rooms.elementAt(index);
            MapPainter.paintRoom(map, room.getMinX(), room.getMinY(), room.getMaxX(), room.getMaxY(), floorSprites, wallLayers);
        }

        // Corridors one tile wide get a door pair at each end that opens into another area
        for(int index = 0; index < this.rooms.size(); index++) {
            final Bounds room;
            // Only corridors are one tile thick, because carveRoom never shrinks a room below 2 on
            // either side. A zero x span marks a north-south corridor, and the cells just past its
            // top and bottom are tested.
            if((room = (Bounds)this.rooms.elementAt(index)).getMinX() - room.getMaxX() == 0) {
                // The test reads occupied, not the map, so a door appears only where carving put
                // an area directly beyond that end. The top end passes 8 to linkTile and the
                // bottom end passes 2, with the two controllers in swapped order.
                if(room.getMinY() - 1 >= 0 && occupied[room.getMinY() - 1][room.getMinX()]) {
                    final DoorController northDoor = new DoorController(northOpened, northClosed);
                    final DoorController southDoor = new DoorController(southOpened, southClosed);
                    northDoor.setLinked(southDoor);
                    northDoor.setOpenSprite(wallSprites[0]);
                    southDoor.setOpenSprite(wallSprites[2]);
                    MapPainter.linkTile(map, room.getMinX(), room.getMinY(), northDoor, southDoor, 8);
                }

                if(room.getMaxY() + 1 < occupied.length && occupied[room.getMaxY() + 1][room.getMinX()]) {
                    final DoorController northDoor = new DoorController(northOpened, northClosed);
                    final DoorController southDoor = new DoorController(southOpened, southClosed);
                    northDoor.setLinked(southDoor);
                    northDoor.setOpenSprite(wallSprites[0]);
                    southDoor.setOpenSprite(wallSprites[2]);
                    MapPainter.linkTile(map, room.getMinX(), room.getMaxY(), southDoor, northDoor, 2);
                }
            } else if(room.getMinY() - room.getMaxY() == 0) {
                // East-west corridor: the west end passes 4 and the east end passes 6. Since minY
                // equals maxY, either one serves as the row.
                if(room.getMinX() - 1 >= 0 && occupied[room.getMinY()][room.getMinX() - 1]) {
                    final DoorController eastDoor = new DoorController(eastOpened, eastClosed);
                    final DoorController westDoor = new DoorController(westOpened, westClosed);
                    eastDoor.setLinked(westDoor);
                    eastDoor.setOpenSprite(wallSprites[1]);
                    westDoor.setOpenSprite(wallSprites[3]);
                    MapPainter.linkTile(map, room.getMinX(), room.getMaxY(), westDoor, eastDoor, 4);
                }

                // occupied[0].length is the grid width, 50.
                if(room.getMaxX() + 1 < occupied[0].length && occupied[room.getMaxY()][room.getMaxX() + 1]) {
                    final DoorController eastDoor = new DoorController(eastOpened, eastClosed);
                    final DoorController westDoor = new DoorController(westOpened, westClosed);
                    eastDoor.setLinked(westDoor);
                    eastDoor.setOpenSprite(wallSprites[1]);
                    westDoor.setOpenSprite(wallSprites[3]);
                    MapPainter.linkTile(map, room.getMaxX(), room.getMaxY(), eastDoor, westDoor, 6);
                }
            }
        }

        // Clearing here keeps rooms from piling up across builds, since carveRoom only appends.
        this.rooms.removeAllElements();
        // areas and this.candidates are the same Vector, so removing the treasure room below also
        // keeps every later placement helper out of it.
        this.candidates = Placer.placeRooms(map, 25, 25);
        final Vector areas = this.candidates;
        final Vector deadEnds = new Vector();

        for(int index = 0; index < areas.size(); index++) {
            final Bounds area;
            // Areas whose getCount() is 1 are gathered as dead ends.
            if((area = (Bounds)areas.elementAt(index)).getCount() == 1) {
                deadEnds.addElement(area);
            }
        }

        // A treasure room is chosen only when there are two or more such areas; with zero or one,
        // the level has none.
        if(deadEnds.size() > 1) {
            // randomRange is used with size() - 1 as the upper bound, so both ends are included;
            // with three dead ends it picks index 0, 1 or 2.
            final Bounds treasureRoom = (Bounds)deadEnds.elementAt(MathUtil.randomRange(0, deadEnds.size() - 1));
            deadEnds.removeAllElements();
            deadEnds.addElement(treasureRoom);
            areas.removeElement(treasureRoom);
            // deadEnds now holds just the treasure room, so placeSpawns works on it alone, and the
            // first link it returns has its tile locked.
            final Vector links = Placer.placeSpawns(map, deadEnds);
            final Link link = (Link)links.elementAt(0);
            link.getTile().setLocked(true);
            final Vector questIds = this.config.getQuestIds();
            final int chestX = MathUtil.randomRange(treasureRoom.getMinX(), treasureRoom.getMaxX());
            final int chestY = MathUtil.randomRange(treasureRoom.getMinY(), treasureRoom.getMaxY());
            // The treasure chest always gets index 999; when the config's quest ids already
            // contain 999, no chest is placed.
            if(!questIds.contains(new Integer(999))) {
                final Sprite chestSprite;
                (chestSprite = new Sprite("/stone1.png")).setNext(new Sprite("/chest.png"));
                final Tile chestTile;
                if((chestTile = map.getTile(chestX, chestY)) != null) {
                    chestTile.setOverlay(chestSprite);
                    final ChestController chest;
                    (chest = new ChestController()).setIndex(999);
                    chest.setPassive(false);
                    chestTile.setController(chest);
                }
            }

            final Vector bonusIds = this.config.getBonusIds();
            final Sprite shrineSprite;
            (shrineSprite = new Sprite("/stone1.png")).setNext(new Sprite("/shrine-full.png"));
            // Up to five random cells are tried for a tile with no controller. On the first hit,
            // attempts is set to zero to end the loop, and if all five miss, no shrine appears.
            int attempts = 5;

            while(attempts != 0) {
                final Tile shrineTile = map.getTile(MathUtil.randomRange(treasureRoom.getMinX(), treasureRoom.getMaxX()), MathUtil.randomRange(treasureRoom.getMinY(), treasureRoom.getMaxY()));
                attempts--;
                if(shrineTile != null && !shrineTile.hasController()) {
                    attempts = 0;
                    // If bonus id 999 is absent, the full shrine goes down with a StatSyncListener
                    // that holds the empty sprite and id 999. Otherwise the sprite's next is set
                    // to the empty shrine image and the tile gets no controller.
                    if(!bonusIds.contains(new Integer(999))) {
                        shrineTile.setOverlay(shrineSprite);
                        shrineTile.setController(new StatSyncListener(new Sprite("/shrine-empty.png"), 999));
                        continue;
                    }

                    shrineSprite.setNext(new Sprite("/shrine-empty.png"));
                    shrineTile.setOverlay(shrineSprite);
                }
            }
        }

        // The player's map is set before the helpers run, since placeStairs may move the player.
        // Then placeItems locks spawns, placeStairs fills free tiles, and placeMonsters runs last
        // so its occupant and listener checks see what is already there.
        TurnManager.getInstance().getOwner().setMap(map);
        placeItems(map);
        placeStairs(map);
        placeMonsters(map);
        return map;
    }

    /**
     * Places monsterCount monsters on random qualifying tiles, then removes those whose ids appear
     * in the config's npc ids. The loop has no attempt limit, so it ends only after that many
     * tiles have passed the checks, and the count must not be negative.
     */
    private void placeMonsters(final TileMap map) {
        final Vector npcIds = this.config.getNpcIds();
        final Vector monsters = new Vector();

        while(this.monsterCount != 0) {
            // A tile qualifies only if it exists and has no occupant and no listeners. Monsters
            // are centred with +0.5 on each axis, so tile (12, 7) gives position (12.5, 7.5).
            final Bounds area = (Bounds)this.candidates.elementAt(MathUtil.randomRange(0, this.candidates.size() - 1));
            final int x = MathUtil.randomRange(area.getMinX(), area.getMaxX());
            final int y = MathUtil.randomRange(area.getMinY(), area.getMaxY());
            final Tile tile;
            if((tile = map.getTile(x, y)) != null && tile.getOccupant() == null && tile.getListeners().isEmpty()) {
                new Monster();
                final Monster monster;
                (monster = MonsterFactory.create(this.difficulty, map)).setPosition((float)x + 0.5F, (float)y + 0.5F);
                // Ids come from the count as it falls: with monsterCount 3, the monsters get 3, 2
                // and 1.
                monster.setMonsterId(this.monsterCount);
                monsters.addElement(monster);
                this.monsterCount--;
            }
        }

        // Monsters are created first and filtered afterwards, so a listed one is still built and
        // positioned before removeFromMap takes it off.
        for(int index = 0; index < monsters.size(); index++) {
            final Monster monster = (Monster)monsters.elementAt(index);
            if(npcIds.contains(new Integer(monster.getMonsterId()))) {
                monster.removeFromMap();
            }
        }

        monsters.removeAllElements();
    }

    /**
     * Key-locks the tiles of specialCount spawn links, taken from Placer.placeSpawns over all
     * candidate areas. Example: specialCount 3 with only 2 links is lowered to 2. Two distinct
     * links are then drawn at random and get delays 2 and 1, unless the config's item ids contain
     * those numbers.
     */
    private void placeItems(final TileMap map) {
        if(this.specialCount != 0) {
            final Vector links;
            if((links = Placer.placeSpawns(map, this.candidates)).size() < this.specialCount) {
                this.specialCount = links.size();
            }

            final Vector openedIds = this.config.getItemIds();

            while(this.specialCount != 0) {
                final int index = MathUtil.randomRange(0, links.size() - 1);
                final Link link = (Link)links.elementAt(index);
                // Removing the chosen link stops it from being drawn twice, and the clamp above
                // ensures the list cannot run out before the count reaches zero.
                links.removeElementAt(index);
                if(!openedIds.contains(new Integer(this.specialCount))) {
                    link.getTile().setKeyLocked(true);
                    link.getTile().setDelay(this.specialCount);
                }

                this.specialCount--;
            }
        }
    }

    /**
     * Positions the player according to BrCache.version and places the entrance (if enabled) and
     * the exit. It then places chests and piles, and finally strips any chest or pile whose index
     * the config already lists.
     */
    private void placeStairs(final TileMap map) {
        // When BrCache.version is -2, the player is moved to the first two stat values (plus 0.5
        // each), and the stats are then set to null.
        if(BrCache.version == -2) {
            final Player player;
            final int[] saved = (player = TurnManager.getInstance().getOwner()).getStats();
            player.setPosition((float)saved[0] + 0.5F, (float)saved[1] + 0.5F);
            player.setStats((int[])null);
        }

        if(this.hasEntrance) {
            final Sprite entranceSprite;
            (entranceSprite = new Sprite("/stone1.png")).setNext(new Sprite("/dngn_enter.png"));
            boolean placed = false;

            // BrCache.version 1 puts the player on the entrance tile, and -1 puts the player on
            // the exit tile. The entrance test checks occupant and listeners but not an existing
            // controller, and like every placement loop here it retries without limit.
            while(!placed) {
                final Bounds area = (Bounds)this.candidates.elementAt(MathUtil.randomRange(0, this.candidates.size() - 1));
                final int x = MathUtil.randomRange(area.getMinX(), area.getMaxX());
                final int y = MathUtil.randomRange(area.getMinY(), area.getMaxY());
                final Tile tile;
                if((tile = map.getTile(x, y)) != null && !isDoorway(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty()) {
                    if(BrCache.version == 1) {
                        TurnManager.getInstance().getOwner().setPosition((float)x + 0.5F, (float)y + 0.5F);
                    }

                    tile.setOverlay(entranceSprite);
                    tile.setController(new DescendPrompt());
                    placed = true;
                }
            }
        }

        final Sprite exitSprite;
        (exitSprite = new Sprite("/stone1.png")).setNext(new Sprite("/dngn_up.png"));
        boolean placed = false;

        // The exit also rejects tiles that already have a controller, so it cannot share the
        // entrance tile.
        while(!placed) {
            final Bounds area = (Bounds)this.candidates.elementAt(MathUtil.randomRange(0, this.candidates.size() - 1));
            final int x = MathUtil.randomRange(area.getMinX(), area.getMaxX());
            final int y = MathUtil.randomRange(area.getMinY(), area.getMaxY());
            final Tile tile;
            if((tile = map.getTile(x, y)) != null && !isDoorway(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty() && !tile.hasController()) {
                if(BrCache.version == -1) {
                    TurnManager.getInstance().getOwner().setPosition((float)x + 0.5F, (float)y + 0.5F);
                }

                tile.setOverlay(exitSprite);
                tile.setController(new DescendPrompt(false));
                placed = true;
            }
        }

        final Sprite chestSprite;
        (chestSprite = new Sprite("/stone1.png")).setNext(new Sprite("/chest.png"));
        final Vector spellIds = this.config.getSpellIds();
        final Vector questIds = this.config.getQuestIds();
        final Vector chests = new Vector();

        // Each chest's index is the count at the moment it is placed, so itemCount 4 gives 4, 3,
        // 2, 1. About half, chosen by nextBoolean, are revealed, with difficulty as their level
        // and a trap type from 0 to 2.
        while(this.itemCount != 0) {
            final Bounds area = (Bounds)this.candidates.elementAt(MathUtil.randomRange(0, this.candidates.size() - 1));
            final Tile tile;
            if((tile = map.getTile(MathUtil.randomRange(area.getMinX(), area.getMaxX()), MathUtil.randomRange(area.getMinY(), area.getMaxY()))) != null && !isDoorway(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty() && !tile.hasController()) {
                // The one chestSprite object serves as the overlay of every chest and pile tile.
                tile.setOverlay(chestSprite);
                final ChestController chest;
                (chest = new ChestController()).setIndex(this.itemCount);
                chest.setPassive(false);
                if(MathUtil.random.nextBoolean()) {
                    chest.reveal(true);
                    chest.setLevel(this.difficulty);
                    chest.setTrapType(MathUtil.randomRange(0, 2));
                }

                tile.setController(chest);
                chests.addElement(tile);
                this.itemCount--;
            }
        }

        final Vector piles = new Vector();

        // Piles use the same ChestController set to passive, indexed by pileCount as it falls.
        while(this.pileCount != 0) {
            final Bounds area = (Bounds)this.candidates.elementAt(MathUtil.randomRange(0, this.candidates.size() - 1));
            final Tile tile;
            if((tile = map.getTile(MathUtil.randomRange(area.getMinX(), area.getMaxX()), MathUtil.randomRange(area.getMinY(), area.getMaxY()))) != null && !isDoorway(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty() && !tile.hasController()) {
                tile.setOverlay(chestSprite);
                final ChestController pile;
                (pile = new ChestController()).setIndex(this.pileCount);
                pile.setPassive(true);
                tile.setController(pile);
                piles.addElement(tile);
                this.pileCount--;
            }
        }

        // Piles whose index is in the spell ids, and below them chests whose index is in the quest
        // ids, go back to a plain stone overlay with no controller. The tiles were kept in lists,
        // so this pass does not rescan the map.
        for(int index = 0; index < piles.size(); index++) {
            final Tile tile = (Tile)piles.elementAt(index);
            final ChestController pile = (ChestController)tile.getController();
            if(spellIds.contains(new Integer(pile.getIndex()))) {
                tile.setOverlay(new Sprite("/stone1.png"));
                tile.setController((TileController)null);
            }
        }

        piles.removeAllElements();

        for(int index = 0; index < chests.size(); index++) {
            final Tile tile = (Tile)chests.elementAt(index);
            final ChestController chest = (ChestController)tile.getController();
            if(questIds.contains(new Integer(chest.getIndex()))) {
                tile.setOverlay(new Sprite("/stone1.png"));
                tile.setController((TileController)null);
            }
        }

        chests.removeAllElements();
    }

    /**
     * True when any of the tile's four layers is a DoorController, the type the corridor pass in
     * buildLevel constructs, so the exit, entrance and chest placement skip such tiles.
     */
    private static boolean isDoorway(final Tile tile) {
        final TileLayer floorLayer;
        if((floorLayer = tile.getFloorLayer()) != null && floorLayer instanceof DoorController) {
            return true;
        }

        final TileLayer wallLayer;
        if((wallLayer = tile.getWallLayer()) != null && wallLayer instanceof DoorController) {
            return true;
        }

        final TileLayer topLayer;
        if((topLayer = tile.getTopLayer()) != null && topLayer instanceof DoorController) {
            return true;
        }

        final TileLayer objectLayer;
        if((objectLayer = tile.getObjectLayer()) != null && objectLayer instanceof DoorController) {
            return true;
        }

        return false;
    }

    /* Recursive Room Algorithm
     * Given: A starting position, map dimensions, depth limit, and allowed room sizes
     * 1. Pick a random room size
     * 2. Make sure allowed location is within map dimensions
     * 3. Make sure allowed location is not overlapping with other rooms
     * 4. Once a good location is found, store the room
     * 5. Based on depth, branch out from room edges through corridors
     *
     * The placement of a room relative to the starting position is given by direction:
     * 0 = centred on the position
     * 1 = towards lower x
     * 2 = towards higher x
     * 3 = towards lower y
     * 4 = towards higher y
     */
    private void carveRoom(final boolean[][] occupied,
                           final int depth,
                           final int startX,
                           final int startY,
                           final int direction) {
        // Width and height start at 2 to 4. On a collision, each side above 2 loses one and the
        // placement is retried; once both are 2, the attempt is dropped and no room is stored.
        // Example: 4 by 3 blocked, then 3 by 2, then 2 by 2, then give up.
        boolean retry = true;
        int roomWidth = MathUtil.randomRange(2, 4);
        int roomHeight = MathUtil.randomRange(2, 4);

        while(retry) {
            int left = 0;
            int top = 0;
            int right = occupied[0].length;
            int bottom = occupied.length;
            // Direction 0 at (25, 25) with width 3 and height 4 gives left 24, top 23, right 26,
            // bottom 26. In directions 1 to 4, the room starts one cell past the start and is one
            // cell longer than the chosen size along that axis; direction 2 from x 30 with width 3
            // covers x 31 to 34.
            if(direction == 0) {
                left = startX - roomWidth / 2;
                top = startY - roomHeight / 2;
                right = left + roomWidth - 1;
                bottom = top + roomHeight - 1;
            } else if(direction == 1) {
                left = startX - roomWidth - 1;
                top = startY - roomHeight / 2;
                right = startX - 1;
                bottom = top + roomHeight - 1;
            } else if(direction == 2) {
                left = startX + 1;
                top = startY - roomHeight / 2;
                right = startX + roomWidth + 1;
                bottom = top + roomHeight - 1;
            } else if(direction == 3) {
                left = startX - roomWidth / 2;
                top = startY - roomHeight - 1;
                right = left + roomWidth - 1;
                bottom = startY - 1;
            } else if(direction == 4) {
                left = startX - roomWidth / 2;
                top = startY + 1;
                right = left + roomWidth - 1;
                bottom = startY + roomHeight + 1;
            }

            retry = false;
            // isAreaFree leaves no margin, so a new room may touch earlier areas directly.
            if(isAreaFree(occupied, left, top, right, bottom)) {
                fillArea(occupied, left, top, right, bottom);
                final Bounds room;
                (room = new Bounds()).setMinX(left);
                room.setMaxX(right);
                room.setMinY(top);
                room.setMaxY(bottom);
                this.rooms.addElement(room);
                if(this.maxDepth == depth) {
                    return;
                }

                // Two to four branch attempts; each can be dropped quietly if its corridor does
                // not fit.
                int branches = MathUtil.randomRange(2, 4);

                while(branches > 0) {
                    branches--;
                    // A random cell of the room is pushed to the edge named by side (1 left, 2
                    // right, 3 top, 4 bottom), and these match the direction codes used for the
                    // child room.
                    int doorX = MathUtil.randomRange(left, right);
                    int doorY = MathUtil.randomRange(top, bottom);
                    int side;
                    for(side = MathUtil.randomRange(1, 4); side == -1; side = MathUtil.randomRange(1, 4)) {}
                    if(side == 1) {
                        doorX = left;
                    } else if(side == 2) {
                        doorX = right;
                    } else if(side == 3) {
                        doorY = top;
                    } else if(side == 4) {
                        doorY = bottom;
                    }

                    boolean retryCorridor = true;
                    // Corridors are one cell thick, 2 to 5 long, and start in the cell just
                    // outside the room's edge. A blocked corridor is shortened one cell at a time
                    // down to 2, then the branch is dropped. Example: side 1 with doorX 24 and
                    // length 3 covers x 21 to 23 on row doorY.
                    int corridorLength = MathUtil.randomRange(2, 5);

                    while(retryCorridor) {
                        retryCorridor = false;
                        int corridorLeft = doorX;
                        int corridorTop = doorY;
                        int corridorRight = corridorLeft;
                        int corridorBottom = corridorTop;
                        if(side == 1) {
                            corridorLeft -= corridorLength;
                            corridorRight--;
                        } else if(side == 2) {
                            corridorRight += corridorLength;
                            corridorLeft++;
                        } else if(side == 3) {
                            corridorTop -= corridorLength;
                            corridorBottom--;
                        } else if(side == 4) {
                            corridorBottom += corridorLength;
                            corridorTop++;
                        }

                        if(isAreaFree(occupied, corridorLeft, corridorTop, corridorRight, corridorBottom)) {
                            fillArea(occupied, corridorLeft, corridorTop, corridorRight, corridorBottom);
                            final Bounds corridor;
                            (corridor = new Bounds()).setMinX(corridorLeft);
                            corridor.setMaxX(corridorRight);
                            corridor.setMinY(corridorTop);
                            corridor.setMaxY(corridorBottom);
                            this.rooms.addElement(corridor);
                            // The child room is carved one depth deeper from the corridor's far
                            // end, in the same direction, so it sits right past that end. For side
                            // 1 the far end is corridorLeft, and for side 3 it is corridorTop.
                            if(side == 1) {
                                this.carveRoom(occupied, depth + 1, corridorLeft, corridorTop, side);
                            } else if(side == 2) {
                                this.carveRoom(occupied, depth + 1, corridorRight, corridorTop, side);
                            } else if(side == 3) {
                                this.carveRoom(occupied, depth + 1, corridorLeft, corridorTop, side);
                            } else if(side == 4) {
                                this.carveRoom(occupied, depth + 1, corridorLeft, corridorBottom, side);
                            }
                        } else if(corridorLength > 2) {
                            corridorLength--;
                            retryCorridor = true;
                        }
                    }
                }
            } else {
                if(roomWidth > 2) {
                    roomWidth--;
                    retry = true;
                }

                if(roomHeight > 2) {
                    roomHeight--;
                    retry = true;
                }
            }
        }
    }

    /**
     * Bounds are inclusive on all four sides. Any cell outside the grid counts as blocked, which
     * is what lets fillArea skip range checks.
     */
    private static boolean isAreaFree(final boolean[][] occupied, final int left, final int top, final int right, final int bottom) {
        for(int y = top; y <= bottom; y++) {
            if(y < 0 || y >= occupied.length) {
                return false;
            }

            for(int x = left; x <= right; x++) {
                if(x < 0 || x >= occupied[0].length) {
                    return false;
                }

                if(occupied[y][x]) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Marks every cell of the inclusive rectangle. There is no bounds check here, so callers pass
     * only rectangles that isAreaFree has just accepted.
     */
    private static void fillArea(final boolean[][] occupied, final int left, final int top, final int right, final int bottom) {
        for(int y = top; y <= bottom; y++) {
            for(int x = left; x <= right; x++) {
                occupied[y][x] = true;
            }
        }

    }
}
