package shared

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResultCallback

/**
 * Receives the system's answer to the notification permission request.
 */
class PermissionResultCallback(val activity: Activity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        Log.d("MyLog", "Разрешение на уведомления: $result")
    }
}
