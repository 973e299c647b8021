/*
 * Shows the splash layout, saves the screen width in density-independent pixels under
 * "screen_width", then opens HomeActivity after one second and closes itself. The wait runs in a
 * coroutine tied to the activity's lifecycle, so it is cancelled if the activity is destroyed
 * first.
 */
package ch.meltevio.activity

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ch.meltevio.R
import ch.meltevio.utils.SharedPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    companion object {
        private const val SPLASH_DISPLAY_LENGTH = 1000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Converts pixels to dp and truncates. For example, 1080 px at density 2.625 gives 411.43,
        // which is stored as 411.
        val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        SharedPrefs.setIntPrefs(this, "screen_width", width)

        /**
         * Start the Home Activity after SPLASH_DISPLAY_LENGTH
         * milliseconds
         */

        lifecycleScope.launch(Dispatchers.Main) {
            delay(SPLASH_DISPLAY_LENGTH)
            try {
                val intentMainActivity = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intentMainActivity)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Runs whether or not startActivity throws, so the splash always finishes once the
                // delay completes.
                finish()
            }
        }
    }
}
