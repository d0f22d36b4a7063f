/*
 * Plain holder of three public ints with no methods or invariants.
 */
package unnamed;

final class Triple
{
	public int first;
	public int second;
	public int third;
}
