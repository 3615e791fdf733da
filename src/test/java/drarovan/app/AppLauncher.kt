package drarovan.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the app as Android does: the launcher intent, or a VIEW intent for a link, goes to the
 * activity that the manifest names for it; when the splash has run out, the activity it started
 * is started in turn.
 */
object AppLauncher {
    fun launch(link: String?, path: String? = null): ActivityController<MainActivity> {
        val context = RuntimeEnvironment.getApplication()
        val intent = if (link != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        } else {
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        }
        path?.let { intent.putExtra("putExtraUrlPath", it) }
        val launcher = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val splash = Robolectric.buildActivity(Class.forName(launcher) as Class<SplashScreenActivity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<MainActivity>, next).setup()
    }
}
