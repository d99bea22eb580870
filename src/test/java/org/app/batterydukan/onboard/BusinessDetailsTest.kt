/*
 * Drives a new user of each business type through sign-in to the business details screen, checks
 * which form that type gets, checks that Next refuses an empty required field, and checks what the
 * stub server stores on a valid submit. Every test calls onboardAs first, because the other
 * helpers read views of the activity that sign-in opened. assertRequired runs before any field is
 * filled, and submit comes last because it waits for home to start. Stored fields come back as a
 * plain map, so nested picks such as brand and role are cast to Map before their ids are read.
 */
package org.app.batterydukan.onboard

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The business details a new user gives after sign-in, per business type, up to home. */
class BusinessDetailsTest : OnboardFlow() {

    /** Signs a new user of this type in through the app's screens, up to the business details. */
    private fun onboardAs(type: String) {
        // The server user must exist before the OTP is requested, so the type set here is the one
        // the server reports at sign-in, and it decides which form opens.
        user(type, "Ravi")
        requestOtp()
        enterOtp()
        // enterOtp only taps Verify, and verification finishes asynchronously, so the test waits
        // until the business details destination is current.
        waitUntil { destination == R.id.companyOrBrandDetailFragment }
    }

    /**
     * brandSpinner and nameField take View visibility constants: VISIBLE for one and GONE for the
     * other tells a picker form from a free-text form.
     */
    private fun assertForm(title: String, label: String, brandSpinner: Int, nameField: Int) {
        assertEquals(title, view<TextView>(R.id.tv_card_title_lbl).text.toString())
        assertEquals(label, view<TextView>(R.id.tv_brand_title_lbl).text.toString())
        assertEquals(brandSpinner, view<View>(R.id.brand_spinner).visibility)
        assertEquals(nameField, view<View>(R.id.et_brand_type).visibility)
    }

    /**
     * Gives null while the spinner has no adapter, which keeps waitUntil waiting for the server's
     * lists; otherwise it gives the adapter's items in order.
     */
    private fun spinnerItems(id: Int) = view<Spinner>(id).adapter?.let { a -> (0 until a.count).map { a.getItem(it) } }

    /** Next with the required field empty: the toast, and nothing stored. */
    private fun assertRequired() {
        // Called before any field is typed, so the click always meets an empty required field.
        click(R.id.next_view)
        assertEquals("Field must not be empty", toast())
        // No profile under the signed-in user id shows the refusal happened before any save
        // reached the server.
        assertNull(server.profiles.businessProfiles[prefs.userId])
    }

    /** Next: the server stores the profile of typeName and the app goes home; its stored fields. */
    private fun submit(typeName: String): Map<String, Any?> {
        click(R.id.next_view)
        // Home is started only after the save, so waiting for that intent lets the server checks
        // below see the stored profile.
        assertEquals(HomeActivity::class.java.name, startedActivity().component!!.className)
        assertEquals("Business profile saved", toast())
        val profile = server.profiles.businessProfiles.getValue(prefs.userId!!)
        assertEquals(typeName, profile.typeName)
        // A successful save also marks the server's user as onboarded.
        assertTrue(server.data.user(prefs.userId!!).onboarded)
        return profile.fields
    }

    @Test
    fun retailerGivesOutletName() {
        onboardAs("Retailer")
        assertForm("Outlet Details", "Enter your outlet name", View.GONE, View.VISIBLE)
        assertRequired()
        // Leading and trailing spaces are typed so that the stored value shows the app trims them.
        type(R.id.et_brand_type, "  Ravi Batteries ")
        assertEquals("Ravi Batteries", submit("Retailer")["outletName"])
    }

    @Test
    fun distributorGivesFirmName() {
        onboardAs("Distributor")
        assertForm("Distributor Firm Details", "Enter your firm name", View.GONE, View.VISIBLE)
        assertRequired()
        type(R.id.et_brand_type, "Ravi Distributors")
        assertEquals("Ravi Distributors", submit("Distributor")["firstName"])
    }

    @Test
    fun garageOwnerIsAskedFirmName() {
        onboardAs("Garage owner")
        assertForm("Garage Owner Details", "Enter your firm name", View.GONE, View.VISIBLE)
    }

    @Test
    fun companyChoosesBrandAndRoleAndGivesDesignation() {
        onboardAs("Company or Brand")
        assertForm("Company or Brand Details", "Select your company", View.VISIBLE, View.GONE)
        assertEquals(View.VISIBLE, view<View>(R.id.et_designation).visibility)
        // Both spinners fill from server responses after the screen opens, so the test waits for
        // two roles and three brands before reading or selecting them.
        waitUntil { spinnerItems(R.id.role_spinner)?.size == 2 && spinnerItems(R.id.brand_spinner)?.size == 3 }
        assertEquals(listOf("Area sales manager", "Regional manager"), spinnerItems(R.id.role_spinner))
        assertEquals(listOf("exide", "amaron", "luminous"), spinnerItems(R.id.brand_spinner))
        assertRequired()

        // Positions refer to the lists asserted above: index 1 picks the second brand and the
        // second role, stored by the ids B2 and R7.
        view<Spinner>(R.id.brand_spinner).setSelection(1)
        view<Spinner>(R.id.role_spinner).setSelection(1)
        type(R.id.et_designation, "Manager")
        val stored = submit("Company or Brand")
        assertEquals("Manager", stored["designation"])
        assertEquals("B2", (stored["brand"] as Map<*, *>)["brandId"])
        assertEquals("R7", (stored["typeRole"] as Map<*, *>)["typeRoleId"])
    }

    @Test
    fun serviceCenterChoosesBrandAndGivesFirmName() {
        onboardAs("ServiceCenter")
        assertForm("Service Center Detail", "Select your brand", View.VISIBLE, View.GONE)
        // Unlike the company form, the role picker is hidden here, yet the wait below still needs
        // the role list loaded, since the role sent is taken from it.
        assertEquals(View.GONE, view<View>(R.id.role_spinner).visibility)
        assertEquals("Enter your firm  name", view<TextView>(R.id.tv_desc).text.toString())
        waitUntil { spinnerItems(R.id.brand_spinner)?.size == 3 && spinnerItems(R.id.role_spinner)?.size == 2 }
        assertRequired()

        // Index 2 picks the third brand, which is sent as the one-element brands list checked at
        // the end.
        view<Spinner>(R.id.brand_spinner).setSelection(2)
        type(R.id.et_designation, "Ravi Service")
        val stored = submit("ServiceCenter")
        assertEquals("Ravi Service", stored["firmName"])
        // With the role hidden, the type's last role is sent.
        assertEquals("R9", (stored["typeRoleId"] as Map<*, *>)["typeRoleId"])
        assertEquals(listOf("B3"), stored["brands"])
    }
}
