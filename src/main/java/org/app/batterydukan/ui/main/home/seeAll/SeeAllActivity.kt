package org.app.batterydukan.ui.main.home.seeAll

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R

/**
 * Where the home screen's "see all" cards lead ("Type", "groupIds"). It shows only its title.
 */
class SeeAllActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only sets the layout; the "Type" and "groupIds" extras are not read here.
        setContentView(R.layout.activity_see_all)
    }
}
