package app.shape;

import java.util.BitSet;

/**
 * Receives the shadow operations of an outline: four corner pieces and four straight segments.
 * A set flag marks a piece whose shadow cannot be drawn from its operations.
 */
public final class ShadowShapeDrawable {
    public final BitSet shadowOpFlags = new BitSet(8);
    public final ShadowOperation[] edgeShadowOperations = new ShadowOperation[4];
    public final ShadowOperation[] cornerShadowOperations = new ShadowOperation[4];
}
