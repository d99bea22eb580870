/*
 * Declares the backend endpoints, and Retrofit builds the implementation at run time. Each method
 * returns a Call that sends nothing until it is executed or enqueued. Paths are relative to the
 * base URL given to the builder. @Path values are placed into the URL, @Query values are appended
 * as parameters, and @Body objects are serialised to JSON by the client's converter.
 */
package core.app.shared.network.api;

import java.util.List;
import java.util.Map;

import org.app.batterydukan.ui.model.*;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's REST calls. Every call but the three sign-in calls carries the signed-in user's
 * token in the Authorization header. Written in Java so that Kotlin callers may choose the
 * nullability of the response type.
 */
public interface ApiService {

    // Onboarding: OTP, display name, device token, network subscription

    @POST("auth/otp")
    Call<RequestOtpModel> requestOtp(@Query("isEdit") boolean isEdit, @Body OTPRequest request);

    @POST("auth/otp/verify")
    Call<VerifyOTPResponse> verifyOTP(@Body VerifyOTPRequest request);

    @POST("auth/login")
    Call<LoginResponse> verifyLogin(@Body LoginRequest request);

    /**
     * The header value is sent exactly as passed, with no scheme prefix added. Retrofit leaves out
     * a header whose value is null instead of failing.
     */
    @PUT("users/fcm-token")
    Call<BaseResponse> updateFcmToken(@Header("Authorization") String token, @Body FcmTokenUpdate request);

    /**
     * The map is sent as a JSON object of string keys and values.
     */
    @POST("network/subscribe")
    Call<MyNetworkSubscriptionResponse> subscribeToMyNetwork(@Header("Authorization") String token,
            @Body Map<String, String> request);

    // Business profiles

    @GET("roles")
    Call<RoleListModel> getRoleList(@Header("Authorization") String token, @Query("typeId") String typeId);

    @GET("brands")
    Call<BrandsResponse> getBrands(@Header("Authorization") String token);

    /**
     * {typeId} is replaced by the URL-encoded argument. A null value makes Retrofit throw when the
     * request is built.
     */
    @GET("business-profile/type/{typeId}")
    Call<RetailerProfileModel> getProfile(@Header("Authorization") String token, @Path("typeId") String typeId);

    @GET("business-profile/{userId}")
    Call<BusinessProfileResponse> getBussinessProfile(@Header("Authorization") String token,
            @Path("userId") String userId);

    /**
     * The four addProfile overloads differ only in body type, so the request class picks the
     * endpoint: retailer here, then supplier, company and service centre.
     */
    @POST("business-profile/retailer")
    Call<BaseProfileSubmitResponse> addProfile(@Header("Authorization") String token,
            @Body AddRetailerProfileRequest request);

    @POST("business-profile/supplier")
    Call<BaseProfileSubmitResponse> addProfile(@Header("Authorization") String token,
            @Body AddSupplierRequest request);

    @POST("business-profile/company")
    Call<BaseProfileSubmitResponse> addProfile(@Header("Authorization") String token,
            @Body AddCompanyProfileRequest request);

    @POST("business-profile/service-center")
    Call<BaseProfileSubmitResponse> addProfile(@Header("Authorization") String token,
            @Body AddServiceCenterRequest request);

    // User profiles, addresses and a user's posts

    @GET("users/{userId}")
    Call<UserProfileResponse> getUserProfile(@Header("Authorization") String token, @Path("userId") String userId,
            @Query("hashTag") String hashTag, @Query("address") boolean address, @Query("groups") boolean groups,
            @Query("followers") boolean followers, @Query("following") boolean following,
            @Query("business") boolean business);

    @PUT("users")
    Call<BaseResponse> updateUserDetail(@Header("Authorization") String token, @Body UpdateUserDetail request);

    @PUT("users/address")
    Call<BaseResponse> updateAddress(@Header("Authorization") String token, @Body UserAddressRequest request);

    /**
     * The pincode is sent as a path segment, not a query parameter.
     */
    @GET("pincode/{pincode}")
    Call<PostalCodeResponse> checkPincode(@Header("Authorization") String token, @Path("pincode") String pincode);

    @GET("users/{userId}/posts")
    Call<UserPostResponse> getUserPosts(@Header("Authorization") String token, @Path("userId") String userId);

    @GET("posts/{postId}/likes")
    Call<List<CreatePostResponse>> getPostLikes(@Header("Authorization") String token, @Path("postId") long postId);

    // Home: personalisation, app version, feed, comments, product search

    @GET("personalize")
    Call<UserPersonalizeResponse> getUserPersonalize(@Header("Authorization") String token);

    @GET("app/version")
    Call<ForceUpdateResponse> getForceUpdate(@Header("Authorization") String token);

    /**
     * Paging goes in the query. For example, page 2 with size 10 requests feeds?page=2&size=10.
     */
    @GET("feeds")
    Call<List<CreatePostResponse>> getFeeds(@Header("Authorization") String token, @Query("page") int page,
            @Query("size") int size);

    /**
     * A read sent as POST, with the group ids travelling as the JSON body.
     */
    @POST("feeds/groups")
    Call<List<CreatePostResponse>> getFeedsByGroups(@Header("Authorization") String token, @Body GroupIdList groups);

    @GET("posts/{postId}")
    Call<CreatePostResponse> getPost(@Header("Authorization") String token, @Path("postId") long postId,
            @Query("page") int page);

    @GET("posts/{postId}/comments")
    Call<List<CommentRequest>> getComments(@Header("Authorization") String token, @Path("postId") long postId);

    /**
     * The same CommentRequest type serves as both the body sent and the response read back.
     */
    @POST("posts/{postId}/comments")
    Call<CommentRequest> postComment(@Header("Authorization") String token, @Path("postId") long postId,
            @Body CommentRequest comment);

    /**
     * Paging goes in the query while the search criteria go in the JSON body.
     */
    @POST("products/search")
    Call<ProductResultResponse> searchProducts(@Header("Authorization") String token, @Query("page") int page,
            @Query("size") int size, @Body SearchProductRequest request);

    // Network: suggestions, follows, a user's counts

    @GET("network/suggestions")
    Call<SuggestionResponse> getSuggestions(@Header("Authorization") String token, @Query("page") int page,
            @Query("size") int size);

    @POST("network/follow")
    Call<FollowResponse> followUser(@Header("Authorization") String token, @Body FollowRequestModel request);

    /**
     * Unfollow names the user in the path and has no body, unlike followUser, which sends a
     * request object.
     */
    @DELETE("network/follow/{userId}")
    Call<BaseResponse> unfollowUser(@Header("Authorization") String token, @Path("userId") String userId);

    @GET("network/users/{userId}")
    Call<NetworkUserResponse> getNetworkUser(@Header("Authorization") String token, @Path("userId") String userId);

    // Inventory: product search, stock and sales reports, purchases and sales

    @GET("products")
    Call<ProductSearchResponse> getProductBySearch(@Header("Authorization") String token, @Query("offset") int offset,
            @Query("limit") int limit, @Query("query") String query);

    /**
     * Each boolean is sent as a true or false parameter. A null fromDate or toDate is left out of
     * the URL, because Retrofit skips null query values.
     */
    @GET("reports/model")
    Call<ModelReportResponse> getStockReportByModel(@Header("Authorization") String token,
            @Query("aggregatedSales") boolean aggregatedSales, @Query("aggregatedStocks") boolean aggregatedStocks,
            @Query("brandWise") boolean brandWise, @Query("modelWise") boolean modelWise,
            @Query("brandStocks") boolean brandStocks, @Query("periodWise") boolean periodWise,
            @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /**
     * The boolean arguments are ordered differently from getStockReportByModel, with modelWise
     * second here. Callers must match them by position for each method separately.
     */
    @GET("reports/brand")
    Call<BrandReportResponse> getStockReportByBrand(@Header("Authorization") String token,
            @Query("aggregatedSales") boolean aggregatedSales, @Query("modelWise") boolean modelWise,
            @Query("aggregatedStocks") boolean aggregatedStocks, @Query("brandStocks") boolean brandStocks,
            @Query("periodWise") boolean periodWise, @Query("fromDate") String fromDate,
            @Query("toDate") String toDate);

    @POST("inventory")
    Call<InventoryResponse> updateInventory(@Header("Authorization") String token, @Body InventoryRequest request);

    /**
     * Posts the serial-number query as a JSON body and reads back a SerialSearchResponse.
     */
    @POST("inventory/search")
    Call<SerialSearchResponse> searchSerialNo(@Header("Authorization") String token, @Body SerialSearchRequest request);
}
