package compat

import android.view.View

object ViewTagStore {
    fun setOnApplyWindowInsetsListener(view: View, listener: View.OnApplyWindowInsetsListener) {
        view.setOnApplyWindowInsetsListener(listener)
    }
}
