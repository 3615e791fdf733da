package input

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/**
 * A password field with a button that shows or hides the password. The button is activated while
 * the password shows.
 */
class PasswordToggle(@JvmField val editText: EditText?, private val toggleButton: View) {
    fun refresh() {
        toggleButton.isActivated = editText?.transformationMethod !is PasswordTransformationMethod
    }
}
