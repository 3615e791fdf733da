package views

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /**
     * Looks in each child of root and below it, not at root itself. Null when no view has the id.
     */
    fun <T : View> findChildViewById(root: View, id: Int): T? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            root.getChildAt(i).findViewById<T>(id)?.let { return it }
        }
        return null
    }
}
