package unnamed;

/** фильтр, пользуемый для достижения данного узла сетки */
public final class TargetFilter implements Filter
{

    public TargetFilter(GridNode target)
    {
    	super();
    	this.target = target;
    }//TargetFilter
    
    private GridNode target;
    
    /**
     * Rejects every object. The target is only exposed through getTarget.
     */
    public final boolean accepts(Object search) 
    {
    	return false;
    }//accepts

	public final GridNode getTarget() {return target;}

	
}
