package messages

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.snackbar.SnackbarContentLayout

/**
 * A bar with a message at the bottom of parent, one at a time. Duration -2 keeps it up, -1 shows
 * it for 1.5 s, 0 for 2.75 s and any other value for that many milliseconds.
 */
class MessageBar private constructor(private val parent: ViewGroup, val view: ViewGroup, private val duration: Int) {

    fun show() {
        parent.findViewWithTag<ViewGroup>(TAG)?.let { parent.removeView(it) }
        parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        if (duration != -2) {
            view.postDelayed({ parent.removeView(view) }, when (duration) { -1 -> 1500L; 0 -> 2750L; else -> duration.toLong() })
        }
    }

    companion object {
        private const val TAG = "MessageBar"

        fun make(parent: ViewGroup, text: CharSequence, duration: Int): MessageBar {
            val content = SnackbarContentLayout(parent.context)
            content.messageView.text = text
            val view = FrameLayout(parent.context)
            view.tag = TAG
            view.setBackgroundColor(Color.DKGRAY)
            view.addView(content)
            return MessageBar(parent, view, duration)
        }
    }
}
