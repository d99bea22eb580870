package org.app.batterydukan.ui.main.obnovel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.obnovel.adapter.InventoryAdapter

import dagger.android.support.DaggerFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.app.batterydukan.R
import org.app.batterydukan.ui.model.InventoryModel
import org.greenrobot.eventbus.ThreadMode

/**
 * Activities that contain this fragment must implement the
 * [ReviewFragment.OnFragmentInteractionListener] interface.
 */
class ReviewFragment : DaggerFragment(), InventoryAdapter.InventoryActionListener {
    private var sellOut = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_review, container, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // If the key is absent, getBoolean returns false, so the adapter falls back to the
            // non-sell-out mode.
            sellOut = args.getBoolean("SELL_OUT")
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDetach() {
        super.onDetach()
    }
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }
    /**
     * ThreadMode.MAIN delivers this on the main thread, which the view lookups and adapter
     * assignment below require.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventReceived(inventories: List<InventoryModel>) {
        // The adapter gets its own mutable copy, so edits made through it never change the list
        // that was posted.
        val dataList = inventories.toMutableList()
        val adapter = InventoryAdapter(requireContext(), dataList, sellOut)
        adapter.listener = this@ReviewFragment
        // The view is force-unwrapped, so an event that arrives when there is no view throws.
        val reviewList = view!!.findViewById<RecyclerView>(R.id.review_list)
        reviewList.adapter = adapter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onEdit(model: InventoryModel) {
        // The flag is set before the model is passed on, so whatever receives it sees the edit
        // state.
        model.isEdit = true
        EventBus.getDefault().post(model)
    }
    override fun onDelete(model: InventoryModel) {
        // The flag is cleared before the model is passed on, so a deleted model is never seen as
        // being edited. A plain post: the host is registered, and a sticky removal would be
        // repeated on every later registration.
        model.isEdit = false
        EventBus.getDefault().post(model)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This interface declares no methods and only acts as a required marker. A host that
        // doesn't implement it fails as soon as the fragment attaches.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    interface OnFragmentInteractionListener {
    }
}
