package org.app.batterydukan.ui.main.home

import android.content.Intent
import android.view.View
import org.app.batterydukan.ui.main.profile.ProfileActivity
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileActivity

/**
 * The drawer's user entries once the profile has loaded: code 0 (the profile item) opens the
 * business profile of the user's type, code 1 (the header) opens the user's own profile. Both close
 * the drawer first.
 */
class UserInfoClickListener(
    private val code: Int,
    private val activity: HomeActivity,
    private val typeId: String,
    private val typeName: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The drawer is closed before the new screen starts, so it is closed when the user comes
        // back.
        HomeActivity.closeDrawer(activity)
        // Any code other than 0 or 1 only closes the drawer.
        when (code) {
            0 -> activity.startActivity(
                Intent(activity, BusinessProfileActivity::class.java)
                    .putExtra("profileId", typeId)
                    .putExtra("businessType", typeName)
            )
            1 -> activity.startActivity(Intent(activity, ProfileActivity::class.java))
        }
    }
}
