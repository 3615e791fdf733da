package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of an outline, drawn in its own frame: it records each point it reaches and the
 * heading there, and replays the points into a Path through a Matrix.
 */
public final class ShapeEdge {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    // Heading in degrees, 0 along +x and 90 along +y.
    public float currentAngle;
    public final List<Operation> operations = new ArrayList<>();

    /**
     * Starts over at (startX, startY) with the given heading and no operations.
     */
    public void reset(float startX, float startAngle, float startY) {
        this.startX = endX = startX;
        this.startY = endY = startY;
        currentAngle = startAngle;
        operations.clear();
    }

    public void lineTo(float x, float y) {
        currentAngle = (float) Math.toDegrees(Math.atan2(y - endY, x - endX));
        operations.add(new Operation(x, y, currentAngle));
        endX = x;
        endY = y;
    }

    /**
     * Records a turn to the given heading at the end point; it adds no length to the piece.
     */
    public void addAngleOperation(float angle) {
        currentAngle = angle;
        operations.add(new Operation(endX, endY, angle));
    }

    /**
     * Draws lines from the path's current point through every recorded point, mapped by matrix.
     */
    public void applyToPath(Matrix matrix, Path path) {
        float[] point = new float[2];
        for (Operation operation : operations) {
            point[0] = operation.x;
            point[1] = operation.y;
            matrix.mapPoints(point);
            path.lineTo(point[0], point[1]);
        }
    }

    public static final class Operation {
        public final float x;
        public final float y;
        public final float angle;

        public Operation(float x, float y, float angle) {
            this.x = x;
            this.y = y;
            this.angle = angle;
        }
    }
}
