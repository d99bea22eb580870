package org.app.batterydukan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.User
import java.net.URI

/**
 * Base of the app's tests: runs the stub server on the port of the app's server_url setting and
 * offers a signed-in session and a wait for answers that arrive on network threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: StubServer

    val app get() = RuntimeEnvironment.getApplication()

    val prefs get() = PreferenceHelper(app)

    @Before
    fun startServer() {
        // Same port as server_url, so the app's Retrofit calls reach this server.
        server = StubServer(URI(app.getString(R.string.server_url)).port).start()
    }

    @After
    fun stopServer() {
        server.stop()
        // The app's EventBus outlives a test: a fresh default keeps screens a test left open, and
        // sticky events, away from the next test.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Signs a user in as the OTP screen leaves the session: a token from the server, kept in prefs. */
    fun signIn(mobile: String = "9876543210", name: String = "Ravi", type: String = "Retailer"): User {
        val user = server.auth.setUserType(mobile, type)
        user.name = name
        user.onboarded = true
        // The token is issued by the stub server, so authenticated calls pass its check.
        prefs.saveAuthToken(server.data.issueToken(user.id))
        prefs.saveUserId(user.id)
        prefs.saveUserName(name)
        prefs.saveShopId(user.id)
        return user
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Runs the main looper until the condition holds. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Idling before each check lets callbacks posted from network threads run. Sleeping
            // gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Fails the test once the timeout has passed and the condition still does not hold.
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }
}
