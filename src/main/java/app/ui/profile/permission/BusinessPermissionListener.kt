/*
 * Receives the Dexter result of a multi-permission request made for BusinessProfileFragment. When
 * every permission is granted it calls the fragment's onPermissionsGranted. Otherwise it shows an
 * indefinite snackbar whose Settings action opens this app's system details page, using request
 * code 1000. When a rationale is due, it just continues the request, so the system prompt is shown
 * again with no extra explanation.
 */
package app.ui.profile.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileFragment

class BusinessPermissionListener(private val fragment: BusinessProfileFragment) :
    MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // check if all permissions are granted
        if (report.areAllPermissionsGranted()) {
            fragment.onPermissionsGranted()
        } else {
            // view!! requires the fragment to still have its view when the result arrives;
            // otherwise this throws.
            val snackbar = Snackbar.make(
                fragment.view!!,
                "Require camera and storage permission",
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction(
                    "Settings"
                ) { // open this app's system settings page
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts(
                        "package",
                        fragment.requireActivity().packageName,
                        null
                    )
                    intent.data = uri
                    fragment.startActivityForResult(
                        intent,
                        1000
                    )
                }
            snackbar.show()
        }

    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest?>?,
        token: PermissionToken?
    ) {
        token?.continuePermissionRequest()
    }

}
