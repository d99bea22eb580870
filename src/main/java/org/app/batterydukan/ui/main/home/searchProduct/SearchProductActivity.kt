/*
 * Puts SearchProductFragment into the search container and implements the two interfaces a hosted
 * fragment can require of its activity. Progress is shown by toggling the visibility of the
 * search_progress view.
 */
package org.app.batterydukan.ui.main.home.searchProduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R
import org.app.batterydukan.utils.ProgressDisplay

/** Hosts the product search and shows its progress. */
class SearchProductActivity : AppCompatActivity(),
    SearchProductFragment.OnFragmentInteractionListener,
    ProgressDisplay {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_product)
        // Only on first creation. After a recreation the fragment manager restores the fragment
        // itself, and replacing it would throw away the restored one and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.search_container, SearchProductFragment(), SearchProductFragment::class.java.name)
                .commit()
        }
    }

    override fun showProgress() {
        findViewById<View>(R.id.search_progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<View>(R.id.search_progress).visibility = View.GONE
    }
}
