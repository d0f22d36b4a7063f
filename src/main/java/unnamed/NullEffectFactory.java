/*
 * Does nothing for either the action or the preview, returning a new default ResultCode.
 */
package unnamed;

public final class NullEffectFactory implements TargetAction {

    public final ResultCode createAction(Unit user, float pixelsPerMM) {
        return new ResultCode();
    }

    public final ResultCode createPreview(Unit user, float pixelsPerMM) {
        return new ResultCode();
    }
}
