package org.app.batterydukan.ui.main.home.seeAll

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R

/** The list of all segments, brands and OEMs, opened from the home screen's cards ("Type", "groupIds"). */
class SeeAllActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_see_all)
    }
}
