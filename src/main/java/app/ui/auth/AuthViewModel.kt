/*
 * Wraps the app's auth network calls (OTP request and check, login, FCM token update and a network
 * subscription) and turns each outcome into a Resource posted on a LiveData that the UI observes.
 * Each tracked method posts LOADING on its own private backing field, enqueues one call and lets
 * an anonymous ApiCallback post the result later, so the method returns before any response
 * arrives. The calls share no state with each other. Repeat calls to one method all post to the
 * same LiveData, so the value observers keep is from whichever callback posts last. The
 * subscription uses a separate callback that posts nothing.
 */
package app.ui.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.ApiCallback
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.ui.model.FcmTokenUpdate
import org.app.batterydukan.ui.model.LoginRequest
import org.app.batterydukan.ui.model.LoginResponse
import org.app.batterydukan.ui.model.MyNetworkSubscriptionResponse
import org.app.batterydukan.ui.model.OTPRequest
import org.app.batterydukan.ui.model.RegisterResponse
import org.app.batterydukan.ui.model.RequestOtpModel
import org.app.batterydukan.ui.model.VerifyOTPRequest
import org.app.batterydukan.ui.model.VerifyOTPResponse
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status
import retrofit2.Response
import timber.log.Timber

/**
 * Each call posts LOADING first, then ERROR from onError or SUCCESS from onResponse. Posted values
 * may coalesce, so an observer can miss LOADING.
 */
class AuthViewModel(private val remoteRepository: RemoteRepository) : ViewModel() {

    private val verifyOtpLiveData: MutableLiveData<Resource<VerifyOTPResponse>> = MutableLiveData()
    /**
     * Exposed as MutableLiveData, so observers could also post values; only this class posts to
     * it.
     */
    val verifyOtpResult: MutableLiveData<Resource<VerifyOTPResponse>>
        get() = verifyOtpLiveData

    /**
     * Like verifyOtpResult, the getter below returns this same instance, so the UI observes
     * exactly what the callbacks post.
     */
    private val registerLiveData: MutableLiveData<Resource<RegisterResponse>> = MutableLiveData()
    val registerResult: MutableLiveData<Resource<RegisterResponse>>
        get() = registerLiveData

    private val requestOtpLiveData: MutableLiveData<Resource<RequestOtpModel>> = MutableLiveData()
    val requestOtpResult: MutableLiveData<Resource<RequestOtpModel>>
        get() = requestOtpLiveData

    private val loginLiveData: MutableLiveData<Resource<LoginResponse>> = MutableLiveData()
    val loginResult: MutableLiveData<Resource<LoginResponse>>
        get() = loginLiveData

    private val fcmTokenLiveData: MutableLiveData<Resource<BaseResponse>> = MutableLiveData()
    val fcmTokenResult: MutableLiveData<Resource<BaseResponse>>
        get() = fcmTokenLiveData


    /**
     * LOADING is posted before the call is enqueued, so it is queued ahead of any result; the
     * request object goes to the API unchanged.
     */
    fun verifyOtp(verifyOTPRequest: VerifyOTPRequest) {

        // postValue may be called from any thread and hands the value to the main thread, which
        // suits callbacks that may not run there.
        verifyOtpLiveData.postValue(Resource(Status.LOADING, null, null))

        remoteRepository.service.api.verifyOTP(verifyOTPRequest)
            .enqueue(object : ApiCallback<VerifyOTPResponse?>() {
                // The message here is nullable, so an ERROR Resource may carry no text; its data
                // is always null on this path.
                override fun onError(success: Boolean, message: String?) {
                    verifyOtpLiveData.postValue(Resource(Status.ERROR, null, message))
                    Timber.d(
                        "VerifyOTPFailure  :  -----------" + message + "-------------"
                    )
                }

                override fun onResponse(
                    response: Response<VerifyOTPResponse?>, success: Boolean, message: String
                ) {
                    // Only a true success posts here; with success false this method posts
                    // nothing, and the LiveData keeps its last value, which for a fresh call is
                    // LOADING.
                    if (success) {
                        // The response body is typed nullable, so a SUCCESS Resource can still
                        // hold null data and observers have to check it.
                        verifyOtpLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body(),
                                message
                            )
                        )
                        // The body goes into the log through string concatenation, so it appears
                        // by its toString, or as "null".
                        Timber.d(
                            "VerifyOTPSuccess  :  -----------" + response.body() + "-------------"
                        )
                    }
                }

            })
    }

    /**
     * The request flag is forwarded as the first API argument as it is; this class gives it no
     * meaning of its own.
     */
    fun requestOtp(request: Boolean, otpRequest: OTPRequest) {
        requestOtpLiveData.postValue(Resource(Status.LOADING, null, null))

        remoteRepository.service.api.requestOtp(request, otpRequest)
            .enqueue(object : ApiCallback<RequestOtpModel?>() {
                override fun onError(success: Boolean, message: String?) {
                    requestOtpLiveData.postValue(Resource(Status.ERROR, null, message))
                    Timber.d(
                        "RequestOTPResponseFailure  :  -----------" + message + "-------------"
                    )
                }

                override fun onResponse(
                    response: Response<RequestOtpModel?>, success: Boolean, message: String
                ) {
                    // Same rule as in verifyOtp: an onResponse without success posts nothing to
                    // requestOtpLiveData.
                    if (success) {
                        requestOtpLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body(),
                                message
                            )
                        )
                        Timber.d(
                            "RequestOTPResponseSuccess  :  -----------" + response.body() + "-------------"
                        )
                    }
                }
            })
    }

    /**
     * Login follows the same LOADING, then ERROR or SUCCESS sequence on loginLiveData; a SUCCESS
     * value carries the LoginResponse body, which may be null.
     */
    fun verifyLogin(loginRequest: LoginRequest) {
        loginLiveData.postValue(Resource(Status.LOADING, null, null))

        remoteRepository.service.api.verifyLogin(loginRequest)
            .enqueue(object : ApiCallback<LoginResponse?>() {
                override fun onError(success: Boolean, message: String?) {
                    loginLiveData.postValue(Resource(Status.ERROR, null, message))
                    Timber.d(
                        "VerifyLoginFailure  :  -----------" + message + "-------------"
                    )
                }

                override fun onResponse(
                    response: Response<LoginResponse?>, success: Boolean, message: String
                ) {
                    if (success) {
                        loginLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body(),
                                message
                            )
                        )
                        Timber.d(
                            "VerifyLoginSuccess  :  -----------" + response.body() + "-------------"
                        )
                    }
                }
            })
    }

    /**
     * The auth token is nullable and passed through unchecked, so a null token reaches the API
     * call as null.
     */
    fun updateFcmToken(authToken: String?, fcmTokenUpdate: FcmTokenUpdate) {
        fcmTokenLiveData.postValue(Resource(Status.LOADING, null, null))

        remoteRepository.service.api.updateFcmToken(authToken, fcmTokenUpdate)
            .enqueue(object : ApiCallback<BaseResponse?>() {
                override fun onError(success: Boolean, message: String?) {
                    fcmTokenLiveData.postValue(Resource(Status.ERROR, null, message))
                    Timber.d(
                        "UpdateFcmTokenFailure  :  -----------" + message + "-------------"
                    )
                }

                override fun onResponse(
                    response: Response<BaseResponse?>, success: Boolean, message: String
                ) {
                    // A BaseResponse body is posted as is; no field of it is inspected before
                    // SUCCESS is reported.
                    if (success) {
                        fcmTokenLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                response.body(),
                                message
                            )
                        )
                        Timber.d(
                            "UpdateFcmTokenSuccess  :  -----------" + response.body() + "-------------"
                        )
                    }
                }
            })
    }

    /**
     * Unlike the other calls, this one goes through remoteRepository.subscribeToMyNetwork rather
     * than service.api, posts no LOADING and exposes no LiveData, so callers cannot observe its
     * outcome; the map is handed over unchanged.
     */
    fun subscribeToMyNetwork(token: String, subscribeMap: MutableMap<String, String>) {
        // A fresh SubscribeCallback is made per call; as a nested class rather than an inner one,
        // it holds no reference to this view model.
        remoteRepository.subscribeToMyNetwork(token, subscribeMap)
            .enqueue(SubscribeCallback())
    }

    // Only logs the outcome; no live data is updated for the subscription
    private class SubscribeCallback : ApiCallback<MyNetworkSubscriptionResponse?>() {
        override fun onResponse(
            response: Response<MyNetworkSubscriptionResponse?>, success: Boolean, message: String
        ) {
            // A response without success is neither logged nor posted, so only a success or
            // onError leaves a trace.
            if (success) {
                Timber.d(
                    "SubscribeToMyNetworkSuccess  :  -----------" + response.body() + "-------------"
                )
            }
        }

        /**
         * A null message is still logged, since string concatenation prints it as "null".
         */
        override fun onError(success: Boolean, message: String?) {
            Timber.d(
                "SubscribeToMyNetworkFailure  :  -----------" + message + "-------------"
            )
        }
    }
}
