package stubserver

import java.security.SecureRandom
import java.util.UUID

/**
 * The stub server's handlers for the auth calls of ApiService: an OTP issued per mobile number
 * (its "SMS" is printed; tests read the code with lastOtp), its check, which signs the user in
 * with a new token, the login that sets the display name, the device's push token and the network
 * subscription. A number's first OTP request creates its user, with the seed's first business
 * type unless setUserType gives another.
 */
class AuthHandlers(private val server: StubServer) {

    private class IssuedOtp(val valifyId: String, val code: String)

    /** Mobile number to the OTP sent to it last; a verified OTP is removed. */
    private val otps = HashMap<String, IssuedOtp>()

    /** User id to the device's push token. */
    private val fcmTokens = HashMap<String, String>()

    private val random = SecureRandom()

    init {
        server.route("POST", "auth/otp", open = true) { call ->
            requestOtp(call.json().get("mobile")?.asString)
        }
        server.route("POST", "auth/otp/verify", open = true) { call ->
            val body = call.json()
            verifyOtp(body.get("valifyId")?.asString, body.get("mobile")?.asString, body.get("otp")?.asString)
        }
        server.route("POST", "auth/login", open = true) { call ->
            val body = call.json()
            login(body.get("userName")?.asString, body.get("authToken")?.asString)
        }
        server.route("PUT", "users/fcm-token") { call ->
            val token = call.json().get("fcmToken")?.asString
            if (token.isNullOrBlank()) throw HttpError(400, "No device token")
            fcmTokens[call.user()] = token
            ok("Device token updated")
        }
        server.route("POST", "network/subscribe") { call ->
            mapOf(
                "statusCode" to "OK",
                "statusCodeValue" to 200,
                "subscribedUser" to server.network.networkUser(call.user(), call.user())
            )
        }
    }

    /** The OTP last sent to mobile and not yet verified, or null. */
    fun lastOtp(mobile: String): String? = synchronized(server) { otps[mobile]?.code }

    /** Gives the user of mobile (created if new) the business type typeName of the seed's userTypes. */
    fun setUserType(mobile: String, typeName: String): User = synchronized(server) {
        val user = server.data.userByMobile(mobile) ?: newUser(mobile)
        server.data.setType(user, typeName)
        user
    }

    /** The user as the app's UserProfile reads them. */
    fun userProfile(user: User): Map<String, Any?> = mapOf(
        "userId" to user.id,
        "name" to user.name,
        "email" to user.email,
        "contactNumber" to user.mobile,
        "userType" to user.userType,
        "userTypeId" to user.userTypeId,
        "profilePhotoUrl" to user.profilePhotoUrl,
        "lock" to user.lock,
        "address" to (user.address ?: emptyMap<String, Any?>()),
        "groups" to user.groups.map { mapOf("groupId" to it, "groupName" to null) }
    )

    private fun newUser(mobile: String): User {
        val user = server.data.newUser(mobile)
        server.data.setType(user, null)
        return user
    }

    private fun requestOtp(mobile: String?): Any {
        if (mobile == null || !mobile.matches(Regex("\\d{10}"))) {
            throw HttpError(400, "Please enter a valid 10 digit mobile number")
        }
        val existing = server.data.userByMobile(mobile)
        val user = existing ?: newUser(mobile)
        val otp = IssuedOtp(UUID.randomUUID().toString(), (100000 + random.nextInt(900000)).toString())
        otps[mobile] = otp
        println("SMS to $mobile: <#> ${otp.code} is your Shopnest OTP")
        return ok(
            "OTP sent",
            "data" to mapOf("valifyId" to otp.valifyId, "isExists" to (existing != null), "isOnboard" to user.onboarded)
        )
    }

    private fun verifyOtp(valifyId: String?, mobile: String?, code: String?): Any {
        val otp = mobile?.let { otps[it] } ?: throw HttpError(400, "No OTP was sent to this number")
        if (otp.valifyId != valifyId) throw HttpError(400, "This OTP has expired, please resend it")
        if (otp.code != code) throw HttpError(400, "Invalid OTP")
        otps.remove(mobile)
        val user = server.data.userByMobile(mobile) ?: throw HttpError(404, "No such user")
        return ok(
            "OTP verified",
            "token" to server.data.issueToken(user.id),
            "isOnboard" to user.onboarded,
            "user" to userProfile(user),
            // The user's shop: inventory is stored per user.
            "shopId" to user.id,
            // The company or brand profile is stored per user too.
            "companyId" to server.profiles.businessProfiles[user.id]?.takeIf { it.section == "companyProfile" }?.let { user.id }
        )
    }

    private fun login(userName: String?, authToken: String?): Any {
        val user = server.data.user(server.data.userOfToken(authToken) ?: throw HttpError(401, "Invalid or missing token"))
        if (userName.isNullOrBlank()) throw HttpError(400, "Display name can not be empty.")
        user.name = userName.trim()
        return ok("Welcome, ${user.name}", "isOnboard" to user.onboarded, "user" to userProfile(user))
    }
}
