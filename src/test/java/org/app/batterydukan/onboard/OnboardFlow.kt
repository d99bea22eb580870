package org.app.batterydukan.onboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import org.app.batterydukan.AppTest
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.onboard.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.User

/** The onboarding screens as the user goes through them, from the launcher on. */
abstract class OnboardFlow : AppTest() {

    val mobile = "9876543210"

    lateinit var activity: MainActivity

    /**
     * This is looked up from the current activity on every read, so it is only valid after open().
     */
    val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val destination get() = nav.currentDestination?.id

    /**
     * This throws if the current entry has no arguments.
     */
    val arguments get() = nav.currentBackStackEntry!!.arguments!!

    /**
     * The cast is unchecked, so asking for the wrong view type fails at the caller with
     * ClassCastException.
     */
    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        // Idling the main looper runs the work the click posted. Replies that arrive later still
        // need waitUntil.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This does not idle the looper; the effects show on the next click or wait.
     */
    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /**
     * This returns the latest toast, which may be left over from an earlier step, or null if none
     * was shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The server's user of mobile with this business type and name, created if new. */
    fun user(type: String, name: String?, onboarded: Boolean = false): User =
        server.auth.setUserType(mobile, type).also { it.name = name; it.onboarded = onboarded }

    /** Opens the app, asks for an OTP for mobile and waits for the OTP screen. */
    fun requestOtp() {
        open()
        type(R.id.et_mobile, mobile)
        click(R.id.next_view)
        waitUntil { destination == R.id.OTPFragment }
    }

    /** Types the OTP the server sent last and taps Verify. */
    fun enterOtp() {
        // This fails with a NullPointerException if no OTP was sent to mobile.
        type(R.id.et_otp, server.auth.lastOtp(mobile)!!)
        click(R.id.next_view)
    }

    /** The activity the app starts next. */
    fun startedActivity(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each started activity is seen only
        // once.
        waitUntil { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }
}
