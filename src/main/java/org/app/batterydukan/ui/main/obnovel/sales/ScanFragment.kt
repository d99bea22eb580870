/*
 * Starts a ZXing barcode scan from the fragment and writes the scanned contents into the
 * activity-scoped SalesMessageViewModel's messages. A text view observes that same LiveData
 * instead of the scan result, so a serial set by another fragment of the same activity also shows
 * here. The scan's answer comes back through this fragment's onActivityResult, which sorts it into
 * not-a-scan, cancelled and read.
 */
package org.app.batterydukan.ui.main.obnovel.sales

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.sales.dialog.SalesMessageViewModel
import com.google.zxing.integration.android.IntentIntegrator
import dagger.android.support.DaggerFragment
import org.app.batterydukan.R
import org.app.batterydukan.utils.AppToast
import javax.inject.Inject

/**
 * Scanning a sold item's serial number with the camera (ZXing): the serial read is shown and is
 * the one the activity's find button looks up.
 */
class ScanFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy because requireActivity and the injected factory are only usable after attach; it is
     * first used in onViewCreated.
     */
    private val salesViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SalesMessageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.scan_btn).setOnClickListener {
            // forSupportFragment makes the scan result arrive in this fragment's onActivityResult
            // rather than only in the activity's.
            IntentIntegrator.forSupportFragment(this).initiateScan()
        }
        // Observed with the view's lifecycle, so the observer is dropped when the view is
        // destroyed and is not added twice when the view is recreated.
        salesViewModel.messages.observe(viewLifecycleOwner, Observer {
            // A null or empty serial shows the scan hint instead of blank text.
            view.findViewById<AppCompatTextView>(R.id.scan_serial_tv).text =
                if (it.isNullOrEmpty()) getString(R.string.obnovel_scan_hint) else it
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // Null means the result did not belong to a ZXing scan request, so it goes on to the
        // default handling.
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (result.contents == null) {
            // A result with null contents is a scan the user left without reading a code; the
            // stored serial is left as it was.
            AppToast.show(requireContext(), "Cancelled")
        } else {
            // Setting the value updates the text view through the observer above, and it is what
            // any other fragment of the activity reads from the same view model.
            salesViewModel.messages.value = result.contents
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Implemented by the activity that hosts this fragment.
     */
    interface OnFragmentInteractionListener
}
