package input

import android.view.View
import android.widget.EditText

/**
 * A text field with a clear button, shown only while there is text to clear.
 */
class SearchField(@JvmField val editText: EditText?, private val clearButton: View) {
    fun refresh() {
        clearButton.visibility = if (editText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
