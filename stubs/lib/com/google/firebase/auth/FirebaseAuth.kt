/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
 * serves. Only the members the app calls: FirebaseAuth.getInstance().currentUser, a signed-in
 * FirebaseUser whose updateProfile succeeds and keeps the display name, and
 * UserProfileChangeRequest with its Builder.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    /** The signed-in user; this stand-in keeps one from the start. */
    val currentUser: FirebaseUser? = FirebaseUser()

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor() {
    var displayName: String? = null
        private set

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        displayName = request.displayName
        // Completes at once here; Firebase's task completes only after the service answers.
        return Tasks.forResult(null)
    }
}

class UserProfileChangeRequest private constructor(val displayName: String?) {

    class Builder {
        private var displayName: String? = null

        fun setDisplayName(displayName: String?): Builder = apply { this.displayName = displayName }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName)
    }
}
