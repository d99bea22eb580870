package org.app.batterydukan.ui.main.Feed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R

/** The screen for writing a new post, opened from the home screen's add menu. */
class CreatePostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only sets the layout; this activity starts no loading.
        setContentView(R.layout.activity_create_post)
    }
}
