package base

import android.app.Activity
import androidx.activity.i_2
import androidx.fragment.app.z_2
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
    private val callbacks = ArrayList<Pair<Activity, i_2>>()

    fun addCallback(owner: Activity, callback: i_2) {
        callbacks.add(owner to callback)
    }

    fun dispatch(): Boolean {
        val callback = callbacks.lastOrNull { (owner, callback) -> !owner.isDestroyed && callback.enabled }
            ?: return false
        callback.second.a()
        return true
    }
}

fun interface ResultCallback<O> {
    fun onActivityResult(result: O)
}

fun interface ResultLauncher {
    fun launch(permission: String)
}

/**
 * Each registered key gets its own request code, its position among the keys. The system's
 * answer to that request goes through the contract to the callback.
 */
class ResultRegistry {
    private val entries = LinkedHashMap<String, Pair<z_2, ResultCallback<Boolean>>>()

    fun register(key: String, owner: Activity, contract: z_2, callback: ResultCallback<Boolean>): ResultLauncher {
        entries[key] = contract to callback
        val requestCode = entries.keys.indexOf(key)
        return ResultLauncher { permission -> owner.requestPermissions(arrayOf(permission), requestCode) }
    }

    fun dispatchResult(requestCode: Int, grantResults: IntArray) {
        val (contract, callback) = entries.values.elementAtOrNull(requestCode) ?: return
        callback.onActivityResult(contract.parseResult(grantResults))
    }
}
