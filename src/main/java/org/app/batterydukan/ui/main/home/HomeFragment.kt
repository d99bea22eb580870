/*
 * Drives the home screen: it requests profile and home data on creation and subscribes to LiveData
 * from five view models. Each observer passes a Status-tagged result to a handler that toggles the
 * host's progress display, then updates views or opens dialogs. A successful profile saves user
 * details to preferences, fills header views owned by the host activity, collects group ids and
 * may trigger one group-filtered feed load. Fields such as userId, commentPostId, likesDialog and
 * likesAdapter carry context from a user action to the handler that later gets its result. The
 * host must implement both interfaces checked in onAttach.
 */
package org.app.batterydukan.ui.main.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import app.extensions.bitmap.BitmapUtils

import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import dagger.android.support.DaggerFragment

import de.hdodenhof.circleimageview.CircleImageView

import im.ene.toro.CacheManager

import java.util.Random

import javax.inject.Inject

import kotlinx.android.synthetic.main.comment_layout.*
import kotlinx.android.synthetic.main.enter_display_name_dialog.*
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.post_like_layout.*

import org.app.batterydukan.R
import org.app.batterydukan.ui.main.Feed.CreatePostViewModel
import org.app.batterydukan.ui.main.Feed.FeedsFragment
import org.app.batterydukan.ui.main.home.seeAll.SeeAllActivity
import org.app.batterydukan.ui.main.likes.LikesAdapter
import org.app.batterydukan.ui.main.likes.UserSelectCallbacks
import org.app.batterydukan.ui.main.network.NetworkViewModel
import org.app.batterydukan.ui.main.posts.CommentAdapter
import org.app.batterydukan.ui.main.posts.FeedAdapter
import org.app.batterydukan.ui.main.posts.FeedCallbacks
import org.app.batterydukan.ui.main.product.productResultByFilter.ProductResultByFilterActivity
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatterFinderActivity
import org.app.batterydukan.ui.main.profile.ProfileActivity
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileActivity
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileViewModel
import org.app.batterydukan.ui.main.profile.userProfile.ProfileViewModel
import org.app.batterydukan.ui.main.typelist.CloseDialogListener
import org.app.batterydukan.ui.main.typelist.ForceUpdateClickListener
import org.app.batterydukan.ui.main.typelist.ImageSaveListener
import org.app.batterydukan.ui.main.typelist.ImageViewerCallbacks
import org.app.batterydukan.ui.main.typelist.NextClickListener
import app.ui.typelist.ProductTypeAdapter
import org.app.batterydukan.ui.main.typelist.SearchNavigator
import org.app.batterydukan.ui.main.typelist.SendCommentListener
import org.app.batterydukan.ui.main.typelist.TypeListCallbacks
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.ui.model.CommentRequest
import org.app.batterydukan.ui.model.CreatePostResponse
import org.app.batterydukan.ui.model.FollowRequestModel
import org.app.batterydukan.ui.model.FollowResponse
import org.app.batterydukan.ui.model.FollowUser
import org.app.batterydukan.ui.model.ForceUpdateResponse
import org.app.batterydukan.ui.model.GroupIdList
import org.app.batterydukan.ui.model.NetworkUserResponse
import org.app.batterydukan.ui.model.PostalCodeResponse
import org.app.batterydukan.ui.model.UserAddress
import org.app.batterydukan.ui.model.UserAddressRequest
import org.app.batterydukan.ui.model.UserPersonalizeResponse
import org.app.batterydukan.ui.model.UserProfileResponse
import org.app.batterydukan.ui.model.UserRequest
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.utils.DisplayUtils
import org.app.batterydukan.utils.DynamicLinkHelper
import org.app.batterydukan.utils.LetterTileProvider
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import org.app.batterydukan.utils.imageviewer.ImageHelper
import org.app.batterydukan.utils.imageviewer.ImageViewer

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Implements the navigator and callback interfaces so the adapters and listener objects built here
 * (FeedAdapter, LikesAdapter, ProductTypeAdapter, SendCommentListener, NextClickListener,
 * ForceUpdateClickListener, ImageSaveListener) can call back into this fragment.
 */
class HomeFragment : DaggerFragment(),
    SearchNavigator,
    TypeListCallbacks,
    FeedCallbacks,
    UserSelectCallbacks, ImageViewerCallbacks {

    /**
     * Holds at most the first two posts of the latest non-empty feed result; showFeed clears and
     * refills it, and each new FeedAdapter is built over this same list.
     */
    var feedPosts = mutableListOf<CreatePostResponse>()
    var feedAdapter: FeedAdapter? = null
    /**
     * Keeps the response passed to onPostCreated, whose id is then used to load that post.
     */
    var createPostResponse: CreatePostResponse? = null
    var commentAdapter: CommentAdapter? = null
    /**
     * The signed-in user's network record, stored only by handleNetworkUser on a successful
     * result; followUser sends it as the follower, and sends null in its place until it has
     * arrived.
     */
    var networkUserResponse: NetworkUserResponse? = null
    var layoutManager: LinearLayoutManager? = null
    private var listener: OnFragmentInteractionListener? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The host activity cast in onAttach; every handler's LOADING branch shows it and SUCCESS or
     * ERROR hides it, so it must be set before any observer fires.
     */
    private lateinit var progress: ProgressDisplay
    /**
     * Built in handlePersonalize; openSmartBatteryFinder reads its full product type list to build
     * the ordered list it passes on.
     */
    var segmentAdapter: ProductTypeAdapter? = null
    @Inject
    lateinit var preferenceHelper: PreferenceHelper
    var cachedView: View? = null
    /**
     * Assigned only in showLikes when the likes list is non-empty; the follow and unfollow result
     * handlers update rows in it.
     */
    lateinit var likesAdapter: LikesAdapter
    /**
     * Read by handlePincode to build the address and pin code; it must hold a value before a
     * postal code result arrives, because reading an unset lateinit property throws.
     */
    lateinit var pincodeString: String
    /**
     * The user targeted by the last follow or unfollow request; the result handlers use it to
     * update that user's row in likesAdapter.
     */
    var userId: String? = null
    /** The post whose comments sheet was opened last; SendCommentListener comments on it. */
    var commentPostId: Long? = null
    /**
     * Gates the group-filtered feed load in handleUserProfile so repeated profile results do not
     * refetch feeds; pull-to-refresh sets it back to true, and a successful feed result or the
     * group load sets it to false.
     */
    var shouldReload = true
    var imageHelper: ImageHelper? = null

    /**
     * Filled from the profile's groups and replaced on each profile result; passed as the
     * "groupIds" extra to the see-all, smart finder and filter screens and to the host listener.
     * It stays empty until the profile loads.
     */
    val groupIds = ArrayList<String>()

    /**
     * Collects the fields found by the postal code lookup before they are copied into
     * UserAddressRequest; fields the lookup does not set, such as fullAddress2, latitude and
     * longitude, keep whatever the object already holds.
     */
    val userAddress = UserAddress()

    /**
     * Created in showLikes; both the follow and unfollow success branches dismiss it, so it must
     * exist before either result arrives.
     */
    lateinit var likesDialog: BottomSheetDialog

    /**
     * Each view model is fetched lazily from the injected factory and scoped to this fragment;
     * DaggerFragment injects in onAttach, so the first access in onCreate finds the factory set.
     */
    private val homeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    val createPostViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CreatePostViewModel::class.java)
    }

    private val postProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PostProfileViewModel::class.java)
    }

    val profileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
    }

    private val networkViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(NetworkViewModel::class.java)
    }

    /**
     * Shows the host's progress display and logs a debug line; every handler's LOADING branch uses
     * it.
     */
    private fun showProgress() =
        progress.showProgress().also { Timber.d("-----loading-----") }

    /**
     * Maps the index given at registration to an action: 0, 3, 4 and 5 open the see-all screen, 1
     * and 2 switch the host to the feed tab. For example brand_card, registered with 4, opens
     * SeeAllActivity. Any other index does nothing.
     */
    inner class HomeClickListener(private val index: Int):
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    openSeeAll()
                }
                1 -> {
                    resetBottomNavigation()
                }
                2 -> {
                    resetBottomNavigation()
                }
                3 -> {
                    openSeeAll()
                }
                4 -> {
                    openSeeAll()
                }
                5 -> {
                    openSeeAll()
                }
            }
        }

    }

    /**
     * Both checks throw when the host lacks an interface, so a misconfigured host fails at attach
     * time rather than when the first result arrives; listener and progress are set here and used
     * by later handlers.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
    }

    /**
     * Requests the profile and the home data once per fragment creation; each request checks
     * connectivity on its own, so offline the no-connection notice is shown for each.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }

        if (NetworkHelper.isConnected(requireContext())) {
            homeViewModel.loadProfile()
        } else {
            NetworkHelper.showNoConnection(requireContext())
        }

        if (NetworkHelper.isConnected(requireContext())) {
            homeViewModel.loadHomeData()
        } else NetworkHelper.showNoConnection(requireContext())
    }

    /**
     * Marks the feed tab active and the other tabs inactive in the host activity's bottom bar,
     * then replaces frame_layout with a new FeedsFragment tagged by its class name. Safe calls
     * skip any bar view the host does not have.
     */
    private fun resetBottomNavigation() {
        //feed
        activity?.findViewById<AppCompatImageView>(R.id.iv_feed)?.setImageResource(R.drawable.ic_feed_active)
        activity?.findViewById<TextView>(R.id.tv_feed)?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.bottom_nav_active_icon
            )
        )

        //explore
        activity?.findViewById<AppCompatImageView>(R.id.iv_explore)?.setImageResource(R.drawable.ic_explore_inactive)
        activity?.findViewById<TextView>(R.id.tv_explore)?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.soft_gray
            )
        )

        //obnovel
        activity?.findViewById<ImageView>(R.id.iv_obnovel)?.setImageResource(R.drawable.ic_obnovel_inactive)
        activity?.findViewById<TextView>(R.id.tv_obnovel)?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.soft_gray
            )
        )

        //network
        activity?.findViewById<AppCompatImageView>(R.id.iv_network)?.setImageResource(R.drawable.ic_network_inactive)

        //profile
        activity?.findViewById<TextView>(R.id.tv_profile)?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.soft_gray
            )
        )


        val feedFragment = FeedsFragment()
        val tag = FeedsFragment::class.java.name

        fragmentManager?.beginTransaction()
            ?.replace(R.id.frame_layout, feedFragment, tag)
            ?.commit()
    }

    /**
     * Returns cachedView when it is set; otherwise inflates fragment_home without attaching it,
     * leaving attachment to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? =
        cachedView?.let { it} ?: run {
            inflater.inflate(R.layout.fragment_home, container, false)
        }

    /**
     * Synthetic view lookups here need the view returned by onCreateView. Observers are bound to
     * viewLifecycleOwner, so they stop when the view is destroyed and are registered again when it
     * is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The swipe spinner is stopped at once and the handlers' progress display takes over;
        // shouldReload is set true so the next profile result reloads the group feeds.
        home_refresh.setOnRefreshListener {
            home_refresh.isRefreshing = false
            shouldReload = true

            if (NetworkHelper.isConnected(requireContext())) {
                homeViewModel.loadProfile()
            } else {
                NetworkHelper.showNoConnection(requireContext())
            }

            if (NetworkHelper.isConnected(requireContext())) {
                homeViewModel.loadHomeData()
            } else NetworkHelper.showNoConnection(requireContext())
        }

        // Index values follow HomeClickListener: 0 and 3 to 5 open see-all, 1 and 2 switch to the
        // feed tab.
        iv_view_all_btn.setOnClickListener(HomeClickListener(0))
        view_more_btn.setOnClickListener(HomeClickListener(1))
        iv_view_more_arrow.setOnClickListener(HomeClickListener(2))
        segment_card.setOnClickListener(HomeClickListener(3))
        brand_card.setOnClickListener(HomeClickListener(4))
        oem_card.setOnClickListener(HomeClickListener(5))

        // container is the synthetic view with id container from fragment_home, not the
        // onCreateView parameter; showFeed later gives it a toro CacheManager and the feed
        // adapter.
        layoutManager = LinearLayoutManager(requireContext())
        container.layoutManager = layoutManager

        //Network user
        createPostViewModel.networkUserLiveData.observe(viewLifecycleOwner, Observer {
            handleNetworkUser(it.status, it.data)
        })

        //observe user profile
        homeViewModel.userProfileLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { handleUserProfile(it.status, it.data, it.message) }
        })

        //Personalized
        homeViewModel.personalizeLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { handlePersonalize(it.status, it.data, it.message) }
        })

        //Force Update
        homeViewModel.forceUpdateLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { handleForceUpdate(it.status, it.data, it.message) }
        })

        //Get Feeds
        homeViewModel.feedsLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { showFeed(it.status, it.data, it.message) }
        })


        // Handle Comments List
        createPostViewModel.commentsLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { showComments(it.status, it.data, it.message) }
        })

        //Handle Posted Comment
        createPostViewModel.postCommentLiveData.observe(viewLifecycleOwner, Observer {
            handleCommentPosted(it.status, it.data, it.message)
        })

        //Handle Follow
        networkViewModel.followLiveData.observe(viewLifecycleOwner, Observer {
            handleFollowResult(it.status, it.data, it.message)
        })

        //Handle Unfollow
        networkViewModel.unfollowLiveData.observe(viewLifecycleOwner, Observer {
            handleUnfollowResult(it.status, it.data, it.message)
        })

        //post like
        postProfileViewModel.postLikesLiveData.observe(viewLifecycleOwner, Observer {
            showLikes(it.status, it.data, it.message)
        })

        //get pincode
        profileViewModel.postalCodeLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { handlePincode(it.status, it.data, it.message) }
        })


    }

    /**
     * Keeps only the first two posts of a non-empty result: with five posts, feedPosts becomes
     * [posts[0], posts[1]]; with one, just that post. An empty list leaves the previous posts and
     * adapter in place, while shouldReload still becomes false for any non-null list.
     */
    private fun showFeed(status: Status, posts: List<CreatePostResponse>?, message: String?) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()
                posts?.let { postItems ->
                    shouldReload = false
                    if (postItems.isNotEmpty()) {
                        feedPosts.clear()
                        // only the first two posts are shown on the home screen
                        if (postItems.size == 1) {
                            feedPosts.add(postItems[0])
                        } else if (postItems.size > 1) {
                            feedPosts.add(postItems[0])
                            feedPosts.add(postItems[1])
                        }
                        // A new FeedAdapter is created on every non-empty result and set on the
                        // container with toro's default cache manager.
                        container.apply {
                            feedAdapter = FeedAdapter(requireContext(), feedPosts)
                            setCacheManager(CacheManager.DEFAULT)
                            adapter = feedAdapter
                        }
                        // The listener is set after the adapter is built so feed item actions such
                        // as comments, likes, sharing and profile taps reach this fragment.
                        feedAdapter?.listener = this
                    }
                }
            }

            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * Uses the last post office in the response; a null postOffice fails on the !!, and an empty
     * list gives index -1 and the lookup throws. Each part falls back to an empty string when its
     * source fields are empty.
     */
    private fun handlePincode(
        status: Status,
        pincodeResponse: PostalCodeResponse?,
        message: String?
    ) =
        when (status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()
                pincodeResponse?.let { response ->
                    Timber.i("pincodeResponse=>%s", Gson().toJson(response))
                    val postIndex = pincodeResponse.postOffice!!.size - 1
                    val postOffice = pincodeResponse.postOffice!![postIndex]
                    Timber.i("postOfficeData=>%s", Gson().toJson(postOffice))

                    // City comes from taluk, else circle; if both are empty, tehsil is empty and
                    // userAddress.city keeps its earlier value.
                    val tehsil =
                        if (postOffice.taluk?.isNotEmpty() == true)
                            postOffice.taluk!!.also { userAddress.city = it }
                        else if (postOffice.circle?.isNotEmpty() == true)
                            postOffice.circle!!.also { userAddress.city = it }
                        else ""

                    val state = if (postOffice.state?.isNotEmpty() == true)
                        postOffice.state!!.also { userAddress.state = it } else ""

                    val country = if (postOffice.country?.isNotEmpty() == true)
                        postOffice.country!!.also { userAddress.country = it } else ""

                    // Region comes from district, else division, following the same fallback
                    // pattern as the city.
                    val district =
                        if (postOffice.district?.isNotEmpty() == true)
                            postOffice.district!!.also { userAddress.region = it }
                        else if (postOffice.division?.isNotEmpty() == true)
                            postOffice.division!!.also { userAddress.region = it }
                        else ""

                    // Example: taluk "A", district empty, division "B", state "S", country "C" and
                    // pincodeString "123456" give "A B S C 123456", with city A and region B.
                    val fullAddress = "$tehsil $district $state $country $pincodeString"
                    userAddress.fullAddress1 = fullAddress
                    // The country shown in fullAddress comes from the post office, but
                    // userAddress.country is then set to "India", so the request always sends that
                    // value.
                    userAddress.country = "India"
                    userAddress.pinCode = pincodeString

                    // Copies the collected address into a new request; the district field takes
                    // userAddress.region.
                    profileViewModel.updateAddress(
                        UserAddressRequest().apply {
                            fulladdress1 = userAddress.fullAddress1
                            fulladdress2 = userAddress.fullAddress2
                            this.district = userAddress.region
                            city = userAddress.city
                            this.state = userAddress.state
                            this.country = userAddress.country
                            pincode = userAddress.pinCode
                            latitude = userAddress.latitude
                            longitude = userAddress.longitude
                        }
                    )
                }
            }

            Status.ERROR -> {
                showError(message)
            }
        }

    /**
     * A selection from the likes list unfollows that user; userId is stored first so
     * handleUnfollowResult knows which row to update.
     */
    override fun onUserSelected(response: NetworkUserResponse) {
        userId = response.userId
        networkViewModel.unfollowUser(response.userId)
    }

    /**
     * Marks the row only when both the response body and userId are present, yet dismisses
     * likesDialog on every success; it relies on showLikes having created likesDialog and
     * likesAdapter.
     */
    private fun handleUnfollowResult(status: Status, baseResponse: BaseResponse?, message: String?) =
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress()
                baseResponse?.let {
                    userId?.let {
                        likesAdapter.markUnfollowed(it)
                    }
                }
                likesDialog.dismiss()
            }

            Status.ERROR -> {
                showError(message)
            }
        }

    /**
     * On success the list is dereferenced with !!, and only a non-empty list opens a new
     * full-screen bottom sheet with a fresh LikesAdapter that reports back through this fragment.
     */
    private fun showLikes(status: Status, posts: List<CreatePostResponse>?, message: String?) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                val postItems = posts!!
                progress.hideProgress()
                if (postItems.isNotEmpty()) {
                    likesDialog = BottomSheetDialog(requireActivity(), 0)
                    likesDialog.setContentView(R.layout.post_like_layout)
                    likesDialog.setCancelable(false)
                    likesDialog.setCanceledOnTouchOutside(true)
                    likesDialog.show()
                    // The layout is set after show() so it applies to the window the dialog has
                    // just created.
                    likesDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    likesAdapter =
                        LikesAdapter(requireContext(), postItems, this, preferenceHelper)
                    likesDialog.like_list.adapter = likesAdapter
                }
            }

            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * Mirrors handleUnfollowResult: marks the stored userId as followed when the response is
     * present and dismisses likesDialog on every success.
     */
    private fun handleFollowResult(status: Status, response: FollowResponse?, message: String?) =
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress()
                response?.let {
                    userId?.let {
                        likesAdapter.markFollowed(it)
                    }
                }
                likesDialog.dismiss()
            }

            Status.ERROR -> {
                showError(message)
            }
        }

    /**
     * The signed-in user's own id opens ProfileActivity; any other id opens PostProfileActivity
     * with the id in the "UserId" extra.
     */
    override fun openProfile(userId: String) {
        if (userId == preferenceHelper.getUserId()) {
            startActivity(Intent(requireContext(), ProfileActivity::class.java))
        } else {
            val openProfileIntent = Intent(requireContext(), PostProfileActivity::class.java)
            openProfileIntent.putExtra("UserId", userId)
            startActivity(openProfileIntent)
        }
    }

    /**
     * Stores the target id first so handleFollowResult can mark that row once the request returns.
     */
    override fun followUser(response: NetworkUserResponse) {
        userId = response.userId

        // The request marks the target user as followed, with empty strings and 0 for the fields
        // this screen does not have. The follower is the signed-in user, once loaded.
        networkViewModel.followUser(
            FollowRequestModel(
                true,
                true,
                FollowUser(
                    response.userId,
                    response.userName,
                    response.contactNumber,
                    response.email,
                    response .followersCount,
                    response.followingCount,
                    response.hashtags, true,
                    response.location,
                    "",
                    response.openFollow,
                    response.openMessage,
                    response.openProfile,
                    response.profilePhotoUrl,
                    "",
                    0

                ),
                this.networkUserResponse?.let {
                    // Built from the signed-in user's record; the let yields null when
                    // networkUserResponse has not loaded yet.
                    UserRequest(
                        it.followersCount,
                        it.followingCount,
                        it.userId,
                        true,
                        it.userName,
                        it.profilePhotoUrl,
                        0
                    )
                }
            )
        )
    }

    /**
     * Progress stays visible until the dynamic link task completes either way; on success the
     * short link is put into a plain text ACTION_SEND intent, and on failure the exception is only
     * logged.
     */
    override fun sharePost(postId: String) {
        showProgress()
        DynamicLinkHelper.createPostLink(postId).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val shareText = "Check out this post: ${task.result!!.shortLink}"
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            } else {
                Timber.d(task.exception)
            }
            progress.hideProgress()
        }
    }

    /**
     * Stores the signed-in user's record for followUser; loading and error states are ignored and
     * no progress is shown.
     */
    private fun handleNetworkUser(status: Status, networkUserResponse: NetworkUserResponse?) {
        when (status) {
            Status.SUCCESS -> {
                networkUserResponse?.let {
                    this.networkUserResponse = it
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each successful result opens a new full-screen sheet with its own CommentAdapter, which
     * becomes commentAdapter, so a posted comment is added to the most recently opened sheet.
     */
    private fun showComments(
        status: Status,
        commentList: List<CommentRequest>?,
        message: String?
    ) =
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress()

                commentList?.let { comments ->
                    val items = comments as MutableList<CommentRequest>

                    val commentsDialog =
                        BottomSheetDialog(requireContext(), 0)
                    commentsDialog.setContentView(R.layout.comment_layout)
                    commentsDialog.setCancelable(false)
                    commentsDialog.setCanceledOnTouchOutside(true)
                    commentsDialog.show()
                    commentsDialog.window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    commentsDialog.close_popup.setOnClickListener(
                        CloseDialogListener(
                            commentsDialog
                        )
                    )
                    commentsDialog.comments_rv.layoutManager = LinearLayoutManager(requireContext())
                    commentAdapter = CommentAdapter(
                        requireContext(),
                        items
                    )
                    commentsDialog.comments_rv.adapter = commentAdapter
                    // The user's picture is loaded next to the input only when one is saved in
                    // preferences; otherwise the layout's default image stays.
                    if (!preferenceHelper.getProfilePicture().isNullOrEmpty()) {
                        Glide
                            .with(requireActivity())
                            .load(preferenceHelper.getProfilePicture())
                            .into(commentsDialog.comment_user_pic)
                    }
                    // SendCommentListener receives this fragment and the sheet; the comment it
                    // sends is meant for the post stored in commentPostId.
                    commentsDialog.send_comment_msg
                        .setOnClickListener(
                            SendCommentListener(
                                this,
                                commentsDialog
                            )
                        )
                }
            }

            Status.ERROR -> {
                showError(message)
            }
        }

    /**
     * The status is nullable here, so the when expression needs a null branch to stay exhaustive;
     * on success the returned comment is appended to the current commentAdapter, if any.
     */
    private fun handleCommentPosted(status: Status?, comment: CommentRequest?, message: String?) =
        when (status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()
                comment?.let { commentAdapter?.addComment(it) }
            }

            Status.ERROR -> {
                showError(message)
            }

            null -> {
            }
        }

    /**
     * The post id is recorded before the request so the comment sheet opened by the result sends
     * to this post.
     */
    override fun loadComments(postId: Long) {
        commentPostId = postId
        createPostViewModel.loadComments(postId)
    }

    override fun loadPostLikes(postId: Long) {
        postProfileViewModel.loadPostLikes(postId)
    }

    /**
     * Keeps the response and asks createPostViewModel to load that post by its id, converted to
     * Long, with a second argument of 0.
     */
    override fun onPostCreated(response: CreatePostResponse) {
        createPostResponse = response
        createPostViewModel.loadPost(response.id.toLong(), 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clearing the listener after detach means a later profile result would fail at listener!! in
     * handleUserProfile.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Every resume, the first one included, refreshes the feed adapter and requests feeds again
     * with arguments 0 and 2; showFeed shows at most two posts of any result.
     */
    override fun onResume() {
        super.onResume()
        feedAdapter?.notifyDataSetChanged()
        homeViewModel.loadFeeds(0, 2)
    }


    /**
     * The host receives the user type, type id and group ids after each successful profile result
     * that contains a user.
     */
    interface OnFragmentInteractionListener {
        fun onUserInfoUpdated(
            userType: String,
            userTypeId: String,
            groupIds: ArrayList<String>
        )
    }

    /**
     * Builds the type list with the tapped type first, compared without case: types [UPS,
     * Inverter, Car] and typeName "car" give [Car, UPS, Inverter]. Each match is inserted at index
     * 0, so with several matches the last one ends first; a null typeName fails on !!.
     */
    override fun openSmartBatteryFinder(typeName: String) {
        val productTypes = ArrayList<String>()
        segmentAdapter!!.allProductTypes.map {
            when {
                typeName.equals(
                    it.typeName,
                    ignoreCase = true
                ) -> productTypes.add(
                    0,
                    it.typeName!!
                )
                else -> productTypes.add(
                    it.typeName!!
                )
            }
        }

        val bundle = Bundle().also {
            it.putString("filterType", typeName)
            it.putStringArrayList("ProductTypes", productTypes)
            it.putStringArrayList("groupIds", groupIds)
        }

        val smartBatterFinderIntent = Intent(requireContext(), SmartBatterFinderActivity::class.java)
        smartBatterFinderIntent.putExtras(bundle)
        startActivity(smartBatterFinderIntent)
    }

    /**
     * Filters by brand only: filterType is null, filterModel empty, and the group ids come along
     * to limit results.
     */
    override fun openFilterByBrand(brand: String?) {
        val bundle = Bundle().also {
            it.putString("filterType", null)
            it.putString("filterBrand", brand)
            it.putString("filterModel", "")
            it.putStringArrayList("groupIds", groupIds)
        }

        val productSearchIntent = Intent(requireActivity(), ProductResultByFilterActivity::class.java)
            .apply {
                putExtras(bundle)
            }
        startActivity(productSearchIntent)
    }

    /**
     * Same as the brand filter but under the oem keys, with an empty model filter.
     */
    override fun openFilterByOem(oemBrand: String) {
        val bundle = Bundle().also {
            it.putString("filterType", null)
            it.putString("filterOembrands", oemBrand)
            it.putString("filterOemmodels", "")
            it.putStringArrayList("groupIds", groupIds)
        }

        val productSearchIntent = Intent(requireActivity(), ProductResultByFilterActivity::class.java)
            .apply {
                putExtras(bundle)
            }
        startActivity(productSearchIntent)
    }

    /**
     * Opens see-all with Type 0 and the current group ids, which are empty if the profile has not
     * loaded.
     */
    private fun openSeeAll() {
        val seeAllIntent = Intent(requireContext(), SeeAllActivity::class.java)
        seeAllIntent.putExtra("Type", 0)
        seeAllIntent.putStringArrayListExtra("groupIds", groupIds)
        startActivity(seeAllIntent)
    }

    /**
     * Hides progress and shows the message, or the generic error string when the message is null.
     */
    private fun showError(message: String?) {
        progress.hideProgress()
        NetworkHelper.AppToast.show(requireContext(), message ?: getString(R.string.something_went_wrong))
        Timber.d(message)
    }

    /**
     * On success with a user: saves name, type and email to preferences, fills the host's header
     * views, draws a letter avatar, then may show the blocked dialog, the pincode prompt and a
     * group feed load, and finally notifies the host.
     */
    private fun handleUserProfile(
        status: Status,
        response: UserProfileResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress()
                response?.let {
                    response.user?.let { user ->
                        preferenceHelper.saveUserName(user.name)
                        preferenceHelper.saveUserType(user.userType)
                        preferenceHelper.saveEmail(user.email)
                        // The header views belong to the host activity, and the !! calls throw if
                        // the host layout lacks any of them; the address line also needs a
                        // non-null address.
                        activity?.findViewById<AppCompatTextView>(R.id.tv_user_name)!!.text = user.name
                        activity?.findViewById<AppCompatTextView>(R.id.tv_user_email)!!.text = user.email
                        activity?.findViewById<AppCompatTextView>(R.id.tv_user_address)!!.text =
                            "${user.address!!.district},${user.address!!.city}"
                        activity?.findViewById<AppCompatTextView>(R.id.tv_user_company)!!.text = user.userType
                        // The avatar is drawn from the user's name with sizes converted from dp,
                        // and name must be non-null for the !! argument.
                        val bitmap = LetterTileProvider(
                            requireContext(),
                            DisplayUtils.dpToPx(
                                requireContext(),
                                28
                            )
                        ).createAvatar(
                            user.name,
                            user.name!!,
                            DisplayUtils.dpToPx(
                                requireContext(),
                                100
                            ),
                            DisplayUtils.dpToPx(
                                requireContext(),
                                100
                            )
                        )
                        activity?.findViewById<CircleImageView>(R.id.user_profile_pic)!!.setImageBitmap(bitmap)
                        // A locked account gets a non-cancelable dialog with no buttons, so it
                        // stays on screen over the home content.
                        if (user.lock) {
                            AlertDialog.Builder(requireActivity())
                                .setTitle("Account blocked")
                                .setMessage("Your account has been blocked for some reason.")
                                .create().apply {
                                    setCancelable(false)
                                    show()
                                }
                        }

                        // An empty city reuses the display-name dialog as a pincode prompt: the
                        // extra label is hidden, the input takes digits up to six characters, and
                        // next_view passes the dialog and this fragment to NextClickListener.
                        if (user.address!!.city.isNullOrEmpty()) {
                            val dialog = Dialog(requireContext())
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(R.layout.enter_display_name_dialog)
                            dialog.window?.setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT
                            )
                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                            dialog.show()
                            dialog.setCancelable(true)
                            dialog.textView27.visibility =
                                View.GONE
                            dialog.et_name.hint =
                                getString(R.string.enter_pincode)
                            dialog.et_name.inputType =
                                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                            dialog.et_name.filters =
                                arrayOf(InputFilter.LengthFilter(6))
                            dialog.textView3.text = getString(R.string.submit)
                            dialog.findViewById<View>(R.id.next_view)
                                .setOnClickListener(NextClickListener(dialog, this))
                        }

                        // Group ids are replaced, not appended. With shouldReload true (after
                        // creation or a pull-to-refresh) and a connection, one group feed load is
                        // made and the flag cleared, so later profile results do not reload feeds.
                        user.groups?.let { groups ->
                            groupIds.clear()
                            groups.map { groupIds.add(it.groupId) }
                            if (NetworkHelper.isConnected(requireContext())) {
                                if (shouldReload) {
                                    homeViewModel.loadFeedsByGroups(GroupIdList(groupIds))
                                    shouldReload = false
                                }
                            } else {
                                NetworkHelper.showNoConnection(requireContext())
                            }
                        }

                        // Hosts get the user type and type id through !!, so a user without either
                        // makes this call throw.
                        listener!!.onUserInfoUpdated(
                            user.userType!!,
                            user.userTypeId!!,
                            groupIds
                        )
                    }
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * On success the personalized list is posted on the default EventBus for its subscribers, then
     * each entry with product types builds a new horizontal adapter; the last such entry is the
     * one left on screen.
     */
    private fun handlePersonalize(
        status: Status,
        response: UserPersonalizeResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()
                response?.let {
                    response.personalizedResponseDto?.let { personalizedResponse ->
                        EventBus.getDefault().post(personalizedResponse)
                        personalizedResponse.map { dto ->
                            dto.productTypes?.let { productTypeList ->
                                segments_recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                                segmentAdapter = ProductTypeAdapter(requireContext(), productTypeList.toList())
                                segments_recyclerView.adapter = segmentAdapter
                                // Nested scrolling is turned off so this horizontal list does not
                                // take part in the parent's nested scrolling.
                                ViewCompat.setNestedScrollingEnabled(segments_recyclerView, false)
                                segmentAdapter?.clickListener = this@HomeFragment
                            }
                        }
                    }
                }
            }

            Status.ERROR -> showError(message)
        }
    }

    /**
     * Shows an update dialog for every version entry whose appVersion is greater than 8 and whose
     * forceUpdate is true: entries [(9, true), (10, false)] show one dialog. The dialog can be
     * dismissed, and its button goes to ForceUpdateClickListener.
     */
    private fun handleForceUpdate(
        status: Status,
        response: ForceUpdateResponse?,
        message: String?
    ) =
        when (status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()
                response?.let {
                    it.version?.map { forceUpdateModel ->
                        if (forceUpdateModel.appVersion > 8) {
                            if (forceUpdateModel.forceUpdate) {
                                AlertDialog.Builder(requireActivity())
                                    .setTitle("New version available")
                                    .setMessage("Please, update app to new version.")
                                    .setPositiveButton("UPDATE",
                                        ForceUpdateClickListener(this))
                                    .create().apply {
                                        setCancelable(true)
                                        show()
                                    }
                            }
                        }
                    }
                }
            }

            Status.ERROR -> {
                showError(message)
            }
        }

    /**
     * Opens a one-image viewer with zoom, swipe dismiss and a loader; imageUrl must be non-null. A
     * snapshot of the tapped view is saved to a local Uri for the save listener, and the
     * background gets random red, green and blue values from 0 to 155 at full alpha.
     */
    override fun showImageViewer(imageUrl: String?, title: String?, view: SimpleDraweeView?) {
        val images = ArrayList<String>()
        images.add(imageUrl!!)
        val builder = ImageViewer.Builder(context, images)
        builder.startPosition = 0
        builder.enableZoom = true
        builder.enableSwipeDismiss = true
        builder.showLoader = true
        imageHelper = ImageHelper(context)
        builder.imageLoader = imageHelper
        // BitmapUtils takes the bitmap from the tapped view, and it must not be null for the !! in
        // the next step.
        val bitmap = BitmapUtils.getBitmapFromView(view)
        val bmpUri = BitmapUtils.getLocalBitmapUri(requireContext(), bitmap!!)
        builder.imageSaveListener = ImageSaveListener(
            this,
            imageUrl,
            title,
            false,
            bmpUri
        )
        val random = Random()
        builder.backgroundColor = Color.argb(
            255,
            random.nextInt(156),
            random.nextInt(156),
            random.nextInt(156)
        )
        builder.show()
    }
}
