/*
 * Handles back presses. The WebView's history is tried first, and when it is empty, a second press
 * within two seconds closes the app.
 */
package app.util;

import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import state.BackState;
import drarovan.app.MainActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;
    public final BackState backState;

    public BackPressCallback(MainActivity activity, BackState backState) {
        // Enabled from creation, so it handles every back press while registered.
        super(true);
        this.activity = activity;
        this.backState = backState;
    }

    @Override
    public final void handleOnBackPressed() {
        if (((WebView) activity.getBinding().webView).canGoBack()) {
            ((WebView) activity.getBinding().webView).goBack();
        } else {
            BackState state = this.backState;
            // For example, if the last press was at 10000 ms, a press at 11500 exits because 12000
            // > 11500, while a press at 12500 shows the hint and becomes the new reference.
            if (state.lastPressTime + 2000 > System.currentTimeMillis()) {
                // Finishes this activity and those below it in the same task.
                activity.finishAffinity();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Нажмите еще раз для выхода", Toast.LENGTH_SHORT).show();
                state.lastPressTime = System.currentTimeMillis();
            }
        }
    }
}
