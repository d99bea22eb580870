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

    /** A list of the seed, as JSON objects. */
    fun seed(name: String): List<JsonObject> = seed.getAsJsonArray(name).map { it.asJsonObject }

    /** Gives the user the seed's business type typeName (the first type when null). */
    fun setType(user: User, typeName: String?) {
        val type = seed("userTypes").first { typeName == null || it.str("typeName") == typeName }
        user.userType = type.str("typeName")
        user.userTypeId = type.str("typeId")
    }

    fun brandName(brandId: String?): String? = seed("brands").firstOrNull { it.str("brandId") == brandId }?.str("name")

    fun typeName(typeId: String?): String? = seed("productTypes").firstOrNull { it.str("id") == typeId }?.str("typeName")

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
