package org.app.batterydukan.ui.main.onboard

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.main.home.HomeActivity
import org.app.batterydukan.ui.model.UserProfile

/**
 * Keeps the signed-in user's details in the session.
 */
fun PreferenceHelper.saveSignedInUser(user: UserProfile?) {
    // A null user leaves the stored session untouched.
    if (user == null) return
    saveUserId(user.userId)
    saveUserName(user.name)
    saveUserType(user.userType)
    saveEmail(user.email)
    saveProfilePicture(user.profilePhotoUrl)
}

/**
 * After sign-in: a user who has finished onboarding goes home; a new one goes on to the business
 * details of their business type.
 */
fun Fragment.continueOnboarding(isOnboard: Boolean, user: UserProfile?) {
    if (isOnboard) {
        val intent = Intent(requireActivity(), HomeActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops the onboarding screens, so Back from home leaves the app
        // instead of returning here.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    } else {
        val bundle = Bundle()
        // With a null user both arguments are null.
        bundle.putString("businessType", user?.userType)
        bundle.putString("typeId", user?.userTypeId)
        requireView().findNavController().navigate(R.id.companyOrBrandDetailFragment, bundle)
    }
}
