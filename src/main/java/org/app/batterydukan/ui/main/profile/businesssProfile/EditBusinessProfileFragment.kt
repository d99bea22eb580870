package org.app.batterydukan.ui.main.profile.businesssProfile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import common.ui.base.BaseFragment

import org.app.batterydukan.R

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [EditBusinessProfileFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 */
class EditBusinessProfileFragment : BaseFragment() {
    /**
     * Filled from arguments in onCreate; both stay null when no arguments were supplied or the
     * keys are absent.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_business_profile, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys "param1" and "param2" must match whatever the caller puts into the arguments
        // Bundle.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnFragmentInteractionListener; any other host makes
        // attachment fail with a RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // Thrown during attach, so a wrong host crashes when the fragment is added, not later.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener
}
