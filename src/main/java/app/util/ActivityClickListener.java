/*
 * Single click listener whose behaviour is chosen by mode, with target cast to the type that mode
 * needs. Mode 0 reloads the current page of the activity's WebView when the network is available,
 * and three seconds later a ViewSwitchRunnable swaps the offline layout back to the web view. Mode
 * 1 clears a search field's text, mode 2 forwards the click to an ActionHandler, and every other
 * mode toggles password masking. A target of the wrong type for its mode throws
 * ClassCastException.
 */
package app.util;

import android.os.Handler;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.webkit.WebView;

import input.ActionHandler;
import input.PasswordToggle;
import input.SearchField;
import drarovan.app.MainActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActivityClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object receiver;

        switch (this.mode) {
            case 0:
                receiver = this.target;

                // While offline, the click does nothing and the current view stays as it is.
                if (!((MainActivity) receiver).isNetworkAvailable()) {
                    return;
                }
                ((WebView) ((MainActivity) receiver).getBinding().webView).loadUrl(String.valueOf(((WebView) ((MainActivity) receiver).getBinding().webView).getUrl()));
                // Mode 1 of ViewSwitchRunnable hides the offline layout and shows the web view
                // after a 3000 ms delay.
                new Handler().postDelayed(new ViewSwitchRunnable((MainActivity) receiver, 1), 3000L);
                return;
            case 1:
                receiver = this.target;

                // Without an edit text, neither the clear nor the refresh happens.
                if (((SearchField) receiver).editText != null) {
                    Editable text = ((SearchField) receiver).editText.getText();
                    if (text != null)
                        text.clear();
                    ((SearchField) receiver).refresh();
                }
                return;
            case 2:
                ((ActionHandler) this.target).handleClick();
                return;
            default:
                PasswordToggle toggle = (PasswordToggle) this.target;

                if (toggle.editText != null) {
                    // Saves the cursor so it can be put back after the transformation changes.
                    // Without a selection this is -1, which skips the restore.
                    int start = toggle.editText.getSelectionEnd();
                    if (toggle.editText != null) {
                        TransformationMethod transformationMethod = toggle.editText.getTransformationMethod();
                        // Text that is currently masked is revealed by removing the
                        // transformation.
                        if (transformationMethod instanceof PasswordTransformationMethod) {
                            toggle.editText.setTransformationMethod(null);
                            if (start >= 0) {
                                toggle.editText.setSelection(start);
                            }
                            toggle.refresh();
                            return;
                        }
                    }
                    // Reached when the text is not masked, so it becomes masked.
                    toggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (start >= 0) {
                        toggle.editText.setSelection(start);
                    }
                    toggle.refresh();
                }
        }
    }
}
