/*
 * Hosts a WebView that opens a shop page built from the launch intent, and shows an offline panel
 * and colored snackbars as connectivity changes. onCreate checks that every layout view is
 * present, wraps the views in MainBinding, sets up edge-to-edge insets and back handling, and asks
 * for the notification permission on API 33 and up. It then configures and loads the WebView and
 * registers a network callback that shares an integer state holder with updateNetworkState.
 * File-chooser results come back through onActivityResult into filePathCallback, cookies are
 * flushed on pause, and the network callback is removed on destroy.
 */
package drarovan.app

import shared.MainBinding
import shared.PermissionResultCallback
import tools.InsetsListener
import tools.UrlUtils
import compat.LegacyWindowHelper
import compat.ViewTagStore
import compat.WindowInsetsHelper
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.snackbar.SnackbarContentLayout
import base.BaseActivity
import state.BackState
import app.util.ActivityClickListener
import app.util.AppWebChromeClient
import app.util.AppWebViewClient
import app.util.BackPressCallback
import app.util.DownloadStartListener
import app.util.NetworkStateCallback
import app.util.ViewSwitchRunnable
import kotlin.jvm.internal.Ref
import messages.MessageBar
import permissions.PermissionHelper
import views.ViewFinder

class MainActivity : BaseActivity() {

    lateinit var binding: MainBinding
    /**
     * Request code that onActivityResult matches before it hands chooser results to
     * filePathCallback.
     */
    @JvmField val fileChooserRequestCode =100
    /**
     * Pending file-chooser callback; onActivityResult delivers to it once and then clears it, so a
     * second result with no new callback is ignored.
     */
    @JvmField var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    var networkCallback: NetworkStateCallback? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_main, null, false)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup either returns the view or throws through missingView with the resource
        // name, so a layout lacking any of these IDs fails at once; views not kept are looked up
        // only for this check.
        val button = ViewFinder.findChildViewById<Button>(view, R.id.retry_button) ?: missingView(R.id.retry_button)
        ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.content_layout) ?: missingView(R.id.content_layout)
        val offlineLayout = ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.offline_layout) ?: missingView(R.id.offline_layout)
        ViewFinder.findChildViewById<ImageView>(view, R.id.offline_image) ?: missingView(R.id.offline_image)
        val progressBar = ViewFinder.findChildViewById<ProgressBar>(view, R.id.progress_bar) ?: missingView(R.id.progress_bar)
        val myWebView = ViewFinder.findChildViewById<WebView>(view, R.id.web_view) ?: missingView(R.id.web_view)
        ViewFinder.findChildViewById<RelativeLayout>(view, R.id.offline_panel) ?: missingView(R.id.offline_panel)
        val root = view as ConstraintLayout
        ViewFinder.findChildViewById<TextView>(view, R.id.offline_title) ?: missingView(R.id.offline_title)
        ViewFinder.findChildViewById<TextView>(view, R.id.offline_message) ?: missingView(R.id.offline_message)

        binding = MainBinding(button, offlineLayout, progressBar, myWebView, root)
        setContentView(binding.root as ConstraintLayout)

        // Both branches turn off decor fitting so content draws behind the system bars, and the
        // insets listener on layout_bar is left to handle the resulting insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.setDecorFitsSystemWindows(window, false)
        } else {
            LegacyWindowHelper.setDecorFitsSystemWindows(window, false)
        }

        val layoutBar = findViewById<View>(R.id.layout_bar)
        val insetsListener = InsetsListener()

        ViewTagStore.setOnApplyWindowInsetsListener(layoutBar, insetsListener)

        val onBackPressedCallback = BackPressCallback(this, BackState())

        backPressDispatcher.addCallback(this, onBackPressedCallback)

        if (!isNetworkAvailable()) {
            showOfflineView()
        }

        // A missing extra comes back as null, which toString turns into the text "null", so that
        // text is reset to an empty path below.
        var path = (intent.getStringExtra("putExtraUrlPath") as String?).toString()

        val uri = intent.data

        // Intent data takes priority over the extra: a URI with path "/catalog" and query "id=5"
        // gives the path "/catalog?id=5", and with no query just "/catalog".
        if (uri != null) {
            path = uri.path + if (uri.query != null) "?" + uri.query else ""
            Log.d("MyLog","Входящие данные в активити3: "+path)
        } else if (path == "null") {
            path=""
        }

        val url = UrlUtils.buildUrl("https://shop.example", path)

        val contract = ActivityResultContracts.RequestPermission()
        val callback = PermissionResultCallback(this)
        // Each registration gets a distinct key from the shared counter; registering with this
        // activity as lifecycle owner has to happen before it reaches STARTED, which is why it is
        // done in onCreate.
        val key = "activity_rq#" + requestCounter.getAndIncrement()
        val launcher = resultRegistry.register(key, this, contract, callback)

        // Asks only on API 33 and up, where POST_NOTIFICATIONS is a runtime permission, and only
        // while it is not granted; the toast appears just when the system says a rationale should
        // be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionHelper.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Toast.makeText(
                    this,
                    "Для работы приложения нужно разрешение на получение уведомлений",
                    Toast.LENGTH_SHORT
                ).show()
            }
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        val webView = binding.webView as WebView?

        if (webView != null) {

            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.textZoom = 100
            // Only the last of these three user-agent assignments stays in effect.
            settings.userAgentString = System.getProperty("http.agent") + "app"
            settings.userAgentString = "Mozilla/5.0 (Linux; Android 13; SM-G986U1 Build/TP1A.220624.014; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/111.0.5563.116 Mobile Safari/537.36 WEBVIEW TEST/1.3.1.106 (Phone; anonymous)"
            webView.settings.userAgentString = System.getProperty("http.agent")





            val downloadListener = DownloadStartListener(this)
            webView.setDownloadListener(downloadListener)

            val webChromeClient = AppWebChromeClient(this)
            webView.webChromeClient = webChromeClient



            // The page load starts with a default WebViewClient, and AppWebViewClient replaces it
            // just after loadUrl returns.
            val defaultClient = WebViewClient()
            webView.webViewClient = defaultClient
            webView.loadUrl(url)

            // Runs ViewSwitchRunnable after 10,000 ms on the looper of the thread running
            // onCreate.
            Handler().postDelayed(ViewSwitchRunnable(this, 0), 10000)

            val customWebViewClient = AppWebViewClient(this)
            webView.webViewClient = customWebViewClient

        }

        // The holder starts at 0 and is shared with NetworkStateCallback, so both read and update
        // the same state.
        val networkState = Ref.IntRef()
        networkState.element = updateNetworkState(networkState.element)

        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            NetworkStateCallback(networkState, this).also { networkCallback = it }
        )

        val btYellow = binding.button as Button

        // The retry button is wired to ActivityClickListener with the argument 0.
        btYellow.setOnClickListener(ActivityClickListener(0, this))
    }

    companion object {
        const val DEFAULT_ZERO = 0

    }

    /**
     * Counts the device as online whenever any active network is reported, without checking
     * whether it is actually connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }

    /**
     * Takes the previous state and returns the new one: 1 while offline, 0 once recovery has been
     * shown. From 0 with no network it shows a red bar and returns 1; a later online call with 1
     * shows a green bar and returns 0; online with 0 shows nothing and returns 0.
     */
    fun updateNetworkState(networkState: Int): Int {
        var state = networkState
        if (!isNetworkAvailable()) {

            val snackbar = MessageBar.make(
                binding.root as ConstraintLayout,
                "НЕТ ИНТЕРНЕТ СОЕДИНЕНИЯ",
                -2
            )



            val view = snackbar.view
            // The message view is reached by treating the snackbar's first child as
            // SnackbarContentLayout; a different first child would throw a ClassCastException
            // here.
            val textView = (view.getChildAt(0) as SnackbarContentLayout).getMessageView()


            textView.setTextColor(Color.WHITE)

            view.setBackgroundTintList(ColorStateList.valueOf(Color.RED))

            // Show the Snackbar
            snackbar.show()
            // Marks that the offline bar was shown, so the next online check reports recovery.
            state = 1

        } else if (state == 1) {

            val snackbar = MessageBar.make(
                binding.root as ConstraintLayout,
                "СОЕДИНЕНИЕ ВОССТАНОВЛЕНО",
                0
            )
            val view = snackbar.view
            val textView = (view.getChildAt(0) as SnackbarContentLayout).getMessageView()

            // Set the text color
            textView.setTextColor(Color.WHITE)

            // Set the background color
            view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00aa00")))


            snackbar.show()
            state = 0
        }
        return state

    }

    fun showOfflineView() {
        // Hides the WebView entirely with GONE, rather than INVISIBLE, so the offline layout is
        // the only content shown.
        val layout = binding.offlineLayout as ConstraintLayout
        layout.visibility = View.VISIBLE
        val webView = binding.webView as WebView
        webView.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            if (requestCode != fileChooserRequestCode) {
                return
            }
            var uriArr: Array<Uri>? = null
            // On cancel or a missing intent, the callback receives null.
            if (resultCode == RESULT_OK && intent != null) {
                // A multi-select result fills the array from clipData, but a non-null dataString
                // then replaces it with a single URI.
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    val itemCount: Int = clipData.itemCount
                    uriArr = Array(itemCount) { clipData.getItemAt(0).uri }
                    for (i in 0 until clipData.itemCount) {
                        uriArr[i] = clipData.getItemAt(i).uri
                    }
                }
                if (dataString != null) {
                    uriArr = arrayOf(Uri.parse(dataString))
                }
            }
            // Always answers the pending callback, with null when nothing was picked, and clears
            // it so it is used only once.
            filePathCallback!!.onReceiveValue(uriArr)
            filePathCallback = null
        }
    }
    override fun onPause() {
        super.onPause()
        // Writes in-memory WebView cookies to persistent storage, so a session survives if the
        // process is killed while paused.
        CookieManager.getInstance().flush()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback holds this activity, so it is unregistered with it.
        networkCallback?.let { (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
    }
}
