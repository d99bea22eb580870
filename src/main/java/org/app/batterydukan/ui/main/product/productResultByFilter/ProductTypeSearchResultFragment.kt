package org.app.batterydukan.ui.main.product.productResultByFilter

import androidx.fragment.app.Fragment

/** The results of a product type search; its host implements [OnFragmentInteractionListener]. */
class ProductTypeSearchResultFragment : Fragment() {
    /**
     * Declares no members, so a host only has to implement it.
     */
    interface OnFragmentInteractionListener
}
