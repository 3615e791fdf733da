package app.shape;

import android.graphics.Matrix;

import java.util.List;

/**
 * The operations of one outline piece and the matrix that places them, kept for drawing its shadow.
 */
public final class ShadowOperation {
    public final List<ShapeEdge.Operation> operations;
    public final Matrix matrix;

    public ShadowOperation(List<ShapeEdge.Operation> operations, Matrix matrix) {
        this.operations = operations;
        this.matrix = matrix;
    }
}
