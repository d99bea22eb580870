/*
 * Routes a BaseResponse resource to one of two EditProfileFragment handlers chosen by a fixed
 * index, so one class serves both update and save results.
 */
package org.app.batterydukan.ui.main.profile.userProfile

import androidx.lifecycle.Observer
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.utils.Resource

class IndexedObserver(private val index: Int, private val fragment: EditProfileFragment):
    Observer<Resource<BaseResponse>> {
    override fun onChanged(result: Resource<BaseResponse>?) {
        // Null results are dropped; an index other than 0 or 1 throws on the first emission.
        when(index){
            0 -> result?.let { resource ->
                fragment.handleUpdateResponse(resource.status, resource.data, resource.message)
            }
            1 -> result?.let { resource ->
                fragment.handleSaveResponse(resource.status, resource.data, resource.message)
            }
            else -> throw NullPointerException()
        }
    }

}
