/*
 * Sends each change of the search field to ObnovelViewModel.searchProducts and shows
 * productSearchResult in a ListView through ProductSearchAdapter. While a search runs, the host
 * activity's ProgressDisplay is shown. The host must implement both OnFragmentInteractionListener
 * and ProgressDisplay. onAttach checks this before any view exists, so progress is already set
 * when the observer runs. Picking a row navigates to addModelFragment with that row's item.
 */
package org.app.batterydukan.ui.main.obnovel.purchases

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.obnovel.adapter.ProductSearchAdapter
import dagger.android.support.DaggerFragment
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.obnovel.ObnovelViewModel
import org.app.batterydukan.utils.AppToast
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import javax.inject.Inject

/**
 * The first step of a purchase: searches the products by name (from three characters on) and
 * hands the one picked to AddModelFragment as its "Model" argument.
 */
class SelectModelFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val obnovelViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ObnovelViewModel::class.java)
    }
    /**
     * Set in onAttach and used only by the search observer.
     */
    lateinit var progress: ProgressDisplay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_model, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.select_model_list)
        view.findViewById<AppCompatEditText>(R.id.select_model_search_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change that leaves three or more characters starts a new search for page 0
                // with ten results. For example, "bat" searches but "ba" does not. Shorter text
                // starts no search and leaves the last results in the list.
                if (s != null && s.length > 2) obnovelViewModel.searchProducts(s.toString(), 0, 10)
            }
        })
        // Each success replaces the adapter, so the list shows only the result delivered last.
        // Null data shows an empty list.
        obnovelViewModel.productSearchResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> progress.showProgress()
                Status.SUCCESS -> {
                    progress.hideProgress()
                    list.adapter = ProductSearchAdapter(it.data?.data.orEmpty(), requireContext())
                }
                Status.ERROR -> {
                    progress.hideProgress()
                    AppToast.show(requireContext(), it.message ?: getString(R.string.something_went_wrong))
                }
            }
        })
        // The tapped row's item is passed as it is under "Model". bundleOf throws if the item is
        // not a type a Bundle can hold.
        list.setOnItemClickListener { parent, _, position, _ ->
            findNavController().navigate(R.id.addModelFragment, bundleOf("Model" to parent.getItemAtPosition(position)))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at once on the wrong host. The interface check uses the attaching context, while
        // the ProgressDisplay cast uses requireActivity().
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        progress = requireActivity() as? ProgressDisplay
            ?: throw RuntimeException("$context must implement ProgressDisplay")
    }

    /**
     * Implemented by the activity that hosts this fragment.
     */
    interface OnFragmentInteractionListener
}
