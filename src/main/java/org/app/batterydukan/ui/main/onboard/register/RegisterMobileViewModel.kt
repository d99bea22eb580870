/*
 * Requests an OTP through the remote repository and publishes each stage as a Resource on
 * otpResult for the fragment to observe. It records the requested number first, so the fragment
 * can forward it when it navigates.
 */
package org.app.batterydukan.ui.main.onboard.register

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.ApiCallback
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.ui.model.OTPRequest
import org.app.batterydukan.ui.model.RequestOtpModel
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status
import retrofit2.Response
import timber.log.Timber

class RegisterMobileViewModel constructor(private val remoteRepository: RemoteRepository) : ViewModel(),LifecycleObserver{
    val otpResult: MutableLiveData<Resource<RequestOtpModel>> = MutableLiveData()
    /** The number the last OTP was requested for; the OTP screen is opened for it. */
    var mobile: String? = null
    /**
     * postValue is used throughout, so the network callback can report from any thread and
     * observers receive the value on the main thread.
     */
    fun requestOtp(isEdit: Boolean, request: OTPRequest) {
        mobile = request.mobile
        // LOADING is posted before the call is enqueued, so the progress display appears before
        // any response can arrive.
        otpResult.postValue(Resource(Status.LOADING, null, null))
        remoteRepository.service.api.requestOtp(isEdit, request).enqueue(object :
            ApiCallback<RequestOtpModel>() {
            override fun onResponse(
                response: Response<RequestOtpModel>,
                success: Boolean,
                message: String
            ) {
                // A successful response carries its body as the data that navigateToOtp reads the
                // verification fields from.
                if (success) {
                    otpResult.postValue(Resource(Status.SUCCESS, response.body(), message))
                    Timber.d("RequestOTPResponseSuccess  :  -----------${response.body()}-------------")
                }
            }

            override fun onError(success: Boolean, message: String?) {
                otpResult.postValue(Resource(Status.ERROR, null, message))
                Timber.d("RequestOTPResponseFailure  :  -----------$message-------------")
            }
        })
    }
}
