/*
 * Builds a random dungeon floor on a new TileMap. generate fills the area through
 * RoomRenderer.fillArea, divides it with eight linked door pairs whose wall lines come from
 * carveHorizontal and carveVertical, then places the player, an optional entrance, the up stairs,
 * chests, traps and rats. The count fields are counted down to zero as things are placed, so they
 * must be set again before another generate call, and the roster must be set first. Any chest,
 * trap or rat whose number appears in the matching roster id list is skipped or removed.
 */
package unnamed;

import java.util.Vector;

public final class LevelGenerator {

    /**
     * Rats still to place; placeRats counts it down to zero and uses each value as a monster id.
     */
    private int ratCount = 3;
    private int ratLevel = 1;
    /**
     * Chest counters counted down to zero by generate; each value becomes that chest's index.
     */
    private int chests = 0;
    private int lockedChests = 0;
    /**
     * Traps to place; placeTraps may lower it to the number of candidate tiles before counting it
     * down.
     */
    private int traps = 0;
    private boolean hasEntrance = true;
    private PlayerState roster;
    /**
     * Cell of the up stairs, recorded by generate and used by placeTraps as the flood start.
     */
    private int stairsX;
    private int stairsY;

    public final void setRoster(PlayerState roster) {
        this.roster = roster;
    }

    /**
     * Sets the count consumed by placeTraps; a value above the number of candidate tiles is
     * lowered there.
     */
    public final void limitTraps(int count) {
        traps = count;
    }

    public final void limitChests(int count) {
        chests = count;
    }

    /**
     * Whatever is passed, the call turns the entrance off for this generator.
     */
    public final void disableEntrance(boolean enabled) {
        hasEntrance = false;
    }

    public final void setRatLevel(int level) {
        ratLevel = level;
    }

    public final void setRatCount(int count) {
        ratCount = count;
    }

    /**
     * True when any of the tile's four layers holds a Door; generate uses it to keep the entrance,
     * stairs and chests off door cells.
     */
    private static boolean touchesDoor(Tile tile) {
        Obstacle layer;
        if ((layer = tile.getFloorLayer()) != null && layer instanceof Door) {
            return true;
        } else if ((layer = tile.getWallLayer()) != null && layer instanceof Door) {
            return true;
        } else if ((layer = tile.getTopLayer()) != null && layer instanceof Door) {
            return true;
        } else {
            return (layer = tile.getObjectLayer()) != null && layer instanceof Door;
        }
    }

    /**
     * Candidates are the moves gathered from the regions flood-filled from the stairs cell, and
     * the count is clamped to how many there are. Trap numbers run from traps down to 1, each on a
     * different random candidate because the picked one is removed. A number listed in the
     * roster's item ids is skipped but still uses up its tile. Example: traps 3 with item id 2
     * listed marks two tiles, triggered with delays 3 and 1.
     */
    private void placeTraps(TileMap map) {
        if (traps != 0) {
            Vector spawns;
            if ((spawns = Placer.gatherMoves(map, Placer.floodRegions(map, stairsX, stairsY))).size() < traps) {
                traps = spawns.size();
            }

            Vector itemIds = roster.getItemIds();

            while (traps != 0) {
                int index = RandomUtil.randomRange(0, spawns.size() - 1);
                Spawn spawn = (Spawn) spawns.elementAt(index);
                spawns.removeElementAt(index);
                if (!itemIds.contains(new Integer(traps))) {
                    spawn.getTile().setTriggered(true);
                    spawn.getTile().setDelay(traps);
                }

                --traps;
            }
        }
    }

    /**
     * Rats go on random cells that exist, are unoccupied and have no listeners, retrying until
     * ratCount reaches zero. Afterwards each rat whose id is in the roster's npc ids is taken off
     * the map again. Stats scale with ratLevel: at level 3 a rat has strength 3, health and max
     * health 6 and damage 1 to 3, with defense 1 and armor 0 fixed.
     */
    private void placeRats(TileMap map) {
        Vector npcIds = roster.getNpcIds();
        Vector rats = new Vector();

        while (ratCount != 0) {
            // Cells are drawn from the whole map and redrawn until one passes the check, so the
            // loop ends only after ratCount suitable draws.
            int x = RandomUtil.random.nextInt(map.getWidth());
            int y = RandomUtil.random.nextInt(map.getHeight());
            Tile tile;
            if ((tile = map.getTile(x, y)) != null && tile.getOccupant() == null && tile.getListeners().isEmpty()) {
                new Monster();
                int level = ratLevel;
                Monster rat;
                (rat = new Monster()).setMap(map);
                rat.takeDamage(level);
                Game game = Game.getInstance();
                rat.getWorld().setName("Rat");
                Sprite3 sprite;
                (sprite = new Sprite3(new Sprite2("/rat.png"))).setMode(1);
                rat.addEffect(sprite);
                BehaviorSelector behavior;
                (behavior = new BehaviorSelector()).add(new WalkController(game.getOwner(), 4));
                behavior.add(new ShotTracker(map));
                behavior.add(new SpellFlash());
                rat.getEffectManager().add(behavior);
                game.addUnit(rat);
                rat.setStrength(level);
                rat.setDefense(1);
                rat.setMaxHealth(level * 2);
                rat.setHealth(level * 2);
                rat.setArmor2(0);
                rat.setMinDamage(1);
                rat.setMaxDamage(level);
                rat.setSpawnChance(10);
                // Adding 0.5 puts the rat at the centre of its cell; the player and stairs
                // positions below use the same offset.
                rat.setPosition((float) x + 0.5F, (float) y + 0.5F);
                // Ids count down from the starting ratCount, so with the default 3 the rats get
                // ids 3, 2 and 1.
                rat.setMonsterId(ratCount);
                rats.addElement(rat);
                --ratCount;
            }
        }

        for (int index = 0; index < rats.size(); ++index) {
            Monster rat = (Monster) rats.elementAt(index);
            if (npcIds.contains(new Integer(rat.getMonsterId()))) {
                rat.removeFromMap();
            }
        }

        rats.removeAllElements();
    }

    // Walls off the row to the left and right of a door until another wall is met
    private static void carveHorizontal(TileMap map, int startX, int y, int side, Obstacle wall, Obstacle opposite) {
        // The leftward pass starts at the door cell. For side 0 it links each cell whose floor
        // layer is empty using code 8, and for side 1 each cell whose wall layer is empty using
        // code 2. It stops at a cell whose layer is already set, after linking a cell that has an
        // object layer, or at the map edge. The rightward pass works the same way but stops after
        // a cell with a top layer.
        boolean done = false;

        int x;
        for (x = startX; !done; done |= x < 0) {
            Tile tile;
            if ((tile = map.getTile(x, y)) == null) {
                done = true;
            } else if (side == 0) {
                if (tile.getFloorLayer() == null) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 8);
                    if (tile.getObjectLayer() == null) {
                        --x;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            } else if (side == 1) {
                if (tile.getWallLayer() == null) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 2);
                    if (tile.getObjectLayer() == null) {
                        --x;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            }
        }

        // done is true after the first pass, so it must be reset for the second one to run.
        done = false;

        for (x = startX; !done; done |= x >= map.getWidth()) {
            Tile tile;
            if ((tile = map.getTile(x, y)) == null) {
                done = true;
            } else if (side == 0) {
                // x == startX lets the rightward pass begin at the door cell even when that cell's
                // layer is already set.
                if (tile.getFloorLayer() == null || x == startX) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 8);
                    if (tile.getTopLayer() == null) {
                        ++x;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            } else if (side == 1) {
                if (tile.getWallLayer() == null || x == startX) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 2);
                    if (tile.getTopLayer() == null) {
                        ++x;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            }
        }

    }

    // Walls off the column above and below a door until another wall is met
    private static void carveVertical(TileMap map, int x, int startY, int side, Obstacle wall, Obstacle opposite) {
        // Mirrors carveHorizontal on column x. Side 0 links cells with an empty object layer using
        // code 4, and side 1 cells with an empty top layer using code 6. The upward pass stops
        // after a cell with a floor layer and the downward pass after a cell with a wall layer;
        // only the downward pass skips the empty check at the start cell.
        boolean done = false;

        int y;
        for (y = startY; !done; done |= y < 0) {
            Tile tile;
            if ((tile = map.getTile(x, y)) == null) {
                done = true;
            } else if (side == 0) {
                if (tile.getObjectLayer() == null) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 4);
                    if (tile.getFloorLayer() == null) {
                        --y;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            } else if (side == 1) {
                if (tile.getTopLayer() == null) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 6);
                    if (tile.getFloorLayer() == null) {
                        --y;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            }
        }

        done = false;

        for (y = startY; !done; done |= y >= map.getHeight()) {
            Tile tile;
            if ((tile = map.getTile(x, y)) == null) {
                done = true;
            } else if (side == 0) {
                if (tile.getObjectLayer() == null || y == startY) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 4);
                    if (tile.getWallLayer() == null) {
                        ++y;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            } else if (side == 1) {
                if (tile.getTopLayer() == null || y == startY) {
                    RoomRenderer.linkTile(map, x, y, wall, opposite, 6);
                    if (tile.getWallLayer() == null) {
                        ++y;
                    } else {
                        done = true;
                    }
                } else {
                    done = true;
                }
            }
        }

    }

    /**
     * Width and height must be at least 2, because door cells are drawn with nextInt(width - 1)
     * and nextInt(height - 1), and Random.nextInt throws for a bound of zero or less.
     */
    public final TileMap generate(int width, int height) {
        TileMap map = new TileMap(width, height);
        Sprite2 floor = new Sprite2("/floor.png");
        Sprite2 wallNorth = new Sprite2("/wallN.png");
        Sprite2 wallSouth = new Sprite2("/wallS.png");
        Sprite2 wallWest = new Sprite2("/wallW.png");
        Sprite2 wallEast = new Sprite2("/wallE.png");
        Sprite2 doorClosed = new Sprite2("/door_closed1.png");
        Sprite2 doorOpened = new Sprite2("/door_opened1.png");
        // Seven floor variants, the plain floor and six clay tiles, handed together to fillArea.
        Sprite3[] floors;
        (floors = new Sprite3[7])[0] = new Sprite3(floor);
        floors[1] = new Sprite3(new Sprite2("/Clay2.png"));
        floors[2] = new Sprite3(new Sprite2("/Clay3.png"));
        floors[3] = new Sprite3(new Sprite2("/Clay4.png"));
        floors[4] = new Sprite3(new Sprite2("/Clay5.png"));
        floors[5] = new Sprite3(new Sprite2("/Clay6.png"));
        floors[6] = new Sprite3(new Sprite2("/Clay7.png"));
        // Wall sprites are ordered north, east, south, west, and wallLayers keeps that order for
        // the carving calls below.
        Sprite3[] walls;
        (walls = new Sprite3[4])[0] = new Sprite3(wallNorth);
        walls[1] = new Sprite3(wallEast);
        walls[2] = new Sprite3(wallSouth);
        walls[3] = new Sprite3(wallWest);
        // Each side gets a closed and an opened door sprite, each with a per-side offset and
        // attached to that side's wall sprite.
        Sprite3 northClosed;
        (northClosed = new Sprite3(doorClosed)).setOffset(5, -8);
        northClosed.attachTo(walls[0]);
        Sprite3 northOpened;
        (northOpened = new Sprite3(doorOpened)).setOffset(5, -8);
        northOpened.attachTo(walls[0]);
        Sprite3 southClosed;
        (southClosed = new Sprite3(doorClosed)).setOffset(5, 18);
        southClosed.attachTo(walls[2]);
        Sprite3 southOpened;
        (southOpened = new Sprite3(doorOpened)).setOffset(5, 18);
        southOpened.attachTo(walls[2]);
        Sprite3 eastClosed;
        (eastClosed = new Sprite3(doorClosed)).setOffset(18, 5);
        eastClosed.attachTo(walls[1]);
        Sprite3 eastOpened;
        (eastOpened = new Sprite3(doorOpened)).setOffset(18, 5);
        eastOpened.attachTo(walls[1]);
        Sprite3 westClosed;
        (westClosed = new Sprite3(doorClosed)).setOffset(-8, 5);
        westClosed.attachTo(walls[3]);
        Sprite3 westOpened;
        (westOpened = new Sprite3(doorOpened)).setOffset(-8, 5);
        westOpened.attachTo(walls[3]);
        Obstacle[] wallLayers;
        (wallLayers = new Obstacle[4])[0] = new SpriteRenderable(walls[0]);
        wallLayers[1] = new SpriteRenderable(walls[1]);
        wallLayers[2] = new SpriteRenderable(walls[2]);
        wallLayers[3] = new SpriteRenderable(walls[3]);
        // The whole map, from cell (0, 0) to (width - 1, height - 1), is filled with the floor
        // variants and wall layers before any door is cut.
        RoomRenderer.fillArea(map, 0, 0, width - 1, height - 1, floors, wallLayers);
        // Loops until eight doors are placed. A draw is discarded when the chosen layer of the
        // cell is already set, so the loop may take many tries.
        int doorsLeft = 8;

        while (doorsLeft != 0) {
            int x = RandomUtil.random.nextInt(width - 1);
            int y = RandomUtil.random.nextInt(height - 1);
            int side = RandomUtil.random.nextInt(4);
            Tile tile = map.getTile(x, y);
            // Sides 0 and 1 carve along the row and sides 2 and 3 along the column. The direction
            // code and which door of the pair goes first to linkTile differ by side.
            if (side == 0) {
                if (tile.getFloorLayer() == null) {
                    carveHorizontal(map, x, y, 0, wallLayers[0], wallLayers[2]);
                    // Door shows its second sprite while active and its first once opened, so the
                    // closed image is passed second.
                    Door first = new Door(northOpened, northClosed);
                    Door second = new Door(southOpened, southClosed);
                    first.setLinked(second);
                    RoomRenderer.linkTile(map, x, y, first, second, 8);
                    --doorsLeft;
                }
            } else if (side == 1) {
                if (tile.getWallLayer() == null) {
                    carveHorizontal(map, x, y, 1, wallLayers[2], wallLayers[0]);
                    Door first = new Door(northOpened, northClosed);
                    Door second = new Door(southOpened, southClosed);
                    first.setLinked(second);
                    RoomRenderer.linkTile(map, x, y, second, first, 2);
                    --doorsLeft;
                }
            } else if (side == 2) {
                if (tile.getObjectLayer() == null) {
                    carveVertical(map, x, y, 0, wallLayers[3], wallLayers[1]);
                    Door first = new Door(eastOpened, eastClosed);
                    Door second = new Door(westOpened, westClosed);
                    first.setLinked(second);
                    RoomRenderer.linkTile(map, x, y, second, first, 4);
                    --doorsLeft;
                }
            } else if (side == 3 && tile.getTopLayer() == null) {
                carveVertical(map, x, y, 1, wallLayers[1], wallLayers[3]);
                Door first = new Door(eastOpened, eastClosed);
                Door second = new Door(westOpened, westClosed);
                first.setLinked(second);
                RoomRenderer.linkTile(map, x, y, first, second, 6);
                --doorsLeft;
            }
        }

        // The player's map is set first. Then the StairDirection.version checks pick the start
        // cell: -2 uses the cell saved in the player's stats and clears them, 1 uses the entrance
        // and -1 uses the up stairs.
        Game.getInstance().getOwner().setMap(map);
        Game game = Game.getInstance();
        if (StairDirection.version == -2) {
            Player player;
            int[] stats = (player = game.getOwner()).getStats();
            player.setPosition((float) stats[0] + 0.5F, (float) stats[1] + 0.5F);
            player.setStats((int[]) null);
        }

        if (hasEntrance) {
            Sprite3 entrance;
            (entrance = new Sprite3("/floor.png")).addOverlay(new Sprite3("/dngn_enter.png"));
            boolean placed = false;

            while (!placed) {
                int x = RandomUtil.random.nextInt(map.getWidth());
                int y = RandomUtil.random.nextInt(map.getHeight());
                Tile tile;
                // The entrance needs an existing cell free of doors, occupants and listeners;
                // random cells are retried until one qualifies.
                if ((tile = map.getTile(x, y)) != null && !touchesDoor(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty()) {
                    if (StairDirection.version == 1) {
                        game.getOwner().setPosition((float) x + 0.5F, (float) y + 0.5F);
                    }

                    tile.setOverlay(entrance);
                    tile.setController(new Stairs());
                    placed = true;
                }
            }
        }

        Sprite3 stairsUp;
        (stairsUp = new Sprite3("/floor.png")).addOverlay(new Sprite3("/dngn_up.png"));
        boolean placed = false;

        while (!placed) {
            int x = RandomUtil.random.nextInt(map.getWidth());
            int y = RandomUtil.random.nextInt(map.getHeight());
            Tile tile;
            // Unlike the entrance check, this one also rejects cells with a controller, so the up
            // stairs never share the entrance cell.
            if ((tile = map.getTile(x, y)) != null && !touchesDoor(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty() && !tile.hasController()) {
                if (StairDirection.version == -1) {
                    game.getOwner().setPosition((float) x + 0.5F, (float) y + 0.5F);
                }

                // Stored for placeTraps, which floods from this cell.
                stairsX = x;
                stairsY = y;
                tile.setOverlay(stairsUp);
                tile.setController(new Stairs(false));
                placed = true;
            }
        }

        // One chest sprite instance is shared by every chest tile.
        Sprite3 chest;
        (chest = new Sprite3("/floor.png")).addOverlay(new Sprite3("/chest.png"));
        Vector spellIds = roster.getSpellIds();
        Vector questIds = roster.getQuestIds();
        Vector placedChests = new Vector();

        // The first batch of chests gets indexes from chests down to 1 with passive false, and
        // placedChests collects their tiles for the removal pass.
        while (chests != 0) {
            Tile tile;
            if ((tile = map.getTile(RandomUtil.random.nextInt(map.getWidth()), RandomUtil.random.nextInt(map.getHeight()))) != null && !touchesDoor(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty() && !tile.hasController()) {
                tile.setOverlay(chest);
                Item2 item;
                (item = new Item2()).setIndex(chests);
                item.setPassive(false);
                tile.setController(item);
                placedChests.addElement(tile);
                --chests;
            }
        }

        // Chests that were already emptied are removed again
        for (int index = 0; index < placedChests.size(); ++index) {
            Tile tile;
            Item2 item = (Item2) (tile = (Tile) placedChests.elementAt(index)).getController();
            if (questIds.contains(new Integer(item.getIndex()))) {
                tile.setOverlay(new Sprite3("/floor.png"));
                tile.setController((Occupant) null);
            }
        }

        placedChests.removeAllElements();

        // The second batch repeats this with passive true and is checked against spellIds instead
        // of questIds.
        while (lockedChests != 0) {
            Tile tile;
            if ((tile = map.getTile(RandomUtil.random.nextInt(map.getWidth()), RandomUtil.random.nextInt(map.getHeight()))) != null && !touchesDoor(tile) && tile.getOccupant() == null && tile.getListeners().isEmpty() && !tile.hasController()) {
                tile.setOverlay(chest);
                Item2 item;
                (item = new Item2()).setIndex(lockedChests);
                item.setPassive(true);
                tile.setController(item);
                placedChests.addElement(tile);
                --lockedChests;
            }
        }

        for (int index = 0; index < placedChests.size(); ++index) {
            Tile tile;
            Item2 item = (Item2) (tile = (Tile) placedChests.elementAt(index)).getController();
            if (spellIds.contains(new Integer(item.getIndex()))) {
                tile.setOverlay(new Sprite3("/floor.png"));
                tile.setController((Occupant) null);
            }
        }

        placedChests.removeAllElements();
        // Traps must come after the stairs, because placeTraps floods from stairsX and stairsY.
        // Rats come last and, unlike the stairs and chests, may land on a cell with a controller
        // or a door.
        placeTraps(map);
        placeRats(map);
        return map;
    }
}
