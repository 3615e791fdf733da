/*
 * Chrome client bound to MainActivity. It shows the progress bar while a page loads and opens the
 * system file picker for page file inputs. The page's callback is kept on the activity until the
 * picker result returns.
 */
package app.util;

import android.content.Intent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import drarovan.app.MainActivity;

public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        ((ProgressBar) activity.getBinding().progressBar).setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        ValueCallback valueCallback = activity.filePathCallback;
        // An earlier request that is still pending is answered with null, which cancels it, before
        // the new callback is stored.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        activity.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        intent.addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        // Allows any MIME type and multiple openable files, whatever the page's input asked for.
        intent.setType("*/*");
        activity.startActivityForResult(intent, activity.fileChooserRequestCode);
        // Returning true tells WebView that the app handles the chooser and will call the
        // callback.
        return true;
    }
}
