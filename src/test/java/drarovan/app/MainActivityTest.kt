package drarovan.app

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.Insets
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.CookieManager
import android.webkit.RoboCookieManager
import android.webkit.WebView
import android.widget.ProgressBar
import app.util.BackPressCallback
import com.google.android.material.snackbar.SnackbarContentLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowCookieManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import state.BackState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun start(intent: Intent = Intent()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    private fun webView(activity: MainActivity) = activity.binding.webView as WebView
    private fun visible(view: View) = view.visibility == View.VISIBLE

    // The texts of the bars shown on the main layout, and the tint of the last one.
    private fun bars(activity: MainActivity): List<Pair<String, Int?>> {
        val root = activity.binding.root as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }
            .filter { it is ViewGroup && it.getChildAt(0) is SnackbarContentLayout }
            .map { ((it as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.text.toString() to it.backgroundTintList?.defaultColor }
    }

    @Test
    fun splashFillsItsBarThenStartsMainActivityWithLinkAndPath() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/catalog?page=2")).putExtra("putExtraUrlPath", "/cart")
        // Paused, the Choreographer draws a frame each time the clock moves instead of running the
        // whole animation in one idle.
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        repeat(140) { idle(10) }
        assertNull(shadowOf(splash).nextStartedActivity)
        repeat(10) { idle(10) }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(intent.data, next.data)
        assertEquals("/cart", next.getStringExtra("putExtraUrlPath"))
        idle(20)
        assertEquals(1000, splash.binding.progressBar.max)
        assertEquals(1000, splash.binding.progressBar.progress)
    }

    @Test
    fun shopUrlTakesTheLinkOrThePathOrNothing() {
        assertEquals("https://shop.example/catalog?page=2", shadowOf(webView(AppLauncher.launch("https://shop.example/catalog?page=2").get())).lastLoadedUrl)
        assertEquals("https://shop.example/cart", shadowOf(webView(AppLauncher.launch(null, "/cart").get())).lastLoadedUrl)
        assertEquals("https://shop.example", shadowOf(webView(AppLauncher.launch(null).get())).lastLoadedUrl)
        assertEquals("https://shop.example", shadowOf(webView(start())).lastLoadedUrl)
    }

    @Test
    fun contentGoesEdgeToEdgeAndKeepsClearOfTheSystemBars() {
        val root = start().findViewById<View>(R.id.layout_bar)
        root.dispatchApplyWindowInsets(WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build())
        assertEquals(listOf(0, 24, 0, 48), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
    }

    @Test
    fun progressBarHidesWhenThePageIsDoneOrAfterTenSeconds() {
        val activity = start()
        val progressBar = activity.binding.progressBar as ProgressBar
        val chromeClient = shadowOf(webView(activity)).webChromeClient
        chromeClient.onProgressChanged(webView(activity), 50)
        assertTrue(visible(progressBar))
        chromeClient.onProgressChanged(webView(activity), 100)
        assertFalse(visible(progressBar))

        val waiting = start().binding.progressBar
        idle(9_900)
        assertTrue(visible(waiting))
        idle(100)
        assertFalse(visible(waiting))
    }

    @Test
    fun notificationPermissionIsAskedAndTheAnswerReachesTheCallback() {
        val activity = start()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertNull(ShadowToast.getLatestToast())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertTrue(ShadowLog.getLogsForTag("MyLog").any { it.msg == "Разрешение на уведомления: true" })

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        assertNotNull(shadowOf(start()).lastRequestedPermission)
        assertEquals("Для работы приложения нужно разрешение на получение уведомлений", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertNull(shadowOf(start()).lastRequestedPermission)
    }

    @Test
    fun offlineStartShowsOfflineScreenAndRedBarUntilTheNetworkReturns() {
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = start()
        assertTrue(visible(activity.binding.offlineLayout))
        assertFalse(visible(activity.binding.webView))
        idle(10_000)
        assertEquals(listOf("НЕТ ИНТЕРНЕТ СОЕДИНЕНИЯ" to Color.RED), bars(activity))

        shadowOf(connectivity).setActiveNetworkInfo(network)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertEquals(listOf("СОЕДИНЕНИЕ ВОССТАНОВЛЕНО" to Color.parseColor("#00aa00")), bars(activity))
        idle(2750)
        assertEquals(emptyList<Pair<String, Int?>>(), bars(activity))
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertEquals(emptyList<Pair<String, Int?>>(), bars(activity))

        // A destroyed screen takes its network callback with it.
        val callbacks = shadowOf(connectivity).networkCallbacks.size
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        assertEquals(callbacks, shadowOf(connectivity).networkCallbacks.size)
    }

    @Test
    fun retryReloadsOnlyWhenOnline() {
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = start()
        shadowOf(webView(activity)).pushEntryToHistory("https://shop.example/cart")
        activity.binding.button.performClick()
        idle(3000)
        assertEquals("https://shop.example", shadowOf(webView(activity)).lastLoadedUrl)
        assertTrue(visible(activity.binding.offlineLayout))

        shadowOf(connectivity).setActiveNetworkInfo(network)
        activity.binding.button.performClick()
        assertEquals("https://shop.example/cart", shadowOf(webView(activity)).lastLoadedUrl)
        idle(2900)
        assertTrue(visible(activity.binding.offlineLayout))
        idle(100)
        assertFalse(visible(activity.binding.offlineLayout))
        assertTrue(visible(activity.binding.webView))
    }

    @Test
    fun backGoesThroughHistoryThenAsksForASecondPressWithinTwoSeconds() {
        val activity = start()
        shadowOf(webView(activity)).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView(activity)).goBackInvocations)

        shadowOf(webView(activity)).setCanGoBack(false)
        activity.onBackPressed()
        assertEquals("Нажмите еще раз для выхода", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        val late = start()
        BackPressCallback(late, BackState().apply { lastPressTime = System.currentTimeMillis() - 2001 }).handleOnBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(late.isFinishing)
    }

    @Test
    fun cookiesAreFlushedOnPause() {
        var flushes = 0
        ReflectionHelpers.setStaticField(ShadowCookieManager::class.java, "cookieManager", object : RoboCookieManager() {
            override fun flush() { flushes++ }
        })
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        CookieManager.getInstance().setCookie("https://shop.example", "session=1")
        controller.pause()
        assertEquals(1, flushes)
        assertEquals("session=1", CookieManager.getInstance().getCookie("https://shop.example"))
    }
}
