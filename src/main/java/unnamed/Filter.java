package unnamed;

/**
 * A predicate over arbitrary objects, paired with a target node.
 */
public interface Filter
{
	public GridNode getTarget();

	/*
	 * True if the given object passes this filter.
	 */
	public boolean accepts( Object other);
}
