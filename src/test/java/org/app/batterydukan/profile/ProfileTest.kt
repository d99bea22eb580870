/*
 * Checks three profile screens against the stub server. The first is the business profile, opened
 * from home's drawer, with camera photos that upload, a save and the path taken when permission is
 * denied. The second is the user's own profile, with the pincode address dialog and field
 * validation. The third is another user's post profile. Each test signs in and seeds server state
 * before building the activity, since each screen loads its data as it starts, and then waits on
 * that load with waitUntil. Reads of server.data.objects are taken inside synchronized(server), as
 * uploads can add to it while the test reads.
 */
package org.app.batterydukan.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.karumi.dexter.DexterActivity
import org.app.batterydukan.AppTest
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeActivity
import org.app.batterydukan.ui.main.profile.ProfileActivity
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileActivity
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileActivity
import org.app.batterydukan.ui.model.UserAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ProfileHandlers
import java.net.URL
import java.net.URLDecoder

/** The business profile with its photo upload, the user's own profile and another user's posts. */
class ProfileTest : AppTest() {

    /**
     * A typed view lookup on any activity; T is inferred from the call site.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** The shown text view whose text is [text], anywhere under this view. */
    private fun View.find(text: String): TextView? = when {
        // Depth-first search: a matching TextView returns itself, a group returns the first match
        // among its children in order, and anything else gives null. It finds snackbar texts,
        // which the test has no ids for.
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** Opens the business profile as home's drawer does once home has loaded the user's type. */
    private fun openBusinessProfile(typeName: String): BusinessProfileActivity {
        // Home is built and waited on first: the drawer item leads to the business profile only
        // once home shows the user's type.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.text(R.id.tv_user_company) == typeName }
        home.view<View>(R.id.profile_drawer_item).performClick()
        // Home may start other activities too, so started intents are drained until one targets
        // BusinessProfileActivity; if none does, first throws once the queue returns null.
        val intent = generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component?.className == BusinessProfileActivity::class.java.name }
        return Robolectric.buildActivity(BusinessProfileActivity::class.java, intent).setup().get()
    }

    /** Taps the photo card and takes a picture with the camera; the picture. */
    private fun pickPhoto(activity: BusinessProfileActivity, card: Int): Bitmap {
        activity.view<View>(card).performClick()
        // The card tap shows a chooser dialog; idling the main looper lets it appear before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Item 0 of the dialog list is the camera choice, which starts an image capture for a
        // result.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // An 8 by 8 bitmap is returned in the data extra, as a capture without an output URI gives
        // a thumbnail; the same instance is returned so callers can check identity.
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        return photo
    }

    /**
     * Casts the ImageView's drawable to BitmapDrawable, which holds after a camera result; any
     * other drawable fails the cast.
     */
    private fun BusinessProfileActivity.bitmap(id: Int) = (view<ImageView>(id).drawable as BitmapDrawable).bitmap

    /** Opens the user's own profile and waits until it fills the fields. */
    private fun openProfile(): ProfileActivity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        .also { activity -> waitUntil { activity.text(R.id.et_role).isNotEmpty() } }

    @Test
    fun businessProfileLoadsUploadsPhotoAndSaves() {
        // The profile is seeded before the screen opens, so the designation, brand and role shown
        // come from it.
        val me = signIn(type = "Company or Brand")
        server.profiles.businessProfiles[me.id] = ProfileHandlers.BusinessProfile("Company or Brand", "companyProfile", mapOf(
            "designation" to "Head of sales", "brand" to mapOf("brandId" to "B2", "name" to "Amaron"),
            "typeRole" to mapOf("typeRoleId" to "R7", "name" to "Regional manager")))
        val activity = openBusinessProfile("Company or Brand")
        // Waiting for the designation makes sure the profile load has filled the form before the
        // spinners are checked.
        waitUntil { activity.text(R.id.et_designation) == "Head of sales" }
        val brands = activity.view<Spinner>(R.id.brand_list_spinner)
        assertEquals("Company or Brand Details", activity.text(R.id.tv_business_type_lbl))
        assertEquals("amaron", brands.selectedItem)
        assertEquals("Regional manager", activity.view<Spinner>(R.id.role_spinner).selectedItem)

        // Permissions are granted first, so the card tap goes straight to the chooser dialog
        // rather than the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val photo = pickPhoto(activity, R.id.cl_business_photo_card)
        // The picked bitmap is shown in the card image at once, before the upload ends.
        assertSame(photo, activity.bitmap(R.id.iv_biz_card_image))
        // The progress view hides when the upload ends; only then is the uploaded object on the
        // server.
        waitUntil { activity.view<View>(R.id.business_profile_progress).visibility == View.GONE }
        // single fails unless exactly one object was uploaded.
        val key = synchronized(server) { server.data.objects.keys.single() }

        // Index 2 picks the third brand, saved as B3, while the role stays at R7.
        brands.setSelection(2)
        activity.view<View>(R.id.business_profile_save).performClick()
        waitUntil { ShadowToast.showedToast("Business profile saved") }
        val saved = server.profiles.businessProfiles[me.id]!!.fields
        assertEquals("B3", (saved["brand"] as Map<*, *>)["brandId"])
        assertEquals("R7", (saved["typeRole"] as Map<*, *>)["typeRoleId"])
        val url = saved["bizCardImgUrl"] as String
        // The saved card URL is percent-encoded. Decoded, it is the server URL without its
        // trailing slash, followed by the object key.
        assertEquals(app.getString(R.string.server_url).trimEnd('/') + key, URLDecoder.decode(url, "UTF-8"))
        // Fetching the URL must give back exactly the bytes the server stored under that key.
        assertArrayEquals(synchronized(server) { server.data.objects[key] }, URL(url).readBytes())

        // A new card saved before its upload completes: the uploaded card stays. Another one picked
        // right after is stored as an object of its own.
        ShadowToast.reset()
        pickPhoto(activity, R.id.cl_business_photo_card)
        activity.view<View>(R.id.business_profile_save).performClick()
        pickPhoto(activity, R.id.cl_business_photo_card)
        // Toasts were reset above, so this wait matches the second save's toast rather than the
        // first save's.
        waitUntil { ShadowToast.showedToast("Business profile saved") }
        assertEquals(url, server.profiles.businessProfiles[me.id]!!.fields["bizCardImgUrl"])
        // Three objects in all: the first card plus the two picked in this block, each uploaded
        // separately.
        waitUntil { synchronized(server) { server.data.objects.size == 3 } }
    }

    @Test
    fun deniedPermissionShowsSnackbarLeadingToSettings() {
        signIn(type = "Retailer")
        val activity = openBusinessProfile("Retailer")
        // Without granted permissions, the tap starts Dexter's permission activity, which the test
        // builds from that intent so it can answer the request.
        activity.view<View>(R.id.cl_shop_photo_card).performClick()
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        // Every requested permission is denied; the array is sized from the request so the lengths
        // match.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val root = activity.window.decorView
        // The snackbar text is found by searching the decor view, since the test has no id for it.
        waitUntil { root.find("Require camera and storage permission") != null }
        root.find("Settings")!!.performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Settings opens this app's own details page, selected by a package URI.
        assertEquals("package:${app.packageName}", settings.dataString)

        // Once granted, a business card picked after the shop photo goes to the business card.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val card = pickPhoto(activity, R.id.cl_business_photo_card)
        // assertSame checks the very bitmap from the camera result, not an equal copy.
        assertSame(card, activity.bitmap(R.id.iv_biz_card_image))
        waitUntil { activity.view<View>(R.id.business_profile_progress).visibility == View.GONE }
    }

    @Test
    fun userProfileLoadsSavesAddressFromPincodeAndSavesDetails() {
        val me = signIn(name = "Ravi")
        // The email is set on the server user before the screen opens, so the field shows the
        // server's value.
        me.email = "ravi@shop.in"
        var activity = openProfile()
        // The role field shows the business type; signIn without a type gives Retailer here.
        assertEquals(listOf("Ravi", "9876543210", "ravi@shop.in", "Retailer"),
            listOf(R.id.et_name, R.id.et_phone_number, R.id.et_email, R.id.et_role).map { activity.text(it) })

        activity.view<View>(R.id.ic_edit_address).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The address dialog reuses the et_name id for its pincode input.
        dialog.findViewById<EditText>(R.id.et_name).setText("110001")
        dialog.findViewById<View>(R.id.next_view).performClick()
        // A pincode that is found saves the address and closes the profile screen.
        waitUntil { activity.isFinishing }
        // The last post office of 110001 has no taluk, so its circle is the city.
        val fullAddress = "Delhi New Delhi Delhi India 110001"
        assertEquals(listOf(fullAddress, "Delhi", "New Delhi", "110001"),
            listOf("fulladdress1", "city", "district", "pincode").map { me.address!![it] })
        // prefs.address holds the address as UserAddress JSON.
        assertEquals(fullAddress, Gson().fromJson(prefs.address, UserAddress::class.java).fullAddress1)

        // A fresh screen shows the address just saved.
        activity = openProfile()
        assertEquals(fullAddress, activity.text(R.id.et_address))
        activity.view<EditText>(R.id.et_name).setText("Ravi Kumar ")
        activity.view<EditText>(R.id.et_email).setText("ravi.kumar@shop.in")
        activity.view<View>(R.id.profile_save).performClick()
        waitUntil { activity.isFinishing }
        // The server keeps the name as typed, trailing space included, while prefs holds it
        // trimmed.
        assertEquals("Ravi Kumar ", me.name)
        assertEquals("ravi.kumar@shop.in", me.email)
        assertEquals("Ravi Kumar", prefs.userName)
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pincodeOfOtherLengthUnknownOrWithoutPostOfficeIsRefused() {
        val me = signIn()
        val activity = openProfile()
        activity.view<View>(R.id.ic_edit_address).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Five digits fail the length check locally; the dialog stays open, and nothing is sent.
        dialog.findViewById<EditText>(R.id.et_name).setText("11000")
        dialog.findViewById<View>(R.id.next_view).performClick()
        assertEquals(app.getString(R.string.enter_valid_pincode), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.et_name).setText("999999")
        dialog.findViewById<View>(R.id.next_view).performClick()
        // A six-digit pincode that the seed does not contain gives this toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "No records found" }
        // An empty post-office list makes the pincode known but with zero post offices, which is
        // refused with its own toast.
        server.data.seed.getAsJsonObject("pincodes").add("400001", JsonArray())
        dialog.findViewById<EditText>(R.id.et_name).setText("400001")
        dialog.findViewById<View>(R.id.next_view).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Number of pincode(s) found:0" }
        // None of the three refusals stored an address or closed the screen.
        assertNull(me.address)
        assertNull(prefs.address)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun profileWithoutNameOpensAndInvalidNamePhoneOrEmailIsRefused() {
        val me = signIn()
        // A null name on the server must still open the screen, with an empty field.
        me.name = null
        val activity = openProfile()
        assertEquals("", activity.text(R.id.et_name))
        // Resets toasts, fills the three fields and saves. Every expected message must appear,
        // with no others, and the progress view must end hidden, so failing checks never start a
        // save.
        fun submit(name: String, phone: String, email: String, vararg toasts: String) {
            ShadowToast.reset()
            activity.view<EditText>(R.id.et_name).setText(name)
            activity.view<EditText>(R.id.et_phone_number).setText(phone)
            activity.view<EditText>(R.id.et_email).setText(email)
            activity.view<View>(R.id.profile_save).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(toasts.size, ShadowToast.shownToastCount())
            toasts.forEach { assertTrue(it, ShadowToast.showedToast(it)) }
            assertEquals(View.GONE, activity.view<View>(R.id.profile_progress).visibility)
        }
        // All three fields empty: one toast per field.
        submit("", "", "", "User name can not be empty.", "Mobile no can not be empty.", "EmailId  can not be empty.")
        // Letters in the phone and an email with no domain each give a not-valid toast; the name
        // passes.
        submit("Ravi", "98765abcde", "ravi@", "Mobile no is not valid.", "EmailId is not valid.")
        // A five-digit phone fails only the length rule.
        submit("Ravi", "98765", "ravi@shop.in", "Mobile no must be 10 digit.")
        // No submit reached the server, so the email stays unset.
        assertNull(me.email)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun postProfileShowsUsersProfileAndPosts() {
        val me = signIn(name = "Ravi")
        // A second user with a type, a name and an email; the screen shows this user's profile and
        // posts.
        val meera = server.auth.setUserType("9000000001", "Distributor").also { it.name = "Meera"; it.email = "meera@power.in" }
        server.home.addPost(meera.id, "Fresh Amaron stock")
        val postId = server.home.addPost(meera.id, "Inverter offer")
        // The later post gets one like, from the signed-in user.
        server.home.like(postId, me.id)
        // As a feed author's tap opens it (HomeFragment.openProfile).
        val activity = Robolectric.buildActivity(PostProfileActivity::class.java,
            Intent(app, PostProfileActivity::class.java).putExtra("UserId", meera.id)).setup().get()
        val posts = activity.view<ListView>(R.id.post_profile_posts)
        // The post list and the name load separately, so the test waits for both.
        waitUntil { posts.adapter != null && activity.text(R.id.tv_post_profile_name).isNotEmpty() }
        assertEquals("Meera", activity.text(R.id.tv_post_profile_name))
        // The details text joins type, mobile and email on separate lines.
        assertEquals("Distributor\n9000000001\nmeera@power.in", activity.text(R.id.tv_post_profile_details))
        // Posts are listed newest first, each with its like and comment counts.
        assertEquals(listOf("Inverter offer\n1 likes, 0 comments", "Fresh Amaron stock\n0 likes, 0 comments"),
            (0 until posts.adapter.count).map { posts.adapter.getItem(it) })
    }
}
