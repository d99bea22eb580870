/*
 * Receives the SMS Retriever broadcast and reports to one OtpListener. On success it pulls the
 * first six-digit run from the message and passes it on; on timeout it calls onTimeout. A success
 * is dropped if no listener is set when the broadcast arrives.
 */
package org.app.batterydukan.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import java.util.regex.Pattern

import timber.log.Timber

class SMSBroadcastReceiver : BroadcastReceiver() {

    @JvmField
    var listener: OtpListener? = null

    interface OtpListener {
        fun onOtpReceived(otp: String)
        fun onTimeout()
    }

    fun setListener(listener: OtpListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        val smsMessage: String
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            // Status codes other than SUCCESS and TIMEOUT end here with no callback.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    smsMessage = extras!![SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    // The SMS text and the code are not logged, as they carry the one-time password
                    Timber.d("OTP_Message -----------------  --------------------")
                    if (listener != null) {
                        // The one-time password is the first run of six digits in the message
                        val p = Pattern.compile("\\d{6}")
                        val m = p.matcher(smsMessage)
                        // No callback fires without six consecutive digits: "code 12345" yields
                        // nothing, while "code 1234567" yields "123456".
                        if (m.find()) {
                            val otp = m.group(0)
                            listener?.onOtpReceived(otp)
                        }
                        Timber.d("OTP-Receiver -----------------  --------------------")
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    listener?.onTimeout()
                }
            }
        }
    }
}
