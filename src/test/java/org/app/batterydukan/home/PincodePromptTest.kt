/*
 * Drives the pincode dialog that the home screen opens for a user whose address has an empty city.
 * openPrompt seeds such a user, opens home and returns the first dialog shown, and submit types a
 * pincode and taps the dialog's next view. One test follows a known pincode through to the saved
 * address. The other covers a pincode of the wrong length and one the server does not know.
 */
package org.app.batterydukan.home

import android.app.Dialog
import android.view.View
import android.widget.EditText
import org.app.batterydukan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A user without a city is asked for a pincode on the home screen. */
class PincodePromptTest : HomeTestBase() {

    private fun openPrompt(): Dialog {
        seedUsers(city = "")
        openHome()
        // The hint check confirms the returned dialog is the pincode prompt, since newDialog(null)
        // accepts any dialog that is showing.
        return newDialog(null).also { assertEquals("Enter pincode", it.findViewById<EditText>(R.id.et_name).hint) }
    }

    private fun Dialog.submit(pin: String) {
        findViewById<EditText>(R.id.et_name).setText(pin)
        findViewById<View>(R.id.next_view).performClick()
    }

    @Test
    fun knownPincodeFillsAndSavesTheAddress() {
        val prompt = openPrompt()
        // Six digits pass the local check, so the dialog closes and the lookup goes to the server.
        prompt.submit("110001")
        assertFalse(prompt.isShowing)
        // The address is saved asynchronously, so the wait is on the pincode key before the whole
        // map is compared. The expected map has exactly seven keys, so an extra or missing field
        // fails.
        waitUntil { me.address?.get("pincode") == "110001" }
        // The last post office has no taluk: the city falls back to its circle.
        assertEquals(
            mapOf("fulladdress1" to "Delhi New Delhi Delhi India 110001", "fulladdress2" to null, "district" to "New Delhi",
                "city" to "Delhi", "state" to "Delhi", "country" to "India", "pincode" to "110001"),
            me.address
        )
    }

    @Test
    fun wrongLengthKeepsThePromptAndUnknownPincodeShowsTheServerMessage() {
        val prompt = openPrompt()
        // Four digits fail the local length check: a toast is shown and the prompt stays open.
        prompt.submit("1100")
        assertEquals(app.getString(R.string.enter_valid_pincode), ShadowToast.getTextOfLatestToast())
        assertTrue(prompt.isShowing)

        // Six digits pass locally, but the stub server has no record for them, and its message is
        // shown as it comes.
        prompt.submit("999999")
        waitUntil { ShadowToast.getTextOfLatestToast() == "No records found" }
        // The city is still the empty string seedUsers set, so a failed lookup writes nothing into
        // the address.
        assertEquals("", me.address!!["city"])
    }
}
