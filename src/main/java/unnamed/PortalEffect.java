/*
 * Opens a portal on one free tile next to the unit. apply gathers the neighbours that pass both
 * tests, picks one at random and gives it an animated copy of its overlay plus a TeleportPrompt
 * controller; it returns false when no neighbour qualifies. The other members describe the effect,
 * treat all instances as equal, and persist it as a single short with no payload.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class PortalEffect implements Effect
{
	public final boolean apply(Unit unit) {
		Vector vector = new Vector();
		Tile tile = unit.getTile();
		Level level = unit.getMap();
		int x = (int)unit.getPosX();
		int y = (int)unit.getPosY();
		// Each direction is gated by a layer of the unit's own tile: floor for the tile above,
		// wall for below, object for left, and top for right.
		if (isPassable(tile.getFloorLayer()) && isEmptyTile(level.getTile(x, y - 1)))
		{
			vector.addElement(level.getTile(x, y - 1));
		}
		if (isPassable(tile.getWallLayer()) && isEmptyTile(level.getTile(x, y + 1)))
		{
			vector.addElement(level.getTile(x, y + 1));
		}
		if (isPassable(tile.getObjectLayer()) && isEmptyTile(level.getTile(x - 1, y)))
		{
			vector.addElement(level.getTile(x - 1, y));
		}
		if (isPassable(tile.getTopLayer()) && isEmptyTile(level.getTile(x + 1, y)))
		{
			vector.addElement(level.getTile(x + 1, y));
		}
		if (vector.isEmpty())
		{
			return false;
		}
		Tile tile2 = (Tile)vector.elementAt(MathUtil.randomRange(0, vector.size() - 1));
		Sprite2 animation = new Sprite2("/portalA.png", 26, 26);
		animation.start(true);
		animation.setDelay(150);
		// The cast requires the chosen tile's overlay to be a SpriteEffect; the animated sprite
		// goes on a copy, which then replaces the overlay.
		SpriteEffect spriteEffect = (SpriteEffect)tile2.getOverlay();
		SpriteEffect effect = spriteEffect.copy();
		effect.setSprite(new SpriteEffect(animation));
		tile2.setOverlay(effect);
		tile2.setController(new TeleportPrompt(1, 1, 2));
		return true;
	}

	public final void describe(MessageBox msgBox) {
		msgBox.addLine("\u041E\u0442\u043A\u0440\u044B\u0442\u0438\u0435 \u043F\u043E\u0440\u0442\u0430\u043B\u0430 \u0432 \u0433\u043E\u0440\u043E\u0434. \u041E\u0442\u043A\u0440\u044B\u0442\u044B\u0439 \u043F\u043E\u0440\u0442\u0430\u043B \u0434\u0430\u0435\u0442 \u0432\u043E\u0437\u043C\u043E\u0436\u043D\u043E\u0441\u0442\u044C \u0434\u043B\u044F \u043E\u0434\u043D\u043E\u0433\u043E \u043F\u0435\u0440\u0435\u043C\u0435\u0449\u0435\u043D\u0438\u044F \u0432 \u0433\u043E\u0440\u043E\u0434 \u0438 \u043E\u0431\u0440\u0430\u0442\u043D\u043E.");
		msgBox.addLine((String)null);
		msgBox.addLine("\u041F\u0440\u0438\u043C\u0435\u0447\u0430\u043D\u0438\u0435: \u0434\u043E\u043B\u0436\u043D\u0430 \u0431\u044B\u0442\u044C \u0445\u043E\u0442\u044F \u0431\u044B \u043E\u0434\u043D\u0430 \u043D\u0435 \u0437\u0430\u043D\u044F\u0442\u0430\u044F \u044F\u0447\u0435\u0439\u043A\u0430 \u043E\u043A\u043E\u043B\u043E \u0437\u0430\u043A\u043B\u0438\u043D\u0430\u0442\u0435\u043B\u044F \u0447\u0442\u043E\u0431\u044B \u0441\u043E\u0437\u0434\u0430\u0442\u044C \u043F\u043E\u0440\u0442\u0430\u043B.");
	}

	public final int totalValue()
	{
		return 5;
	}

 	private static boolean isPassable(Filter filter) {
		// A missing layer passes, as does a DoorController that is not active; any other layer
		// blocks.
		if (filter != null)
		{
			if (filter instanceof DoorController)
			{
				DoorController doorController = (DoorController)filter;
				if (!doorController.isActive())
				{
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A tile qualifies only with no occupant, no listeners and no controller, so a tile that
	 * already holds a portal is never chosen again.
	 */
	private static boolean isEmptyTile(Tile tile) {
		if (tile.getOccupant() != null) {
			return false;
		}
		if (!tile.getListeners().isEmpty()) {
			return false;
		}
		if (tile.hasController()) {
			return false;
		}
		return true;
	}

	public final boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (getClass() != object.getClass()) {
			return false;
		}
		return true;
	}

	/**
	 * Reads nothing, since save writes only the short value.
	 */
	public final void load(DataInputStream dataInputStream) {
	}

	public final void save(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeShort(9);
	}

	public final String getName()
	{
		return "\u041F\u043E\u0440\u0442\u0430\u043B \u0441\u043E\u0437\u0434\u0430\u043D!(\u043F\u043E\u0435\u0445\u0430\u043B\u0438)";
	}
}
