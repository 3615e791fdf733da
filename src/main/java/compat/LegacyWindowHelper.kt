package compat

import android.view.View
import android.view.Window

/**
 * Below API 30: the layout flags let the content reach under the system bars.
 */
@Suppress("DEPRECATION")
object LegacyWindowHelper {
    private const val EDGE_TO_EDGE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        val decorView = window.decorView
        decorView.systemUiVisibility = if (fits) {
            decorView.systemUiVisibility and EDGE_TO_EDGE_FLAGS.inv()
        } else {
            decorView.systemUiVisibility or EDGE_TO_EDGE_FLAGS
        }
    }
}
