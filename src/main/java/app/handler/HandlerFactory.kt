/*
 * Builds Handlers whose messages are asynchronous, calling Handler.createAsync by reflection on
 * API 28 and up, and otherwise the three-argument constructor with async set to true, or a plain
 * Handler if that constructor is absent. One main-looper instance is made at object init, and any
 * failure there leaves looperHandler null.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    val looperHandler: LooperHandler?

    init {
        looperHandler = try {
            LooperHandler(createHandler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            null
        }
    }

    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}
