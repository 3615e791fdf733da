// Stand-in for Material's SnackbarContentLayout (served only as an AAR): the row of a bar that
// holds its message.
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    private final TextView messageView;

    public SnackbarContentLayout(Context context) {
        super(context);
        messageView = new TextView(context);
        addView(messageView);
    }

    public TextView getMessageView() {
        return messageView;
    }
}
