/*
 * Plain record of one stacked level: the Level together with the x and y it was built for.
 */
package unnamed;

final class MapEntry {
    public Level map;

    public int x;

    public int y;
}
