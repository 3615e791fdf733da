// Stand-in for androidx ConstraintLayout (served only as an AAR): a FrameLayout, so layouts place
// children with gravity and margins instead of constraints.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
