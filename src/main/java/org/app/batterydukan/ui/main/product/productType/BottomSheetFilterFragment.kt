package org.app.batterydukan.ui.main.product.productType

import androidx.fragment.app.Fragment

/** The product filter sheet; its host implements [OnFragmentInteractionListener]. */
class BottomSheetFilterFragment : Fragment() {
    /**
     * Has no members; a host needs only to declare it.
     */
    interface OnFragmentInteractionListener
}
