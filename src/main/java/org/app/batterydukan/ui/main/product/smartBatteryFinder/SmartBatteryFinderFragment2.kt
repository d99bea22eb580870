package org.app.batterydukan.ui.main.product.smartBatteryFinder

import androidx.fragment.app.Fragment

/** The second step of the battery finder; its host implements [OnFragmentInteractionListener]. */
class SmartBatteryFinderFragment2 : Fragment() {
    /**
     * Empty interface; implementing it requires no methods.
     */
    interface OnFragmentInteractionListener
}
