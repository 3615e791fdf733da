package shared

import android.view.View

/**
 * The views of the main layout that the app works with.
 */
class MainBinding(
    @JvmField val button: View,
    @JvmField val offlineLayout: View,
    @JvmField val progressBar: View,
    @JvmField val webView: View,
    @JvmField val root: View,
)
