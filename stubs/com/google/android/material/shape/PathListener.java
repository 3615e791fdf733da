// Stand-in for Material's shape path listener: drawable receives the shadow operations.
package com.google.android.material.shape;

import app.shape.ShadowShapeDrawable;

public final class PathListener {
    public final ShadowShapeDrawable drawable;

    public PathListener(ShadowShapeDrawable drawable) {
        this.drawable = drawable;
    }
}
