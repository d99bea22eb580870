package stubserver

import com.google.gson.JsonObject

/**
 * The stub server's handlers for the profile calls of ApiService: roles and brands from the seed,
 * each user's business profile (one per user, of the type last submitted), user profiles and
 * addresses, the pincode lookup from the seed, and a user's posts and a post's likes, which
 * HomeHandlers keeps (postsOf, likesOf: elements in the app's CreatePostResponse shape).
 */
class ProfileHandlers(private val server: StubServer) {

    /** A stored business profile: the user's type name, its section of the answer and its fields. */
    class BusinessProfile(val typeName: String, val section: String, val fields: Map<String, Any?>)

    val businessProfiles = HashMap<String, BusinessProfile>()

    init {
        server.route("GET", "roles") { call ->
            ok("Roles", "roles" to server.data.seed("roles").filter { it.str("typeId") == call.query("typeId") }.map { role(it) })
        }
        server.route("GET", "brands") {
            ok("Brands", "brands" to server.data.seed("brands").map { mapOf("brandId" to it.str("brandId"), "name" to it.str("name")) })
        }
        server.route("GET", "business-profile/type/{typeId}") { call ->
            // The signed-in user's business name, if their stored profile is of this type.
            val typeName = server.data.seed("userTypes").firstOrNull { it.str("typeId") == call.path("typeId") }?.str("typeName")
            val stored = businessProfiles[call.user()]?.takeIf { it.typeName == typeName }
            val name = stored?.let { it.fields["outletName"] ?: it.fields["firstName"] ?: it.fields["firmName"] }
            ok("Business profile", "profile" to stored?.let { mapOf("outletName" to name) })
        }
        server.route("GET", "business-profile/{userId}") { call ->
            val user = server.data.user(call.path("userId"))
            val stored = businessProfiles[user.id]
            ok("Business profile", *listOfNotNull(stored?.let { it.section to it.fields }).toTypedArray())
        }
        server.route("POST", "business-profile/retailer") { call ->
            val body = call.json()
            save(call, "Retailer", "retailerProfile", mapOf(
                "outletName" to body.str("outletName"), "gstNumber" to body.str("gstNumber"),
                "bizDesc" to body.str("bizDesc"), "bizCardImgUrl" to body.str("bizCardImgUrl"),
                "shopPhotoImgUrl" to body.str("shopPhotoImgUrl"), "typeRoleId" to roleOf(body.str("typeRoleId"))))
        }
        server.route("POST", "business-profile/supplier") { call ->
            val body = call.json()
            save(call, "Distributor", "supplierProfile", mapOf(
                "firstName" to body.str("firstName"), "gstNumber" to body.str("gstNumber"),
                "bizDesc" to body.str("bizDesc"), "businessCardImgUrl" to body.str("bizCardImgUrl"),
                "typeRoleId" to roleOf(body.str("typeRoleId"))))
        }
        server.route("POST", "business-profile/service-center") { call ->
            val body = call.json()
            save(call, "ServiceCenter", "serviceCenterProfile", mapOf(
                "firmName" to body.str("firmName"), "gstNumber" to body.str("gstNumber"),
                "bizDesc" to body.str("bizDesc"), "bizCardImgUrl" to body.str("bizCardImgUrl"),
                "photoServiceCenterImgUrl" to body.str("photoServiceCenterImgUrl"),
                "brands" to body.getAsJsonArray("brands")?.map { it.asJsonObject.str("brandId") },
                "typeRoleId" to roleOf(body.str("typeRoleId"))))
        }
        server.route("POST", "business-profile/company") { call ->
            val body = call.json()
            val brand = server.data.seed("brands").firstOrNull { it.str("brandId") == body.str("brandId") }
            save(call, "Company or Brand", "companyProfile", mapOf(
                "bizDesc" to body.str("bizDesc"), "designation" to body.str("designation"),
                "bizCardImgUrl" to body.str("bizCardImgUrl"),
                "brand" to brand?.let { mapOf("brandId" to it.str("brandId"), "name" to it.str("name")) },
                "typeRole" to roleOf(body.str("typeRoleId"))))
        }
        server.route("GET", "users/{userId}") { call ->
            // The answer always carries the address and the groups, whatever the flags ask for.
            val user = server.data.user(call.path("userId"))
            ok("User profile", "user" to server.auth.userProfile(user))
        }
        server.route("PUT", "users") { call ->
            // The mobile number is the user's sign-in identity, so only name and email change.
            val body = call.json()
            val user = server.data.user(call.user())
            user.name = body.str("name")
            user.email = body.str("email")
            ok("Profile updated")
        }
        server.route("PUT", "users/address") { call ->
            val body = call.json()
            server.data.user(call.user()).address = listOf(
                "fulladdress1", "fulladdress2", "district", "city", "state", "country", "pincode"
            ).associateWith { body.str(it) }.toMutableMap()
            ok("Address updated")
        }
        server.route("GET", "pincode/{pincode}") { call ->
            val offices = server.data.seed.getAsJsonObject("pincodes").getAsJsonArray(call.path("pincode"))
                ?: throw HttpError(404, "No records found")
            mapOf("Message" to "Number of pincode(s) found:${offices.size()}", "Status" to "Success", "PostOffice" to offices)
        }
        server.route("GET", "users/{userId}/posts") { call ->
            val user = server.data.user(call.path("userId"))
            ok("Posts", "posts" to server.home.postsOf(user.id))
        }
        server.route("GET", "posts/{postId}/likes") { call -> server.home.likesOf(call.path("postId"), call.user()) }
    }

    /** Stores the signed-in user's profile; its type becomes the user's type and ends onboarding. */
    private fun save(call: Call, typeName: String, section: String, fields: Map<String, Any?>): Any {
        val user = server.data.user(call.user())
        businessProfiles[user.id] = BusinessProfile(typeName, section, fields)
        server.data.setType(user, typeName)
        user.onboarded = true
        return ok("Business profile saved")
    }

    private fun roleOf(typeRoleId: String?) = server.data.seed("roles").firstOrNull { it.str("typeRoleId") == typeRoleId }?.let { role(it) }

    private fun role(role: JsonObject) = mapOf("typeRoleId" to role.str("typeRoleId"), "name" to role.str("name"))

}
