package app.shape;

import android.graphics.RectF;

/**
 * A corner size that stays the same whatever the bounds.
 */
public final class CornerSize {
    public final float size;

    public CornerSize(float size) {
        this.size = size;
    }

    public float getSize(RectF bounds) {
        return size;
    }
}
