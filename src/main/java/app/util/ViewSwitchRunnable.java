/*
 * Runnable that switches the activity's views on the main thread when it runs.
 * ActivityClickListener posts it with mode 1 three seconds after a reload to replace the offline
 * layout with the web view.
 */
package app.util;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import drarovan.app.MainActivity;

public final class ViewSwitchRunnable implements Runnable {
    public final int mode; // 0 hides the progress bar, any other value hides the offline layout and shows the web view
    public final MainActivity activity;

    public ViewSwitchRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Mode 0 only hides the progress bar. Every other mode only changes the offline layout and
        // the web view.
        switch (mode) {
            case 0:
                ((ProgressBar) activity.getBinding().progressBar).setVisibility(View.GONE);
                return;
            default:
                ((ConstraintLayout) activity.getBinding().offlineLayout).setVisibility(View.GONE);
                ((WebView) activity.getBinding().webView).setVisibility(View.VISIBLE);
                return;
        }
    }
}
