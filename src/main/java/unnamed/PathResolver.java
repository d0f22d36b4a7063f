/*
 * Picks a movement result for one unit from a TargetAction, remembering the last result to choose
 * the next attempt.
 */
package unnamed;

public final class PathResolver {
    private Unit creature;
    private TargetAction strategy;
    private ResultCode cachedResult;

    public PathResolver(Unit actor) {
        creature = actor;
    }

    /**
     * Returns null without a strategy. After a BLOCKED result it goes straight to tryFallback.
     * Otherwise, including the first call, it tries tryPrimary and falls back when that gives code
     * 0. The result is cached for the next call.
     */
    public final ResultCode resolve(float velocity) {
        if (strategy == null) {
            return null;
        }

        if (cachedResult == null) {
            cachedResult = strategy.tryPrimary(creature, velocity);
            if (cachedResult.getCode() == 0) {
                cachedResult = strategy.tryFallback(creature, velocity);
            }
        } else if (cachedResult.getCode() == ResultCode.BLOCKED) {
            cachedResult = strategy.tryFallback(creature, velocity);
        } else {
            cachedResult = strategy.tryPrimary(creature, velocity);

            if (cachedResult.getCode() == 0) {
                cachedResult = strategy.tryFallback(creature, velocity);
            }
        }

        return cachedResult;
    }

    public final TargetAction getStrategy() { return strategy; }

    /**
     * Clearing the cache makes the next resolve start with tryPrimary.
     */
    public final void setStrategy(TargetAction strat) {
        strategy = strat;
        cachedResult = null;
    }
}
