/*
 * Callback given a tile and a unit; implementers define the reaction.
 */
package unnamed;

public interface EventHandler
{
	void handle(final Tile p0, final Unit p1);
}
