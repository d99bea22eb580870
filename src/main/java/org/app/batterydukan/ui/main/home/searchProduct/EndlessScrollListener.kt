package org.app.batterydukan.ui.main.home.searchProduct

import androidx.recyclerview.widget.LinearLayoutManager
import org.app.batterydukan.utils.PaginationListener

/** Loads the next page of the search results when the list reaches its end. */
class EndlessScrollListener(
    layoutManager: LinearLayoutManager,
    listLayoutManager: LinearLayoutManager,
    private val fragment: SearchProductFragment
) : PaginationListener(layoutManager) {

    override fun onLoadMore(page: Int) {
        // The page number from PaginationListener is passed on unchanged.
        fragment.loadPage(page)
    }
}
