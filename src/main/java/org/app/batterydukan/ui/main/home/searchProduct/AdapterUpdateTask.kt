package org.app.batterydukan.ui.main.home.searchProduct

/** Redraws the search results after a page was added to their list. */
class AdapterUpdateTask(private val fragment: SearchProductFragment) : Runnable {
    override fun run() {
        // Nothing is redrawn while the adapter is null. notifyDataSetChanged must run on the main
        // thread.
        fragment.adapter?.notifyDataSetChanged()
    }
}
