/*
 * Lets the user type a serial number and keeps it in the activity-scoped SalesMessageViewModel's
 * messages. The value therefore lives as long as the hosting activity and is the same one other
 * fragments of that activity read from this view model. onViewCreated first fills the field from
 * the current value, then writes every edit back, trimmed.
 */
package org.app.batterydukan.ui.main.obnovel.sales

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import app.ui.sales.dialog.SalesMessageViewModel
import dagger.android.support.DaggerFragment
import org.app.batterydukan.R
import javax.inject.Inject

/**
 * Entering a sold item's serial number by hand: the text typed is the serial the activity's find
 * button looks up.
 */
class FindItemFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_find_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, not the fragment, so the value survives this fragment's view
        // being replaced and is the same instance other fragments of the activity get.
        val serial = ViewModelProvider(requireActivity(), viewModelFactory).get(SalesMessageViewModel::class.java).messages
        val field = view.findViewById<AppCompatEditText>(R.id.find_serial_et)
        // Set before the watcher is added, so restoring the value does not fire afterTextChanged
        // and write it straight back; a null value leaves the field empty.
        field.setText(serial.value)
        field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimmed on every edit: typing " AB12 " stores "AB12", while the field itself
                // keeps the spaces.
                serial.value = s.toString().trim()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws at attach time if the host lacks the marker interface; the interface has no
        // methods, so this is only a check of the host's type.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Implemented by the activity that hosts this fragment.
     */
    interface OnFragmentInteractionListener
}
