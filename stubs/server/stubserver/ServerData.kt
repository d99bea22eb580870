package stubserver

import com.google.gson.JsonObject
import java.util.UUID

/** A user the server knows, created by their first OTP request. */
class User(val id: String, val mobile: String) {
    var name: String? = null
    var email: String? = null
    var userType: String? = null
    var userTypeId: String? = null
    var onboarded = false
    var lock = false
    var profilePhotoUrl: String? = null
    var address: MutableMap<String, Any?>? = null
    val groups = mutableListOf<String>()
}

/** The server's state: the seed data, users and their tokens, and the stored S3 objects. */
class ServerData(val seed: JsonObject) {
    val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, String>()
    val objects = HashMap<String, ByteArray>()

    fun userOfToken(token: String?): String? = token?.let { synchronized(this) { tokens[it] } }

    fun user(id: String): User = users[id] ?: throw HttpError(404, "No such user")

    fun userByMobile(mobile: String): User? = users.values.firstOrNull { it.mobile == mobile }

    fun newUser(mobile: String): User {
        val user = User(UUID.randomUUID().toString(), mobile)
        users[user.id] = user
        return user
    }

    /** Issues a new token for the user; every later call of theirs must carry it. */
    fun issueToken(userId: String): String {
        val token = UUID.randomUUID().toString()
        synchronized(this) { tokens[token] = userId }
        return token
    }
}
