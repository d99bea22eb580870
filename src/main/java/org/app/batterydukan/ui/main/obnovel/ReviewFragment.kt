package org.app.batterydukan.ui.main.obnovel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.obnovel.adapter.InventoryAdapter

import shared.base.core.ViewIds
import c.d.a.c_2
import c.d.a.m_2

import org.app.batterydukan.R
import org.app.batterydukan.ui.model.InventoryModel
import org.greenrobot.eventbus.ThreadMode

/**
 * Activities that contain this fragment must implement the
 * [ReviewFragment.OnFragmentInteractionListener] interface.
 */
class ReviewFragment : j.b.e.c_2(), InventoryAdapter.InventoryActionListener {
    private var sellOut = false
    override fun a(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_review, container, false)
    }
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        val args = q()
        if (args != null) {
            // If the key is absent, getBoolean returns false, so the adapter falls back to the
            // non-sell-out mode.
            sellOut = args.getBoolean("SELL_OUT")
        }
    }
    override fun g0() {
        super.g0()
    }
    override fun h0() {
        super.h0()
    }
    override fun n0() {
        super.n0()
        c_2.b().d(this)
    }
    /**
     * ThreadMode.MAIN delivers this on the main thread, which the view lookups and adapter
     * assignment below require.
     */
    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventReceived(inventories: List<InventoryModel>) {
        // The adapter gets its own mutable copy, so edits made through it never change the list
        // that was posted.
        val dataList = inventories.toMutableList()
        val adapter = InventoryAdapter(H0(), dataList, sellOut)
        adapter.listener = this@ReviewFragment
        // The view is force-unwrapped, so an event that arrives when there is no view throws.
        val ll = N()!!.findViewById<RecyclerView>(ViewIds.review_list)
        ll.adapter = adapter
    }

    override fun s0() {
        super.s0()
        c_2.b().c(this)
    }

    override fun onEdit(model: InventoryModel) {
        // The flag is set before the model is passed on, so whatever receives it sees the edit
        // state.
        model.isEdit = true
        c_2.b().a(model)
    }
    override fun onDelete(model: InventoryModel) {
        // The flag is cleared before the model is passed on, so a deleted model is never seen as
        // being edited.
        model.isEdit = false
        c_2.b().b(model)
    }
    override fun a(context: Context) {
        super.a(context)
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
