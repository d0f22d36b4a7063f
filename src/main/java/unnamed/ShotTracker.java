package unnamed;

/**
 * Action that moves the unit in a randomly chosen direction
 */
public final class ShotTracker implements TargetAction {
	
	private Level map;
	private PointAction currentPath=null;
	
	/**
	 * @param map level
	 */
	public ShotTracker(Level map) {
		this.map=map;
	}
	
	/* (non-Javadoc)
	 * @see TargetAction#step(Unit, float)
	 */
	public final ResultCode step(Unit u, float dt) {
		// start must have set currentPath before step is called. Code 0 marks the path as finished
		// and drops it.
		ResultCode success = currentPath.step(u, dt);
		
		// Check if the path has finished
		if(success.getCode()==0) {
			currentPath = null;
		}
		
		return success;
	}

	/* (non-Javadoc)
	 * @see TargetAction#start(Unit, float)
	 */
	public final ResultCode start(Unit u, float tile) {
		ResultCode success = new ResultCode();
		// Generates a random direction
		int dir = MathUtil.random.next(4);
		
		// Generates the path to the target
		MoveHelper mh = new MoveHelper(map);
		currentPath = mh.findMoveTarget(u, dir);
		
		// Checks the path for valid tiles
		if(currentPath==null){
			success.setCode(ResultCode.CONTINUE);
		}else if(!mh.isBlocked(u, dir)){
			success.setCode(ResultCode.CONTINUE);
			currentPath = null;
		}else{
			int [] c = new int [2];
			c[0]=(int) currentPath.getX();
			c[1]=(int) currentPath.getY();
			// Registers the target position
			IndexedValue sh = new IndexedValue(GameConfig.difficulty, c);
			ActorRegistry.getInstance().add(sh);
		}
		
		return success;
	}
}
