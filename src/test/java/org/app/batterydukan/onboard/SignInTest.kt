/*
 * Walks MainActivity's sign-in screens against the stub server: mobile entry, the OTP screen and
 * its navigation arguments, the chat icon, the OTP typed, read from an SMS broadcast or resent,
 * and the display-name dialog. A test that needs a server user creates it before requestOtp,
 * because the server's answer to the OTP request sets isExist and isOnboard and decides where
 * verification leads. An onboarded user ends in HomeActivity with the session kept in prefs. A new
 * user ends on the business details destination, and goes through the name dialog first when no
 * named user was set up.
 */
package org.app.batterydukan.onboard

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Register, OTP and display name: the user's way from the launcher to home or the business details. */
class SignInTest : OnboardFlow() {

    @Test
    fun tenDigitNumberGetsOtpAndOpensOtpScreen() {
        // requestOtp waits for the OTP destination, so the arguments read below belong to the OTP
        // screen's back stack entry.
        requestOtp()
        assertNotNull(server.auth.lastOtp(mobile))
        assertNotNull(arguments.getString("verifyId"))
        assertEquals(mobile, arguments.getString("mobile"))
        // No user was created for this mobile, so the server reports it as neither existing nor
        // onboarded.
        assertFalse(arguments.getBoolean("isExist"))
        assertFalse(arguments.getBoolean("isOnboard"))
        assertEquals(mobile, view<TextView>(R.id.tv_mobile).text.toString())
    }

    @Test
    fun shortNumberAndNoNetworkRequestNothing() {
        open()
        // Five digits are refused locally with a toast and no navigation.
        type(R.id.et_mobile, "98765")
        click(R.id.next_view)
        assertEquals("Please Enter valid mobile no.", toast())

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the app's connectivity check fails; the null lastOtp below shows
        // no OTP request reached the server.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        type(R.id.et_mobile, mobile)
        click(R.id.next_view)
        assertEquals(app.getString(R.string.no_internet_connection), toast())
        assertNull(server.auth.lastOtp(mobile))
        assertEquals(R.id.registerMobileFragment, destination)
    }

    @Test
    fun whatsappIconOpensStorePageOrWhatsappChat() {
        open()
        click(R.id.whatsappIv)
        // While the messaging app's package is not installed, the icon opens its store page
        // instead.
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), startedActivity().data)

        // Registering the package with the shadow package manager makes the app take the chat
        // branch on the next tap.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
        click(R.id.whatsappIv)
        val chooser = startedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val chat = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.whatsapp", chat.`package`)
        assertEquals(Uri.parse("smsto:+910000000000"), chat.data)
    }

    @Test
    fun returningUserEntersCodeAndGoesHome() {
        // Created as onboarded before the OTP request, so verification leads straight to home.
        val user = user("Distributor", "Ravi", onboarded = true)
        requestOtp()
        assertTrue(arguments.getBoolean("isExist"))
        assertTrue(arguments.getBoolean("isOnboard"))
        enterOtp()
        val home = startedActivity()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // assertEquals compares the whole flag set, so exactly these two flags must be set: home
        // starts on a new, cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        // The saved token must resolve to this user on the server, which shows the app stored the
        // token the server issued.
        assertEquals(user.id, server.data.userOfToken(prefs.authToken))
        assertEquals(user.id, prefs.userId)
        assertEquals("Ravi", prefs.userName)
        assertEquals("Distributor", prefs.userType)
        assertEquals(user.id, prefs.shopId)
    }

    @Test
    fun codeReadFromSmsSignsInNewUserAndOpensBusinessDetails() {
        val user = user("ServiceCenter", "Ravi")
        requestOtp()
        val code = server.auth.lastOtp(mobile)!!
        val extras = Bundle()
        // A successful SMS Retriever result: a SUCCESS status plus a message that contains the
        // code, sent with the retriever's send permission.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> $code is your Shopnest OTP")
        activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras), SmsRetriever.SEND_PERMISSION)
        // There is no enterOtp here: the code comes from the broadcast message alone, and
        // verification runs without tapping Verify.
        waitUntil { destination == R.id.companyOrBrandDetailFragment }
        assertEquals("ServiceCenter", arguments.getString("businessType"))
        // The type id the stub server gives this business type reaches the screen as a navigation
        // argument.
        assertEquals("T5", arguments.getString("typeId"))
        assertEquals(user.id, server.data.userOfToken(prefs.authToken))
    }

    @Test
    fun wrongOtpShowsErrorAndResendSendsANewOne() {
        user("Retailer", "Ravi")
        requestOtp()
        // A code the server did not send: the screen stays on OTP, and no token is saved.
        type(R.id.et_otp, "000000")
        click(R.id.next_view)
        waitUntil { toast() == "Invalid OTP" }
        assertEquals(R.id.OTPFragment, destination)
        assertNull(prefs.authToken)

        // Resend asks for a new OTP, and its toast confirms it was sent before the new code is
        // read.
        click(R.id.tv_resend)
        waitUntil { toast() == app.getString(R.string.onboard_otp_sent) }
        // The new OTP is checked under the id the resend returned.
        enterOtp()
        waitUntil { destination == R.id.companyOrBrandDetailFragment }
    }

    @Test
    fun displayNameIsRequiredThenSetAndLoginGoesOn() {
        requestOtp()
        enterOtp()
        // With no user prepared, the server has no name for this mobile, so the app routes to the
        // login destination and shows the name dialog.
        waitUntil { destination == R.id.login }
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping Next with the name empty gives a toast and leaves the dialog open.
        dialog.findViewById<android.view.View>(R.id.next_view).performClick()
        assertEquals("Display name can not be empty.", toast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.et_name).setText("Meena Traders")
        dialog.findViewById<android.view.View>(R.id.next_view).performClick()
        waitUntil { destination == R.id.companyOrBrandDetailFragment }
        assertEquals("Meena Traders", prefs.userName)
        // The name ends up in three places: prefs, the Firebase user's display name and the
        // server's user record.
        assertEquals("Meena Traders", FirebaseAuth.getInstance().currentUser!!.displayName)
        assertEquals("Meena Traders", server.data.userByMobile(mobile)!!.name)
        assertEquals("Retailer", arguments.getString("businessType"))
        // A user created through this path gets the Retailer type with id T1 from the stub server.
        assertEquals("T1", arguments.getString("typeId"))
    }
}
