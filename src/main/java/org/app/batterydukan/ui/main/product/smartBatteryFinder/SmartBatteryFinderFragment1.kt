package org.app.batterydukan.ui.main.product.smartBatteryFinder

import androidx.fragment.app.Fragment

/** The first step of the battery finder; its host implements [OnFragmentInteractionListener]. */
class SmartBatteryFinderFragment1 : Fragment() {
    /**
     * Has no members, so any host can implement it freely.
     */
    interface OnFragmentInteractionListener
}
