package compat

import android.view.View
import java.util.WeakHashMap

object ViewInsetsHelper {
    /** The insets listener set on each view through ViewTagStore. */
    val viewMap = WeakHashMap<View, View.OnApplyWindowInsetsListener>()
}
