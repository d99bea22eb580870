package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The stub server's handlers for the home calls of ApiService: what the home screen shows (the
 * seed's product types), the released app versions, the feed and the group feed, a post, its
 * comments and the product search. Posts are stored here with their likes and comments; tests add
 * them with addPost and like. The profile handlers serve a user's posts and a post's likes through
 * postsOf and likesOf.
 */
class HomeHandlers(private val server: StubServer) {

    class Comment(val id: Long, val userId: String, val comment: String, val createdAt: String)

    /** A post; [groups] are the ids of the groups whose feed shows it. */
    class Post(
        val id: Long,
        val userId: String,
        val description: String?,
        val mediaUrl: String?,
        val mediaType: String?,
        val groups: List<String>,
        val createdAt: String
    ) {
        /** The ids of the users who liked it, in the order they did. */
        val likes = LinkedHashSet<String>()
        val comments = mutableListOf<Comment>()
    }

    /** A post as CreatePostResponse carries it; in a likes list user* are the liking user. */
    data class PostAnswer(
        val id: String,
        val userId: String,
        val userName: String?,
        val profilePhotoUrl: String?,
        val description: String?,
        val mediaUrl: String?,
        val mediaType: String?,
        val likesCount: Int,
        val commentsCount: Int,
        val createdAt: String,
        val user: NetworkHandlers.NetworkUser?
    )

    /** A comment as CommentRequest carries it. */
    data class CommentAnswer(
        val id: String,
        val comment: String,
        val userId: String,
        val userName: String?,
        val profilePhotoUrl: String?,
        val createdAt: String
    )

    /** The stored posts, oldest first. */
    val posts = mutableListOf<Post>()
    private var lastPostId = 0L
    private var lastCommentId = 0L

    init {
        server.route("GET", "personalize") { personalize() }
        server.route("GET", "app/version") {
            mapOf("version" to server.data.seed.getAsJsonArray("appVersions"))
        }
        server.route("GET", "feeds") { call ->
            page(posts.asReversed(), call.query("page")?.toInt() ?: 0, call.query("size")?.toInt() ?: 20)
                .map { answer(it) }
        }
        server.route("POST", "feeds/groups") { call ->
            val groupIds = call.json().getAsJsonArray("groupIds")?.map { it.asString }.orEmpty()
            posts.asReversed().filter { post -> post.groups.any { it in groupIds } }.map { answer(it) }
        }
        server.route("GET", "posts/{postId}") { call -> answer(post(call.path("postId"))) }
        server.route("GET", "posts/{postId}/comments") { call ->
            post(call.path("postId")).comments.map { answer(it) }
        }
        server.route("POST", "posts/{postId}/comments") { call ->
            val text = call.json().str("comment")?.trim()
            if (text.isNullOrEmpty()) throw HttpError(400, "Comment is empty")
            answer(comment(post(call.path("postId")).id, call.user(), text))
        }
        server.route("POST", "products/search") { call ->
            val query = call.json().str("query").orEmpty()
            val page = call.query("page")?.toInt() ?: 0
            val size = call.query("size")?.toInt() ?: 20
            ok("OK", "products" to searchProducts(query, page, size))
        }
    }

    /** Stores a post by userId, shown to the given groups (by default the author's groups); returns its id. */
    fun addPost(
        userId: String,
        description: String?,
        mediaUrl: String? = null,
        mediaType: String? = null,
        groups: List<String>? = null
    ): Long {
        val author = server.data.user(userId)
        val post = Post(++lastPostId, userId, description, mediaUrl, mediaType, groups ?: author.groups.toList(), now())
        posts += post
        return post.id
    }

    /** Releases an app version; the app asks for an update when it is above its own and forced. */
    fun releaseVersion(appVersion: Int, forceUpdate: Boolean) {
        server.data.seed.getAsJsonArray("appVersions").add(JsonObject().apply {
            addProperty("appVersion", appVersion)
            addProperty("forceUpdate", forceUpdate)
        })
    }

    /** userId likes the post (once). */
    fun like(postId: Long, userId: String) {
        server.data.user(userId)
        post(postId.toString()).likes += userId
    }

    /** Adds userId's comment to the post and returns it. */
    fun comment(postId: Long, userId: String, text: String): Comment {
        server.data.user(userId)
        val comment = Comment(++lastCommentId, userId, text, now())
        post(postId.toString()).comments += comment
        return comment
    }

    /** The posts of userId, newest first, as the feed shows them. */
    fun postsOf(userId: String): List<PostAnswer> = posts.asReversed().filter { it.userId == userId }.map { answer(it) }

    /**
     * The post's likes: one entry per liking user, with their counts and whether viewerId (the
     * signed-in user asking) follows them.
     */
    fun likesOf(postId: String, viewerId: String? = null): List<PostAnswer> {
        val post = post(postId)
        return post.likes.map { likerId ->
            val liker = server.data.user(likerId)
            PostAnswer(
                post.id.toString(), liker.id, liker.name, liker.profilePhotoUrl, post.description, post.mediaUrl,
                post.mediaType, post.likes.size, post.comments.size, post.createdAt,
                server.network.networkUser(liker.id, viewerId)
            )
        }
    }

    /** The products whose name, brand or type holds [query] (ignoring case), one page of [size]. */
    fun searchProducts(query: String, page: Int, size: Int): List<Map<String, Any?>> {
        val needle = query.trim().lowercase()
        return server.data.seed("products")
            .filter { product ->
                listOf(product.str("primaryName"), server.data.brandName(product.str("brandId")), server.data.typeName(product.str("typeId")))
                    .any { it?.lowercase()?.contains(needle) == true }
            }
            .let { page(it, page, size) }
            .map { server.inventory.productJson(it) }
    }

    private fun personalize(): Map<String, Any?> {
        val productTypes = server.data.seed("productTypes")
            .sortedBy { it.get("typePosition")?.asString?.toIntOrNull() ?: Int.MAX_VALUE }
            .map { type ->
                mapOf(
                    "id" to type.get("id").asString,
                    "typeName" to type.get("typeName").asString,
                    "typePosition" to type.get("typePosition")?.asString,
                    "isActive" to true,
                    "isSelected" to false
                )
            }
        return ok("OK", "personalizedResponseDto" to listOf(mapOf("productTypes" to productTypes)))
    }

    private fun post(id: String): Post =
        posts.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "No such post")

    private fun answer(post: Post): PostAnswer {
        val author = server.data.user(post.userId)
        return PostAnswer(
            post.id.toString(), author.id, author.name, author.profilePhotoUrl, post.description, post.mediaUrl,
            post.mediaType, post.likes.size, post.comments.size, post.createdAt, null
        )
    }

    private fun answer(comment: Comment): CommentAnswer {
        val author = server.data.user(comment.userId)
        return CommentAnswer(comment.id.toString(), comment.comment, author.id, author.name, author.profilePhotoUrl, comment.createdAt)
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
}
