// Stand-in for Material's corner treatment: getCornerPath draws a cut corner of the given size into
// the edge, from (0, size) to (size, 0) in the corner's own frame.
package com.google.android.material.shape;

import app.shape.ShapeEdge;

public class CornerTreatment {
    public void getCornerPath(ShapeEdge edge, float interpolation, float size) {
        float cut = size * interpolation;
        edge.reset(0, 180, cut);
        edge.lineTo(cut, 0);
    }
}
