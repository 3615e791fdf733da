package compat

import android.view.View

object ViewTagStore {
    fun setOnApplyWindowInsetsListener(view: View, listener: View.OnApplyWindowInsetsListener) {
        ViewInsetsHelper.viewMap[view] = listener
        view.setOnApplyWindowInsetsListener(listener)
    }
}
