package org.app.batterydukan.utils

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

/**
 * Builds the short links that share a post, on the same hosts as the profile invite link.
 */
object DynamicLinkHelper {

    private const val POST_LINK = "https://prod.v1.shopnest.example:8443/post/"
    private const val DOMAIN_PREFIX = "https://links.shopnest.example"

    /**
     * The post id is appended to POST_LINK as it is, without encoding; the task completes with a
     * short link under DOMAIN_PREFIX.
     */
    fun createPostLink(postId: String): Task<ShortDynamicLink> =
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(POST_LINK + postId))
            .setDomainUriPrefix(DOMAIN_PREFIX)
            .buildShortDynamicLink()
}
