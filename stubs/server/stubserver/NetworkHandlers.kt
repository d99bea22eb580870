package stubserver

/**
 * The stub server's handlers for the network calls of ApiService: follow suggestions, follow,
 * unfollow and a user with counts, all computed from the follows stored here. Other handlers ask
 * networkUser; tests ask isFollowing.
 */
class NetworkHandlers(private val server: StubServer) {

    /** A user as NetworkUserResponse carries them. */
    data class NetworkUser(
        val userId: String,
        val userName: String?,
        val contactNumber: String,
        val email: String?,
        val followersCount: Int,
        val followingCount: Int,
        val hashtags: List<String>,
        val location: String?,
        val openFollow: Boolean,
        val openMessage: Boolean,
        val openProfile: Boolean,
        val profilePhotoUrl: String?,
        val userFollowStatus: Int
    )

    /** One page of suggestions as SuggestionResponse carries it. */
    data class Suggestions(
        val content: List<NetworkUser>,
        val page: Int,
        val size: Int,
        val totalElements: Int,
        val last: Boolean
    )

    /** Follower id to the ids of the users they follow, in the order followed. */
    private val follows = HashMap<String, LinkedHashSet<String>>()

    /** User id to the hashtags they follow (no ApiService call adds one; tests set them). */
    val hashtagFollows = HashMap<String, MutableSet<String>>()

    init {
        server.route("GET", "network/suggestions") { call ->
            suggestions(call.user(), call.query("page")?.toInt() ?: 0, call.query("size")?.toInt() ?: 20)
        }
        server.route("POST", "network/follow") { call ->
            val target = call.json().getAsJsonObject("followUser")?.get("userId")?.asString
                ?: throw HttpError(400, "No user to follow")
            follow(call.user(), target)
            ok("You now follow ${server.data.user(target).name ?: "this user"}")
        }
        server.route("DELETE", "network/follow/{userId}") { call ->
            unfollow(call.user(), call.path("userId"))
            ok("Unfollowed")
        }
        server.route("GET", "network/users/{userId}") { call ->
            networkUser(call.path("userId"), call.user())
        }
    }

    fun isFollowing(follower: String, followed: String): Boolean = follows[follower]?.contains(followed) == true

    /** The ids of the users that userId follows. */
    fun following(userId: String): Set<String> = follows[userId] ?: emptySet()

    /** The ids of the users who follow userId. */
    fun followers(userId: String): List<String> = follows.filterValues { userId in it }.keys.toList()

    /** userId with their counts; userFollowStatus is 1 when viewerId follows them. */
    fun networkUser(userId: String, viewerId: String?): NetworkUser {
        val user = server.data.user(userId)
        val location = listOfNotNull(user.address?.get("city"), user.address?.get("state"))
            .joinToString(", ").ifEmpty { null }
        return NetworkUser(
            user.id, user.name, user.mobile, user.email,
            followers(user.id).size, following(user.id).size, hashtagFollows[user.id]?.toList() ?: emptyList(),
            location, true, true, true, user.profilePhotoUrl,
            if (viewerId != null && isFollowing(viewerId, user.id)) 1 else 0
        )
    }

    /** The other users whom userId does not follow, in the order the server met them, one page. */
    fun suggestions(userId: String, page: Int, size: Int): Suggestions {
        val candidates = server.data.users.keys.filter { it != userId && !isFollowing(userId, it) }
        return Suggestions(
            page(candidates, page, size).map { networkUser(it, userId) },
            page, size, candidates.size, (page + 1) * size >= candidates.size
        )
    }

    fun follow(follower: String, followed: String) {
        server.data.user(followed)
        if (follower == followed) throw HttpError(400, "You cannot follow yourself")
        if (!follows.getOrPut(follower) { LinkedHashSet() }.add(followed)) {
            throw HttpError(409, "You already follow this user")
        }
    }

    fun unfollow(follower: String, followed: String) {
        server.data.user(followed)
        if (follows[follower]?.remove(followed) != true) throw HttpError(404, "You do not follow this user")
    }
}
