/*
 * Builds a closed Android Path outline for a shape inside a rectangle, with one piece per corner
 * and a straight connecting segment after each. For each index from 0 to 3, a CornerTreatment
 * fills a ShapeEdge in local coordinates, and a matrix places that piece by translating it to a
 * rectangle corner and rotating it by a multiple of 90 degrees. A second pass appends each mapped
 * piece and then a straight segment running to the start of the next piece. Segments that overlap
 * a neighbouring piece go into a separate path that is united with the result at the end. When a
 * PathListener is passed, the shadow operations and matrices of every piece and segment are copied
 * into its drawable. The paths, buffers and temporary edge are reused on every call, so calls on
 * one instance must not overlap.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.PathListener;

import java.util.ArrayList;

public final class ShapePathBuilder {
    /**
     * Tolerance subtracted from the gap between adjacent pieces, so a segment is slightly shorter
     * than the gap it spans.
     */
    private static final float E = 0.001f;
    /**
     * Entry i holds the corner outline produced for index i: 0 top-right, 1 bottom-right, 2
     * bottom-left, 3 top-left.
     */
    public final ShapeEdge[] edges = new ShapeEdge[4];
    /**
     * Maps local coordinates of edges[i] to bounds coordinates: rotation first, then translation
     * to the rectangle corner.
     */
    public final Matrix[] edgeMatrices = new Matrix[4];
    /**
     * Each matrix starts at the mapped end of edges[i] and is rotated like edgeMatrices[i], so
     * local +x runs along the side toward the next corner.
     */
    public final Matrix[] cornerMatrices = new Matrix[4];
    public final PointF tempPoint = new PointF();

    /**
     * Collects connecting segments that overlap a corner piece; it is united into the output after
     * the outline is closed.
     */
    public final Path edgePath = new Path();
    /**
     * Rectangle of the current bounds, used as the operand when subtracting the bounds from a
     * segment path.
     */
    public final Path rectPath = new Path();
    public final ShapeEdge tempEdge = new ShapeEdge();
    public final float[] pointBuffer = new float[2];
    public final float[] endPointBuffer = new float[2];
    public final Path cornerPath = new Path();
    public final Path boundsPath = new Path();

    /**
     * The constructor always sets this to true, so the overlap check always runs.
     */
    public final boolean clipEnabled;

    /**
     * Creates a new ShapePathBuilder with clipping enabled.
     */
    public ShapePathBuilder() {
        this.clipEnabled = true;
        for (int i = 0; i < 4; i++) {
            edges[i] = new ShapeEdge();
            edgeMatrices[i] = new Matrix();
            cornerMatrices[i] = new Matrix();
        }
    }

    /**
     * Fills {@code path} with a closed outline of the shape described by
     * {@code shapeAppearance}, placed within the given {@link RectF}.
     *
     * <p>If {@code pathListener} is given, the drawable it holds receives the
     * shadow operations of every corner and edge.
     */
    public final void appendCornerPath(
            ShapeAppearance shapeAppearance,
            float interpolation,
            RectF bounds,
            PathListener pathListener,
            Path path) {
        // rewind clears the paths but keeps their allocated storage for reuse.
        path.rewind();
        edgePath.rewind();
        rectPath.rewind();
        rectPath.addRect(bounds, Path.Direction.CW);

        // Both matrices for every index must exist before the second loop, because appending
        // segment i reads edges and matrices of index i + 1.
        for (int i = 0; i < 4; i++) {
            setEdgeCorner(i, shapeAppearance, interpolation, bounds);
            setCornerPath(i);
        }
        for (int i = 0; i < 4; i++) {
            appendEdgePath(i, pathListener, path);
            appendCornerPath(i, bounds, pathListener, path);
        }
        // Closes the main outline, joining the end of the last segment to the start of edge 0.
        path.close();
        edgePath.close();
        // Nonempty only when at least one segment was diverted because it overlapped a corner
        // piece.
        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    private void setEdgeCorner(
            int index, ShapeAppearance shapeAppearance, float interpolation, RectF bounds) {
        CornerSize cornerSize =
                (index == 1)
                        ? shapeAppearance.bottomRightCornerSize
                        : (index == 2)
                        ? shapeAppearance.bottomLeftCornerSize
                        : (index == 3) ? shapeAppearance.topLeftCornerSize : shapeAppearance.topRightCornerSize;

        CornerTreatment cornerTreatment =
                (index == 1)
                        ? shapeAppearance.bottomRightCorner
                        : (index == 2)
                        ? shapeAppearance.bottomLeftCorner
                        : (index == 3) ? shapeAppearance.topLeftCorner : shapeAppearance.topRightCorner;

        ShapeEdge edge = edges[index];
        cornerTreatment.getCornerPath(edge, interpolation, cornerSize.getSize(bounds));

        // Index 0 gives 90, 1 gives 180, 2 gives 270 and 3 gives 0, so each piece is turned to
        // face its own corner.
        float edgeAngle = (index + 1) % 4 * 90;
        Matrix edgeMatrix = edgeMatrices[index];
        edgeMatrix.reset();
        setEdgeOrigin(index, bounds, tempPoint);
        edgeMatrix.setTranslate(tempPoint.x, tempPoint.y);
        // preRotate applies the rotation before the translation, so the local origin lands exactly
        // on the rectangle corner.
        edgeMatrix.preRotate(edgeAngle);
    }

    private void setEdgeOrigin(int index, RectF bounds, PointF output) {
        switch (index) {
            case 1:
                output.set(bounds.right, bounds.bottom);
                break;
            case 2:
                output.set(bounds.left, bounds.bottom);
                break;
            case 3:
                output.set(bounds.left, bounds.top);
                break;
            default:
                output.set(bounds.right, bounds.top);
                break;
        }
    }

    // The corner matrix starts at the mapped end point of the edge with the same index.
    private void setCornerPath(int index) {
        pointBuffer[0] = edges[index].endX;
        pointBuffer[1] = edges[index].endY;

        float edgeAngle = (index + 1) % 4 * 90;
        // Turns the local end point of the piece into bounds coordinates, the origin of the
        // following segment.
        edgeMatrices[index].mapPoints(pointBuffer);
        cornerMatrices[index].reset();
        cornerMatrices[index].setTranslate(pointBuffer[0], pointBuffer[1]);
        cornerMatrices[index].preRotate(edgeAngle);
    }

    private void appendEdgePath(
            int index,
            PathListener pathListener,
            Path path) {
        ShapeEdge edge = edges[index];
        pointBuffer[0] = edge.startX;
        pointBuffer[1] = edge.startY;
        edgeMatrices[index].mapPoints(pointBuffer);
        // Index 0 starts the subpath; every later piece is joined to the end of the previous
        // segment with a straight line.
        if (index == 0) {
            path.moveTo(pointBuffer[0], pointBuffer[1]);
        } else {
            path.lineTo(pointBuffer[0], pointBuffer[1]);
        }
        edges[index].applyToPath(edgeMatrices[index], path);
        if (pathListener != null) {
            Matrix matrix = edgeMatrices[index];
            // Edge pieces use flag bits 0 to 3 and straight segments use 4 to 7.
            ShadowShapeDrawable drawable = pathListener.drawable;
            // Clears bit index of the drawable's flags before its operation slot is replaced.
            drawable.shadowOpFlags.set(index, false);
            edge.addAngleOperation(edge.currentAngle);
            // The operation list and matrix are copied, so reusing the edge and matrix on the next
            // call does not change the stored shadow.
            drawable.edgeShadowOperations[index] =
                    new ShadowOperation(new ArrayList<>(edge.operations), new Matrix(matrix));
        }
    }

    private void appendCornerPath(
            int index,
            RectF bounds,
            PathListener pathListener,
            Path path) {
        int nextIndex = (index + 1) % 4;
        pointBuffer[0] = edges[index].endX;
        pointBuffer[1] = edges[index].endY;
        edgeMatrices[index].mapPoints(pointBuffer);
        endPointBuffer[0] = edges[nextIndex].startX;
        endPointBuffer[1] = edges[nextIndex].startY;
        edgeMatrices[nextIndex].mapPoints(endPointBuffer);

        // Gap between the end of this piece and the start of the next one, both in bounds
        // coordinates.
        float adjacentEdgesDistance =
                (float)
                        Math.hypot(
                                pointBuffer[0] - endPointBuffer[0], pointBuffer[1] - endPointBuffer[1]);
        // For example, if edge 0 ends at (100, 0) and edge 1 starts at (100, 50), the gap is 50
        // and the segment length is 49.999. Pieces that touch or overlap give 0.
        float cornerRadius = Math.max(adjacentEdgesDistance - E, 0f);

        pointBuffer[0] = edges[index].endX;
        pointBuffer[1] = edges[index].endY;
        edgeMatrices[index].mapPoints(pointBuffer);

        float distanceFromCenterToCorner;
        if (index == 1 || index == 3) {
            distanceFromCenterToCorner = Math.abs(bounds.centerX() - pointBuffer[0]);
        } else {
            distanceFromCenterToCorner = Math.abs(bounds.centerY() - pointBuffer[1]);
        }
        tempEdge.reset(0, 270, 0f);
        // A straight line along local +x. With the rotation of the corner matrix, for index 0 (90
        // degrees) it runs down the right side from the end of the top-right piece.
        tempEdge.lineTo(cornerRadius, 0f);
        cornerPath.reset();
        tempEdge.applyToPath(cornerMatrices[index], cornerPath);
        // The segment is tested against the pieces on both sides. If it overlaps either one, it is
        // drawn as a separate subpath in edgePath instead of continuing the main outline.
        if (clipEnabled
                && (edgeOverlapsClip(cornerPath, index) || edgeOverlapsClip(cornerPath, nextIndex))) {
            cornerPath.op(cornerPath, rectPath, Path.Op.DIFFERENCE);
            pointBuffer[0] = tempEdge.startX;
            pointBuffer[1] = tempEdge.startY;
            cornerMatrices[index].mapPoints(pointBuffer);
            // moveTo starts a new subpath, so the diverted segment is not joined to earlier
            // diverted ones.
            edgePath.moveTo(pointBuffer[0], pointBuffer[1]);
            tempEdge.applyToPath(cornerMatrices[index], edgePath);
        } else {
            // No overlap: the segment extends the main outline directly.
            tempEdge.applyToPath(cornerMatrices[index], path);
        }
        if (pathListener != null) {
            Matrix matrix = cornerMatrices[index];
            ShadowShapeDrawable drawable = pathListener.drawable;
            // Segments use bits 4 to 7, so segment i clears bit i + 4.
            drawable.shadowOpFlags.set(index + 4, false);
            tempEdge.addAngleOperation(tempEdge.currentAngle);
            drawable.cornerShadowOperations[index] =
                    new ShadowOperation(new ArrayList<>(tempEdge.operations), new Matrix(matrix));
        }
    }

    /**
     * The parameter hides the field of the same name. The passed path is replaced in place by its
     * intersection with mapped piece edgeIndex, so a second call receives the already-intersected
     * path. Returns true when the intersection bounds have positive width and height.
     */
    public final boolean edgeOverlapsClip(Path edgePath, int edgeIndex) {
        boundsPath.reset();
        edges[edgeIndex].applyToPath(edgeMatrices[edgeIndex], boundsPath);
        RectF bounds = new RectF();
        edgePath.computeBounds(bounds, true);
        boundsPath.computeBounds(bounds, true);
        edgePath.op(boundsPath, Path.Op.INTERSECT);
        edgePath.computeBounds(bounds, true);
        boolean edgeOverlapsClip = !bounds.isEmpty() || (bounds.width() > 1 && bounds.height() > 1);
        return edgeOverlapsClip;
    }
}
