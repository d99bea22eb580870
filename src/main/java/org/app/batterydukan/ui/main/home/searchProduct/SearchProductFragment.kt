/*
 * Searches products as the user types and shows the paged results in a list. A text watcher
 * requests page 0 from the HomeViewModel once the trimmed text reaches four characters, and
 * applyState turns each observed searchResult into a progress display, a list update or a toast.
 * The first non-empty page builds the adapter, layout manager and EndlessScrollListener; later
 * pages are appended to productList. The watcher, loadPage and applyState share the hasNoResults
 * and isFirstLoad flags. Clicking a product opens ProductDetailActivity and posts the product as a
 * sticky EventBus event.
 */
package org.app.batterydukan.ui.main.home.searchProduct

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeViewModel
import org.app.batterydukan.ui.model.ProductResult
import org.app.batterydukan.ui.model.ProductResultResponse
import org.app.batterydukan.ui.model.SearchProductRequest
import org.app.batterydukan.utils.KeyboardUtils
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.PaginationListener
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class SearchProductFragment : DaggerFragment(), ProductClickListener {

    /**
     * Set in onAttach from the host activity, so it is ready before any search state reaches
     * applyState.
     */
    private lateinit var progress: ProgressDisplay

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is first read after Dagger has injected it. The model is scoped to this
     * fragment.
     */
    val homeViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HomeViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }
    private var layoutManager: LinearLayoutManager? = null
    var adapter: ProductAdapter? = null
    /**
     * Replaced by the first page's own list and appended to afterwards. The adapter holds this
     * same list object, so clear and addAll on it change what the adapter shows.
     */
    var productList: MutableList<ProductResult> = mutableListOf()
    private var paginationListener: PaginationListener? = null
    /**
     * Set by an empty page and cleared by a new query. While set, loadPage sends no request.
     */
    private var hasNoResults = false
    /**
     * Stays true until a non-empty page of the current query is shown, and decides whether an
     * empty page shows the "no result" label.
     */
    private var isFirstLoad = true
    var searchQuery: String? = null

    private var rootView: View? = null
    private var searchEditText: EditText? = null
    private var recyclerView: RecyclerView? = null
    // Removed when the view is destroyed, as onViewCreated adds it again to the kept view.
    private var searchWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once and kept for the fragment's lifetime, so the view lookups
        // happen once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_product, container, false)
            searchEditText = rootView?.findViewById<View>(R.id.et_search) as EditText
            recyclerView = rootView?.findViewById<View>(R.id.product_recyclerView) as RecyclerView

        }
        return rootView
    }

    /**
     * Requests the given page with a page size of 20, but only while results remain and a query
     * exists. For example, once a page comes back empty, loadPage(3) only logs.
     */
    fun loadPage(page: Int) {
        if (!hasNoResults && !searchQuery.isNullOrEmpty()) {
            homeViewModel.searchProducts(page, 20, SearchProductRequest(searchQuery!!))
        }
        Timber.i("-------------------------page number-------------------$page---------------------")
    }

    override fun onProductClicked(productResult: ProductResult) {
        // The event is sticky, so it stays available to the detail screen even though that screen
        // starts before the post.
        startActivity(Intent(requireContext(), ProductDetailActivity::class.java))
        EventBus.getDefault().postSticky(productResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's lifecycle, so the observer is dropped when the view is destroyed.
        homeViewModel.searchResult.observe(this.viewLifecycleOwner) {
            it?.let { res ->
                applyState(
                    res.status,
                    res.data,
                    res.message,
                )
            }
        }

           requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
               requireActivity().onBackPressed()
           }

            searchEditText?.requestFocus()
            searchEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The length is checked after trimming. "ab c" has four characters and
                    // searches, while "abc " trims to three and shows the toast.
                    if (s!!.toString().trim().length >= 4) {

                        // A different query clears the shown list and resets pagination and the
                        // end-of-results state before page 0 is requested. The untrimmed text is
                        // compared with the stored query, which is untrimmed too.
                        if (s.toString() != searchQuery) {
                            productList.clear()
                            adapter?.notifyDataSetChanged()
                            paginationListener?.reset()
                            hasNoResults = false
                            isFirstLoad = true
                        }

                        searchQuery = s.toString()
                        searchQuery?.let {
                            homeViewModel.searchProducts(0, 20, SearchProductRequest(it))
                        }
                    } else {
                        // Shown on every change while the trimmed text is shorter than four
                        // characters.
                        NetworkHelper.AppToast.show(requireContext(),  getString(R.string.please_enter_at_least_four_chars))
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            }.also { searchWatcher = it })
    }

    private fun applyState(
        status: Status,
        data: ProductResultResponse?,
        errorMessage: String?,
    ) {
        // LOADING shows the host's progress display, and SUCCESS and ERROR hide it.
        when (status) {
            Status.LOADING -> progress.showProgress()

            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let { searchResponse ->

                    val productResult = searchResponse.products

                    // A null product list leaves the screen unchanged.
                    productResult?.let { searchResult ->

                        if (searchResult.isEmpty()) {
                            // An empty page marks the end of the results and stops further
                            // loadPage requests. The "no result" label appears only if no page of
                            // this query has been shown yet.
                            hasNoResults = true
                            if (isFirstLoad) {
                                requireView().findViewById<TextView>(R.id.tv_no_result).visibility = View.VISIBLE
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_no_result).visibility = View.GONE

                            // The adapter is null only before the first non-empty page. A later
                            // query keeps the adapter, so its page 0 takes the append branch into
                            // the list the watcher cleared.
                            if (adapter == null) {
                                //First time data load
                                productList = searchResult as MutableList<ProductResult>
                                adapter = ProductAdapter(requireContext(), productList)
                                layoutManager = LinearLayoutManager(requireContext())

                                recyclerView?.layoutManager = layoutManager
                                recyclerView?.adapter = adapter
                                adapter?.listener = this
                                Timber.i("-----------First time productResult size -----------${productList.size}----------")

                                // Only one pagination listener is created and added, and it is
                                // reset by the watcher when the query changes.
                                layoutManager?.let {
                                    paginationListener =
                                        EndlessScrollListener(it, it, this)
                                }
                                recyclerView?.addOnScrollListener(
                                    paginationListener!!
                                )
                            } else {
                                //Pagination data add
                                productList.addAll(searchResult)
                                // The adapter refresh is posted to the RecyclerView's queue
                                // instead of running at once.
                                recyclerView?.post(AdapterUpdateTask(this))
                                Timber.i("-----------Second time productResult size -----------${productList.size}----------")
                            }
                            // A non-empty page means a later empty page only ends pagination and
                            // does not show the "no result" label.
                            isFirstLoad = false
                        }
                    }
                }
            }

            Status.ERROR -> {
                progress.hideProgress()
                // Uses the server message when there is one, and the generic string otherwise.
                NetworkHelper.AppToast.show(requireContext(), errorMessage ?: getString(R.string.something_went_wrong))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The kept view would otherwise hold the old watcher, and onViewCreated adds a new one
        // each time the view is created.
        searchEditText?.removeTextChangedListener(searchWatcher)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is hidden on every resume, even though onViewCreated gives the search field
        // focus.
        KeyboardUtils.hide(requireActivity())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement this interface, or attaching fails with a RuntimeException.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        // The activity must also implement ProgressDisplay, because applyState calls it.
        if (requireActivity() !is ProgressDisplay) {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
        progress = requireActivity() as ProgressDisplay
    }

    /**
     * Has no members. Its only use is the type check in onAttach.
     */
    interface OnFragmentInteractionListener
}
