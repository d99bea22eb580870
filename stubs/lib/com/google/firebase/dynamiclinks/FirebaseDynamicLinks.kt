/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which no
 * registry here serves. Only the members the app calls: getInstance().createDynamicLink() with
 * setLink, setDomainUriPrefix and buildShortDynamicLink(). The short link is computed here from the
 * long link (the domain prefix plus a digest of the long link); no service is asked.
 */
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest

class FirebaseDynamicLinks private constructor() {

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}

class DynamicLink private constructor() {

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null

        fun setLink(link: Uri): Builder = apply { this.link = link }

        fun setDomainUriPrefix(domainUriPrefix: String): Builder = apply { this.domainUriPrefix = domainUriPrefix }

        /** Fails, as the service does, when the link or the domain prefix is missing. */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val link = link ?: return Tasks.forException(IllegalArgumentException("No link set"))
            val prefix = domainUriPrefix ?: return Tasks.forException(IllegalArgumentException("No domain prefix set"))
            val longLink = "$prefix/?link=" + Uri.encode(link.toString())
            val digest = MessageDigest.getInstance("SHA-1").digest(longLink.toByteArray())
            val suffix = digest.take(6).joinToString("") { "%02x".format(it) }
            val shortLink = Uri.parse("$prefix/$suffix")
            return Tasks.forResult(ShortLink(shortLink, shortLink.buildUpon().appendQueryParameter("d", "1").build()))
        }
    }
}

interface ShortDynamicLink {
    val shortLink: Uri?
    val previewLink: Uri?
}

private class ShortLink(override val shortLink: Uri?, override val previewLink: Uri?) : ShortDynamicLink
