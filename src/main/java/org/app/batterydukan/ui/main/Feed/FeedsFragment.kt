/*
 * Observes a HomeViewModel's feed stream and asks for page 0 when the view is created, but only if
 * the device is online. Each successful result builds a new FeedAdapter over a copy of the posts
 * and shows or hides the empty line. An error shows a toast with the server message or a generic
 * one.
 */
package org.app.batterydukan.ui.main.Feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeViewModel
import org.app.batterydukan.ui.main.posts.FeedAdapter
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.Status

/** The Feed tab: the feed's first page of posts, or a line saying there are none. */
class FeedsFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so it is a separate instance from any HomeViewModel its activity
     * holds. It is lazy so the injected factory is set before first use.
     */
    private val homeViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feeds, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is attached before the load starts, so it receives both the LOADING state
        // and the result. It is tied to viewLifecycleOwner, so it stops when the view is
        // destroyed.
        homeViewModel.feedsLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    // Null data counts as an empty feed: the list gets an empty adapter and the
                    // empty line is shown.
                    val posts = result.data.orEmpty().toMutableList()
                    view.findViewById<RecyclerView>(R.id.feeds_list).adapter = FeedAdapter(requireContext(), posts)
                    view.findViewById<View>(R.id.tv_feeds_empty).visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                }
                Status.ERROR -> NetworkHelper.AppToast.show(
                    requireContext(), result.message ?: getString(R.string.something_went_wrong)
                )
                // No loading indicator is shown; the previous list stays until a result arrives.
                Status.LOADING -> Unit
            }
        })
        // When offline, nothing is requested, so the observer gets no result.
        if (NetworkHelper.isConnected(requireContext())) {
            homeViewModel.loadFeeds(0, PAGE_SIZE)
        } else {
            NetworkHelper.showNoConnection(requireContext())
        }
    }

    companion object {
        /**
         * Posts per page. This screen only loads page 0.
         */
        private const val PAGE_SIZE = 20
    }
}
