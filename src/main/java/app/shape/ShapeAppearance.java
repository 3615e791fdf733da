package app.shape;

import com.google.android.gms.internal.measurement.b1_2;

/**
 * How each of the four corners of a shape is drawn, and at which size.
 */
public final class ShapeAppearance {
    public final b1_2 topRightCorner;
    public final b1_2 bottomRightCorner;
    public final b1_2 bottomLeftCorner;
    public final b1_2 topLeftCorner;
    public final CornerSize topRightCornerSize;
    public final CornerSize bottomRightCornerSize;
    public final CornerSize bottomLeftCornerSize;
    public final CornerSize topLeftCornerSize;

    public ShapeAppearance(
            b1_2 topRightCorner,
            b1_2 bottomRightCorner,
            b1_2 bottomLeftCorner,
            b1_2 topLeftCorner,
            CornerSize topRightCornerSize,
            CornerSize bottomRightCornerSize,
            CornerSize bottomLeftCornerSize,
            CornerSize topLeftCornerSize) {
        this.topRightCorner = topRightCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.topLeftCorner = topLeftCorner;
        this.topRightCornerSize = topRightCornerSize;
        this.bottomRightCornerSize = bottomRightCornerSize;
        this.bottomLeftCornerSize = bottomLeftCornerSize;
        this.topLeftCornerSize = topLeftCornerSize;
    }
}
