package org.app.batterydukan.ui.main.product.productType

import androidx.fragment.app.Fragment

/** The car batteries list; its host implements [OnFragmentInteractionListener]. */
class CarBatteriesFragment : Fragment() {
    /**
     * Empty, so implementing it adds nothing but the type.
     */
    interface OnFragmentInteractionListener
}
