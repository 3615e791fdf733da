package base

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import java.util.concurrent.atomic.AtomicInteger

/**
 * The activity base that carries back-press callbacks and permission requests.
 */
open class BaseActivity : Activity() {

    val backPressDispatcher = BackPressDispatcher()
    val resultRegistry = ResultRegistry()
    val requestCounter = AtomicInteger()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!backPressDispatcher.dispatch()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        resultRegistry.dispatchResult(requestCode, grantResults)
    }
}

/**
 * The newest enabled callback whose owner still lives takes the back press.
 */
class BackPressDispatcher {
    private val callbacks = ArrayList<Pair<Activity, OnBackPressedCallback>>()

    fun addCallback(owner: Activity, callback: OnBackPressedCallback) {
        callbacks.add(owner to callback)
    }

    fun dispatch(): Boolean {
        val callback = callbacks.lastOrNull { (owner, callback) -> !owner.isDestroyed && callback.isEnabled }
            ?: return false
        callback.second.handleOnBackPressed()
        return true
    }
}

fun interface ResultLauncher {
    fun launch(permission: String)
}

/**
 * Each registered key gets its own request code, its position among the keys. The system's
 * answer to that request goes through the contract to the callback.
 */
class ResultRegistry {
    private val entries = LinkedHashMap<String, Pair<ActivityResultContract<String, Boolean>, ActivityResultCallback<Boolean>>>()

    fun register(key: String, owner: Activity, contract: ActivityResultContract<String, Boolean>, callback: ActivityResultCallback<Boolean>): ResultLauncher {
        entries[key] = contract to callback
        val requestCode = entries.keys.indexOf(key)
        return ResultLauncher { permission -> owner.requestPermissions(arrayOf(permission), requestCode) }
    }

    fun dispatchResult(requestCode: Int, grantResults: IntArray) {
        val (contract, callback) = entries.values.elementAtOrNull(requestCode) ?: return
        val result = Intent().putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults)
        callback.onActivityResult(contract.parseResult(Activity.RESULT_OK, result))
    }
}
