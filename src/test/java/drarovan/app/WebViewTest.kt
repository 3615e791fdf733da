/*
 * Robolectric tests that drive MainActivity's WebView through the WebViewClient, WebChromeClient
 * and DownloadListener the activity registered. They check which links go to other apps, when the
 * offline layout appears, how file-chooser results reach the page, and how downloads reach
 * DownloadManager. The tests call the callbacks directly instead of loading real pages. They read
 * the results back from shadow state: started activities, the WebView's last loaded URL, view
 * visibility and queued download requests. JUnit makes a new instance for each test, so the field
 * initialisers build a fresh activity every time.
 */
package drarovan.app

import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * setup() takes the activity through create, start and resume. The queue of activities started
     * during that is then cleared, so nextStartedActivity returns only what the client starts in
     * the test.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(it).clearNextStartedActivities() }
    /**
     * The cast selects the shadowOf overload that returns Robolectric's ShadowWebView, which
     * exposes the registered clients and lastLoadedUrl.
     */
    private val webView = activity.binding.webView as WebView
    private val client = shadowOf(webView).webViewClient
    /**
     * This is a getter, so each read reflects the visibility at that moment, not at construction.
     */
    private val offline get() = activity.binding.offlineLayout.visibility == View.VISIBLE

    /**
     * A null active network makes ConnectivityManager report no connection. Until this is called,
     * Robolectric reports a connected default network.
     */
    private fun goOffline() = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun dialerAndOutsideLinksLeaveTheWebView() {
        // A true result means the WebView does not load the URL itself; the client instead starts
        // an ACTION_DIAL intent with the same Uri.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+79001234567"))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:+79001234567"), dial.action to dial.data)
        for (url in listOf("mailto:shop@example.org", "https://t.me/shop", "https://vk.com/shop", "https://ok.ru/shop", "https://wa.me/79001234567")) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url))
            val view = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to Uri.parse(url), view.action to view.data)
        }
        // With no app to open them, the links keep the current page.
        shadowOf(activity.application).checkActivities(true)
        for (url in listOf("tel:+79001234567", "mailto:shop@example.org", "https://t.me/shop", "https://vk.com/shop", "https://ok.ru/shop", "https://wa.me/79001234567")) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url))
        }
        // This is the URL loaded during setup; it is unchanged, so none of the rejected links fell
        // back to loading in the WebView.
        assertEquals("https://shop.example", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun appSchemesAreSwallowedAndOtherLinksLoadInTheWebView() {
        // These app schemes are claimed (true) but start no activity and load nothing.
        for (url in listOf("tg://resolve?domain=shop", "whatsapp://send?phone=1", "vkontakte://profile/1", "viber://chat?number=1")) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url))
        }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("https://shop.example", shadowOf(webView).lastLoadedUrl)
        // The same-site link also returns true, yet lastLoadedUrl changes to it. The client
        // therefore loads it with loadUrl itself rather than letting the WebView continue.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.example/item/7"))
        assertEquals("https://shop.example/item/7", shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun pageEventsShowTheOfflineScreenWithoutNetworkOrForAnUnresolvedPageName() {
        // This runs while the default network is connected. Only -2
        // (WebViewClient.ERROR_HOST_LOOKUP) for the page's own URL shows the offline layout. The
        // same error for another host's resource, and -6 (ERROR_CONNECT) for the page, leave it
        // hidden.
        client.onPageStarted(webView, "https://shop.example", null)
        client.doUpdateVisitedHistory(webView, "https://shop.example", false)
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://cdn.example/logo.png")
        client.onReceivedError(webView, -6, "net::ERR_CONNECTION_REFUSED", "https://shop.example")
        assertFalse(offline)
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://shop.example")
        assertTrue(offline)

        // Hiding the layout again before each step makes each assertion prove that its own
        // callback showed it.
        activity.binding.offlineLayout.visibility = View.GONE
        goOffline()
        client.onPageStarted(webView, "https://shop.example", null)
        assertTrue(offline)
        activity.binding.offlineLayout.visibility = View.GONE
        client.doUpdateVisitedHistory(webView, "https://shop.example", false)
        assertTrue(offline)

        client.onPageFinished(webView, "https://shop.example")
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
    }

    @Test
    fun pickedFilesReachThePageAndACancelAnswersNull() {
        val chromeClient = shadowOf(webView).webChromeClient
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        val answers = ArrayList<List<Uri>?>()
        // Opens the chooser, checks the intent built for multiple openable files of any type under
        // request code 100, then delivers the result. A resultCode of 1 leaves the chooser open
        // with no result.
        fun choose(resultCode: Int, data: Intent?) {
            assertTrue(chromeClient.onShowFileChooser(webView, ValueCallback<Array<Uri>> { answers.add(it?.toList()) }, params))
            val chooser = shadowOf(activity).nextStartedActivityForResult
            assertEquals(100, chooser.requestCode)
            assertTrue(chooser.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
            assertEquals("*/*", chooser.intent.type)
            assertTrue(chooser.intent.hasCategory(Intent.CATEGORY_OPENABLE))
            if (resultCode != 1) shadowOf(activity).receiveResult(chooser.intent, resultCode, data)
        }
        val first = Uri.parse("content://media/1")
        val second = Uri.parse("content://media/2")
        // An empty label and one added item give a two-entry ClipData, the form a multi-pick
        // returns.
        choose(Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", first).apply { addItem(ClipData.Item(second)) } })
        choose(Activity.RESULT_OK, Intent().setData(first))
        choose(Activity.RESULT_CANCELED, null)
        // A chooser left open is answered null when the page asks again.
        choose(1, null)
        choose(Activity.RESULT_OK, Intent().setData(second))
        // Traced: a two-item clip gives [first, second]; plain data gives [first]; a cancel gives
        // null. The open chooser gets null when the next call opens a new one, and that call then
        // answers [second].
        assertEquals(listOf(listOf(first, second), listOf(first), null, null, listOf(second)), answers)
    }

    @Test
    fun downloadGoesToDownloadManagerWithThePageCookie() {
        val url = "https://shop.example/files/price.pdf"
        // The assertion below expects this cookie to be copied into the request's cookie header.
        CookieManager.getInstance().setCookie(url, "session=42")
        // The arguments are the user agent, content disposition, MIME type and a content length of
        // 10.
        shadowOf(webView).downloadListener.onDownloadStart(url, "agent", "attachment", "application/pdf", 10)
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // Exactly one request was enqueued.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse(url), request.uri)
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
        assertEquals(listOf("cookie" to "session=42"), request.requestHeaders.map { it.first to it.second })
    }
}
