package app.shape;

import com.google.android.material.shape.CornerTreatment;

/**
 * How each of the four corners of a shape is drawn, and at which size.
 */
public final class ShapeAppearance {
    public final CornerTreatment topRightCorner;
    public final CornerTreatment bottomRightCorner;
    public final CornerTreatment bottomLeftCorner;
    public final CornerTreatment topLeftCorner;
    public final CornerSize topRightCornerSize;
    public final CornerSize bottomRightCornerSize;
    public final CornerSize bottomLeftCornerSize;
    public final CornerSize topLeftCornerSize;

    public ShapeAppearance(
            CornerTreatment topRightCorner,
            CornerTreatment bottomRightCorner,
            CornerTreatment bottomLeftCorner,
            CornerTreatment topLeftCorner,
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
