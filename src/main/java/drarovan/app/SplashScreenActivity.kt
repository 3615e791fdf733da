package drarovan.app

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import app.util.SplashRoutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The launcher: fills its progress bar, then SplashRoutine starts MainActivity with the launch
 * intent's link and path.
 */
class SplashScreenActivity : Activity() {

    lateinit var binding: SplashBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        binding = SplashBinding(view.findViewById(R.id.progress_bar), view)
        setContentView(binding.root)

        val path = intent.getStringExtra("putExtraUrlPath") ?: ""
        scope.launch { SplashRoutine(this@SplashScreenActivity, path).run() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    class SplashBinding(val progressBar: ProgressBar, val root: View)
}
