/*
 * Draws the visible part of a level inside a viewport below a 20-pixel band. render saves the
 * original clip once, then clips and translates to the viewport. It makes three passes over the
 * on-screen tile range, capped at the level's width and height: tile layers and shadows, then
 * units on visible flagged tiles, then effects that are moved, advanced and expired. setViewport
 * and setOffset supply the range, and moveToTile scrolls the offset toward a tile.
 */
package unnamed;

public final class MapRenderer extends BattleObject
{
	private int tileSize;
	private int[] clipBackup;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	private int tilesWide;
	private int tilesHigh;
	private int firstCol;
	private int firstRow;
	private Sprite2 shadowImage = new Sprite2("/shadow.png");
	private boolean drawText = false;

	public MapRenderer(Level level)
	{
		super(level);
		tileSize = 32;
	}

	public final void setTileSize(int tileSize)
	{
		// Call before setViewport, which derives tilesWide and tilesHigh from this size.
		this.tileSize = tileSize;
	}

 	public final void render() {
		// Shared with DoorController and reset at the start of every frame.
		DoorController.openSpriteShown = false;
		// The clip in effect on the first call is stored once and restored at the end of every
		// render.
		if (clipBackup == null) {
			clipBackup = new int[4];
			clipBackup[0] = GraphicsHolder.graphics.getClipX();
			clipBackup[1] = GraphicsHolder.graphics.getClipY();
			clipBackup[2] = GraphicsHolder.graphics.getClipWidth();
			clipBackup[3] = GraphicsHolder.graphics.getClipHeight();
		}
		GraphicsHolder.graphics.setClip(viewX, viewY, viewWidth, viewHeight);
		GraphicsHolder.graphics.translate(viewX, viewY);
		int rowEnd = firstRow + tilesHigh;
		int colEnd = firstCol + tilesWide;
		if (colEnd > target.getWidth()) {
			colEnd = target.getWidth();
		}
		if (rowEnd > target.getHeight()) {
			rowEnd = target.getHeight();
		}
		TileGrid grid = target.getLightMap();
		boolean openSpriteDrawn = false;
		for (int y = firstRow; y < rowEnd; y++) {
			for (int x = firstCol; x < colEnd; x++) {
				Tile tile = target.getTile(x, y);
				if (tile == null) continue;
				if (!grid.isVisible(x, y)) continue;
				int drawX = (int)this.posX + x * tileSize;
				int drawY = (int)this.posY + y * tileSize;
				GridNode overlay = tile.getOverlay();
				overlay.moveTo(drawX, drawY);
				GridNode image = tile.getImage();
				if (image != null) {
					image.moveTo(drawX, drawY);
				}
				if (!grid.isFlagged(x, y)) {
					shadowImage.draw(GraphicsHolder.graphics, drawX, drawY, 20);
				}
				Filter floor = tile.getFloorLayer();
				if (floor != null) {
					GridNode floorNode = floor.getTarget();
					floorNode.moveTo(drawX, drawY);
				}
				Filter object = tile.getObjectLayer();
				if (object != null) {
					GridNode objNode = object.getTarget();
					objNode.moveTo(drawX, drawY);
				}
				// edge layers are drawn when the neighbour is missing or not visible
				if (target.getTile(x + 1, y) == null) {
					Filter top = tile.getTopLayer();
					if (top != null) {
						GridNode topNode = top.getTarget();
						topNode.moveTo(drawX + 1, drawY);
					}
				} else if (!grid.isVisible(x + 1, y)) {
					Filter top = tile.getTopLayer();
					if (top != null) {
						GridNode topNode = top.getTarget();
						topNode.moveTo(drawX + 1, drawY);
					}
				}
				if (target.getTile(x, y + 1) == null) {
					Filter wall = tile.getWallLayer();
					if (wall != null) {
						GridNode wallNode = wall.getTarget();
						wallNode.moveTo(drawX, drawY + 1);
					}
				} else if (!grid.isVisible(x, y + 1)) {
					Filter wall = tile.getWallLayer();
					if (wall != null) {
						GridNode wallNode = wall.getTarget();
						wallNode.moveTo(drawX, drawY + 1);
					}
				}
				// Once the flag is seen set, the tile being processed decides: an unflagged tile
				// clears it, while a flagged one keeps it for the rest of the frame.
				if (!openSpriteDrawn && DoorController.openSpriteShown) {
					if (!grid.isFlagged(x, y)) {
						DoorController.openSpriteShown = false;
					} else {
						openSpriteDrawn = true;
					}
				}
			}
		}
		TextRenderer textRenderer = null;
		if (drawText) {
			textRenderer = new TextRenderer(new Sprite2("/text.png", 11, 15), 8);
			textRenderer.init(true);
			textRenderer.setAlignment(1);
		}
		// Reset each frame and set only when a Monster occupies a visible, flagged tile in the
		// pass below.
		TurnManager.getInstance().setBattleEnded(false);
		for (int y = firstRow; y < rowEnd; y++) {
			if (y < 0) continue;
			for (int x = firstCol; x < colEnd; x++) {
				Tile tile = target.getTile(x, y);
				if (tile == null) continue;
				if (!grid.isVisible(x, y)) continue;
				if (!grid.isFlagged(x, y)) continue;
				Unit unit = tile.getOccupant();
				if (unit == null) continue;
				if (unit instanceof Monster) {
					TurnManager.getInstance().setBattleEnded(true);
				}
				int tileX = (int)unit.getPosX();
				int tileY = (int)unit.getPosY();
				// The fractional part of a unit position becomes a pixel offset: posX 3.25 with
				// 32-pixel tiles draws at 96 + 8, plus the map offset.
				float subX = (unit.getPosX() - tileX) * tileSize;
				float subY = (unit.getPosY() - tileY) * tileSize;
				int drawX = tileX * tileSize;
				int drawY = tileY * tileSize;
				GridNode unitNode = unit.getPath();
				if (unitNode != null) {
					unitNode.moveTo(drawX + (int)this.posX + (int)subX, drawY + (int)this.posY + (int)subY);
					if (drawText) {
						textRenderer.setText(unit.getWorld().getName());
						textRenderer.draw(drawX + (int)this.posX + (int)subX + 10, drawY + (int)this.posY + (int)subY);
					}
				}
			}
		}
		drawText = false;
		for (int i = 0; i < effectLayer.getEffects().size(); i++) {
			Mover mover = (Mover)effectLayer.getEffects().elementAt(i);
			int cellX = (int)mover.getX();
			int cellY = (int)mover.getY();
			if (grid.isVisible(cellX, cellY) && grid.isFlagged(cellX, cellY)) {
				float offX = (mover.getX() - cellX) * tileSize;
				float offY = (mover.getY() - cellY) * tileSize;
				int mDrawX = cellX * tileSize;
				int mDrawY = cellY * tileSize;
				mover.setPosition(mDrawX + (int)this.posX + (int)offX, mDrawY + (int)this.posY + (int)offY);
			}
			mover.advance(GameClock.getFrameDelta());
			if (mover.getRemaining() <= 0) {
				// Stepping i back stops the element that shifts into this slot from being skipped.
				effectLayer.getEffects().removeElementAt(i);
				i--;
			}
		}
		GraphicsHolder.graphics.translate(-viewX, -viewY);
		GraphicsHolder.graphics.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
	}

	public final void setViewport(int x, int y, int width, int height) {
		// The x and y arguments are ignored: the view always starts at 0,20 and loses 20 pixels of
		// height. Three tiles of margin are added, so 240x320 with 32-pixel tiles gives 10 columns
		// and 12 rows.
		viewX = 0;
		viewY = 20;
		viewWidth = width;
		viewHeight = height - 20;
		tilesWide = viewWidth / tileSize + 3;
		tilesHigh = viewHeight / tileSize + 3;
	}

	public final void requestText() {
		drawText = true;
	}

	private void setOffset(float x, float y) {
		this.posX = x;
		this.posY = y;
		// posX is negative after scrolling right, so negating gives the first column; posX -100
		// with 32-pixel tiles starts at column 3.
		firstCol = -(int)(posX / tileSize);
		firstRow = -(int)(posY / tileSize);
	}

	public final void moveToTile(int tileX, int tileY, boolean instant, float speed) {
		// For tile 10 with 10 columns of 32 pixels: 320 - 160 + 32 + 16 = 208, so the offset
		// becomes -208.
		int viewLeft = tileX * tileSize - tilesWide * tileSize / 2;
		int viewTop = tileY * tileSize - tilesHigh * tileSize / 2;
		int targetX = viewLeft + tileSize;
		int targetY = viewTop + tileSize;
		int centerX = targetX + tileSize / 2;
		int centerY = targetY + tileSize / 2;
		if (instant) {
			setOffset(-centerX, -centerY);
		} else {
			Vector2f delta = new Vector2f(-centerX - posX, -centerY - posY);
			float dist = delta.getLength();
			float maxDist = dist * 2.0f;
			// Because maxDist is twice dist, a speed of 0.5 or more snaps to the target. A smaller
			// speed moves 2*speed of the remaining distance, so 0.25 covers half of it per call.
			if (dist <= maxDist * speed) {
				setOffset(-centerX, -centerY);
			} else {
				delta.normalize().scale(maxDist * speed);
				setOffset(posX + delta.x, posY + delta.y);
			}
		}
	}
}
