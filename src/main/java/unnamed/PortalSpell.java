package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Spell that places a portal on a free tile next to the caster.
 */
public final class PortalSpell implements Consumable
{
	// methods
	public final boolean castPortal(Actor caster)
	{
		// open the portal into the town?
		Vector tileList = new Vector();

		// find free tiles
		Tile center = caster.getTile();
		GameMap map = caster.getMap();
		
		// The caster's position is truncated to tile coordinates. Only the four orthogonal
		// neighbours are candidates, and each needs a free wall on that side and a free tile.
		int x  = (int) caster.getX();
		int y  = (int) caster.getY();

		// check north
		if (isFreeCell(center.getNorthWall()) && isFreeTile(map.getTile(x, y-1)))
			tileList.addElement(map.getTile(x, y-1));
		
		// check south
		if (isFreeCell(center.getSouthWall()) && isFreeTile(map.getTile(x, y+1)))
			tileList.addElement(map.getTile(x, y+1));

		// check west
		if (isFreeCell(center.getWestWall()) && isFreeTile(map.getTile(x-1, y)))
			tileList.addElement(map.getTile(x-1, y));

		// check east
		if (isFreeCell(center.getEastWall()) && isFreeTile(map.getTile(x+1, y)))
			tileList.addElement(map.getTile(x+1, y));
		
		// check for any freeTile
		if (tileList.isEmpty())
			return false;

		// randomly pick a place
		int index = Dice.randomBetween(0, tileList.size()-1);
		Tile portalTile = (Tile) tileList.elementAt(index);

		// animate-style solution
		Icon portal = new Icon("/portalA.png", 26, 26);
		portal.setSmooth(true);
		portal.setAlpha(150);

		// The tile's sprite is replaced by its overlay, which now holds the portal icon as a
		// child.
		Sprite sprite = (Sprite) portalTile.getSprite();
		Sprite overlay = sprite.getOverlay();
		overlay.addChild(new Sprite(portal));

		// set it back
		portalTile.setSprite(overlay);
		portalTile.setTrigger(new PortalTrigger(1, 1, 2));
		
		return true;
	}
	
	public final void describe(MessageBox msgBox)
	{
		msgBox.addLine("Opens portal to town. Opened portal allows for one travel to town and back.");
		msgBox.addLine(null);
		msgBox.addLine("Note : There must be at least one not occupied cell near the caster to create the portal.");
	}
	
	public final int getCost()
	{
		return 5;
	}
	
	/**
	 * A missing wall counts as free. Any non-Obstacle wall blocks, and an Obstacle allows the
	 * portal only when isOpen() is false.
	 */
	private static boolean isFreeCell(Cell c)
	{
		boolean result = true;
		
		// can't create portal on rockwall and impassible walls
		if (c != null)
		{
			if (c instanceof Obstacle)
			{
				Obstacle o = (Obstacle) c;
				
				if (o.isOpen())
					result = false;
				else
					result = true;
			}
			else
			{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * tile must not be null. It must have no occupant, no items, and must not be impassable.
	 */
	private static boolean isFreeTile(Tile tile)
	{
		// no occupant is present
		if (tile.getOccupant() != null)
			return false;
		
		// empty tile
		if (tile.getItems().isEmpty() == false)
			return false;
		
		// test for impassable sprite
		if (tile.isImpassable())
			return false;
		
		// we got here, allow it
		return true;
	}
	
	/**
	 * Instances hold no state, so any two PortalSpells are equal.
	 */
	public final boolean equals(Object compareWith)
	{
		// trivial
		if (compareWith == null)
			return false;

		if (this.getClass() != compareWith.getClass())
			return false;
		
		return true;
	}
	
	public final void load(DataInputStream in)
	{
		// load nothing
	}
	
	/**
	 * Only a short of 9 is written and load reads nothing, so that short must be read before load
	 * is called.
	 */
	public final void save(DataOutputStream out) throws IOException
	{
		out.writeShort(9);
	}

	public final String getName()
	{
		return "Portal created!";
	}
}
