package org.app.batterydukan.utils

/**
 * Implemented by every host activity whose fragments show a progress indicator while a request runs.
 */
interface ProgressDisplay {
    /**
     * Fragments call these around a request; the host decides how they appear.
     */
    fun showProgress()
    fun hideProgress()
}
