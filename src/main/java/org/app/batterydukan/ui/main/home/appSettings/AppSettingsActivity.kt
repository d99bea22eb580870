/*
 * Inflates the settings layout and does nothing else, so everything this screen does comes from
 * that layout.
 */
package org.app.batterydukan.ui.main.home.appSettings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R

/** The app's settings, opened from the drawer. */
class AppSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_settings)
    }
}
