package org.app.batterydukan.ui.main.product.productType

import androidx.fragment.app.Fragment

/** The battery type choice; its host implements [OnFragmentInteractionListener]. */
class SelectBatteryTypeFragment : Fragment() {
    /**
     * Declares no methods; hosts implement it as a marker only.
     */
    interface OnFragmentInteractionListener
}
