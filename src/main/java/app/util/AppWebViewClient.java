/*
 * WebView client bound to MainActivity. It switches to the offline view when the network is
 * unavailable on history updates or page starts, or when the main page fails with a DNS error.
 * Page finish hides the progress bar. Link handling sends phone and mail links and some
 * social-network links to other apps, drops some messenger schemes, and loads everything else in
 * the same WebView.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import drarovan.app.MainActivity;
import java.util.Objects;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (view == null)
            return;
        // Connectivity is checked again on every history update, including reloads.
        if (!activity.isNetworkAvailable()) {
            activity.showOfflineView();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((ProgressBar) activity.getBinding().progressBar).setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The progress bar is shown only on this null-view path. Otherwise only connectivity is
        // checked.
        if (view == null) {
            ((ProgressBar) activity.getBinding().progressBar).setVisibility(View.VISIBLE);
            return;
        }
        if (!activity.isNetworkAvailable()) {
            activity.showOfflineView();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors for other URLs, such as subresources, are ignored when they differ from the page
        // currently shown.
        if (!Objects.equals(view.getUrl(), failingUrl)) return;
        // Only a failed host-name lookup counts as offline. Other errors leave the page as the
        // WebView shows it.
        if ("net::ERR_NAME_NOT_RESOLVED".equals(description)) {
            activity.showOfflineView();
        }
    }

    /**
     * Every branch returns true, so WebView never loads a URL on its own. Ordinary links go
     * through view.loadUrl. A link that no installed app opens leaves the current page as it is.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            // DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (url.startsWith("tg:") || url.startsWith("whatsapp://") || url.startsWith("vkontakte://") || url.startsWith("viber://")) {
            return true;
        } else if (url.startsWith("https://t.me")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (url.startsWith("https://vk.com")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (url.startsWith("https://ok.ru")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (url.startsWith("https://wa.me")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else {
            // Loading explicitly and returning true keeps navigation in this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The superclass passes main-frame errors on to the four-argument overload above.
        super.onReceivedError(view, request, error);
    }
}
