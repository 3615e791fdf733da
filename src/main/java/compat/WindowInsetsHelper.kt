package compat

import android.view.Window

/**
 * API 30 and above.
 */
object WindowInsetsHelper {
    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        window.setDecorFitsSystemWindows(fits)
    }
}
