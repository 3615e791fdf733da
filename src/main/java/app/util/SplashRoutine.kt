/*
 * Fills the splash screen's progress bar over 1.5 seconds, then opens MainActivity with the launch
 * intent's data and the given path.
 */
package app.util

import android.animation.ObjectAnimator
import android.content.Intent
import android.widget.ProgressBar

import kotlinx.coroutines.delay

import drarovan.app.MainActivity
import drarovan.app.SplashScreenActivity

class SplashRoutine(
    private val activity: SplashScreenActivity,
    private val path: String
) {
    suspend fun run() {
        activity.binding.apply {
            progressBar.max = 1000
            ObjectAnimator
                .ofInt(progressBar, "progress", 1000)  // see this max value coming back here, we animale towards that value
                .setDuration(1500)
                .start()
        }
        // Must run inside a coroutine; waiting the same 1500 ms as the animation means the bar is
        // full before MainActivity starts.
        delay(1500)
        activity.startActivity(Intent(activity, MainActivity::class.java).setData(activity.intent.data).putExtra("putExtraUrlPath", path))
    }
}
