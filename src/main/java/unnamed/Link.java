package unnamed;

/////////////////////////////////* A link between two coordinate pairs */////

public final class Link
{
	// a link joins two coordinate pairs
	private Door tile;
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public final Door getTile()
	{
		return tile;
	}
	public final void setTile( Door tile)
	{
		this.tile = tile;
	}

	public final int getX1()
	{
		return x1;
	}
	public final void setX1( int x1)
	{
		this.x1 = x1;
	}

	public final void setX2( int x2)
	{
		this.x2 = x2;
	}

	public final int getY1()
	{
		return y1;
	}
	public final void setY1( int y1)
	{
		this.y1 = y1;
	}

	public final void setY2( int y2)
	{
		this.y2 = y2;
	}

	// equality ignores the direction of the link
	public final boolean equals( Object o)
	{
		if (o == null)
		{
			return false;
		}
		// The class is final, so this test behaves like instanceof apart from the null case above.
		if (this.getClass() != o.getClass())
		{
			return false;
		}

		// collect the x,y pair of the comparison link
		Link oLink = (Link)o;
		int ox1 = oLink.x1;
		int oy1 = oLink.y1;
		int ox2 = oLink.x2;
		int oy2 = oLink.y2;

		// links must be identical or inverse to be considered equal
		if (x1 == ox1 && y1 == oy1 && x2 == ox2 && y2 == oy2)
		{
			return true;
		}
		if (x1 == ox2 && y1 == oy2 && x2 == ox1 && y2 == oy1)
		{
			return true;
		}

		return false;
	}

	// hash built from both coordinate pairs
	public final int hashCode()
	{
		int hash;

		hash = 3;
		hash += 53*x1+y1;
		hash += 53*x2+y2;
		return hash;
	}
}
