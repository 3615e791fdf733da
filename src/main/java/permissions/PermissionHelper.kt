package permissions

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
