package common.ui.base

import androidx.fragment.app.Fragment

/**
 * The plain base of the app's fragments that need no injection.
 */
open class BaseFragment : Fragment()
