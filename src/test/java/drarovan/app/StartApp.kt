package drarovan.app

import android.view.View
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (see README), not a test: launches the app with -Dlink=<https link> or
 * -Dpath=<path extra>, lets the splash run out and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = AppLauncher.launch(System.getProperty("link")?.ifEmpty { null }, System.getProperty("path")).get()
        val binding = activity.binding
        fun shown(view: View) = if (view.visibility == View.VISIBLE) "visible" else "hidden"
        println("In front:       " + activity.javaClass.simpleName)
        println("Loaded URL:     " + shadowOf(binding.webView as WebView).lastLoadedUrl)
        println("WebView:        " + shown(binding.webView))
        println("Offline layout: " + shown(binding.offlineLayout))
        println("Progress bar:   " + shown(binding.progressBar))
    }
}
