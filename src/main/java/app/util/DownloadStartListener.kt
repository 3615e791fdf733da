/*
 * Hands WebView downloads to the system DownloadManager. It sends the page's cookies along with
 * the request and shows a system notification that stays after the download completes.
 */
package app.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.DownloadListener

import drarovan.app.MainActivity

class DownloadStartListener(val activity: MainActivity): DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        val request = DownloadManager.Request(Uri.parse(url))
        val cookie = CookieManager.getInstance().getCookie(url)
        // The cookies held by the WebView for this URL go into the request, so downloads that need
        // the browsing session's login still succeed.
        request.addRequestHeader("cookie", cookie)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }
}
