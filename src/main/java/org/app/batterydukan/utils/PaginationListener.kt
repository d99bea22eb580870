package org.app.batterydukan.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled down to its last item. A page is asked for
 * once; the next one only after the list has grown. reset() starts again from page 0.
 */
abstract class PaginationListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private var currentPage = 0
    /**
     * The item count at the last request. It starts at -1, so the first request needs no growth.
     */
    private var requestedAtCount = -1

    abstract fun onLoadMore(page: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = layoutManager.itemCount
        // Only fires on downward scrolls. If a page adds no items, the count stays the same and no
        // further page is asked for.
        if (dy > 0 && itemCount > requestedAtCount &&
            layoutManager.findLastVisibleItemPosition() >= itemCount - 1
        ) {
            requestedAtCount = itemCount
            currentPage++
            onLoadMore(currentPage)
        }
    }

    fun reset() {
        currentPage = 0
        requestedAtCount = -1
    }
}
