package core.app.shared.network.callback

import androidx.lifecycle.MutableLiveData
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns Retrofit's callback into two outcomes: a 2xx answer goes to onResponse with isSuccess set,
 * anything else (an HTTP error or no answer at all) goes to onError with the server's message.
 */
abstract class ApiCallback<T> : Callback<T> {

    /**
     * isSuccess is always true when this class calls it, and message is the HTTP reason phrase,
     * not text from the body.
     */
    abstract fun onResponse(response: Response<T>, isSuccess: Boolean, message: String)

    /**
     * isSuccess is always false here. message is null when the failure's Throwable has no message.
     */
    abstract fun onError(isSuccess: Boolean, message: String?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onResponse(response, true, response.message())
        } else {
            onError(false, errorMessage(response))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Reached when no HTTP answer arrived at all, for example no network or a timeout.
        onError(false, t.message)
    }

    private fun errorMessage(response: Response<T>): String {
        // string() reads the error body to its end, so it can be read only once. This is that one
        // read.
        val body = response.errorBody()?.string()
        return try {
            // An empty or non-JSON body makes JSONObject throw, and the catch then returns the
            // reason phrase. A JSON body without "message" also gets the reason phrase.
            JSONObject(body ?: "").optString("message", response.message())
        } catch (e: Exception) {
            response.message()
        }
    }
}

/**
 * Posts LOADING to result, then SUCCESS with the body (after handing it to onBody) or ERROR with the
 * server's message.
 */
fun <T> load(call: Call<T>, result: MutableLiveData<Resource<T>>, onBody: (T) -> Unit = {}) {
    // LOADING is posted before the call starts. postValue keeps only the latest value not yet
    // delivered, so a quick answer can replace LOADING before observers see it.
    result.postValue(Resource(Status.LOADING, null, null))
    call.enqueue(object : ApiCallback<T>() {
        override fun onResponse(response: Response<T>, isSuccess: Boolean, message: String) {
            // onBody runs before SUCCESS is posted, so state it sets is in place when observers
            // react. A null body skips onBody but still posts SUCCESS, with null data.
            response.body()?.let(onBody)
            result.postValue(Resource(Status.SUCCESS, response.body(), message))
        }

        override fun onError(isSuccess: Boolean, message: String?) {
            result.postValue(Resource(Status.ERROR, null, message))
        }
    })
}
