/*
 * Shows the current user's network: follower, following and hashtag counts, plus a two-column grid
 * of suggested users who can be followed from the grid. onAttach takes the host activity as the
 * progress display, and onViewCreated starts the first suggestions load and wires four taps to
 * ClickAction. onActivityCreated subscribes to four LiveData streams from NetworkViewModel, and
 * each stream feeds a handle method that switches on LOADING, SUCCESS or ERROR. Adapter callbacks
 * record the selected user's id before issuing a request, and the follow and base response
 * handlers use that id to drop the user from the grid.
 */
package org.app.batterydukan.ui.main.network

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

import dagger.android.support.DaggerFragment

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import javax.inject.Inject

import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.common.screens.network.suggestions.NetworkAdapter
import org.app.batterydukan.common.screens.network.suggestions.NetworkCallback
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.ui.model.FollowRequestModel
import org.app.batterydukan.ui.model.FollowResponse
import org.app.batterydukan.ui.model.FollowUser
import org.app.batterydukan.ui.model.NetworkUserResponse
import org.app.batterydukan.ui.model.SuggestionResponse
import org.app.batterydukan.ui.model.UserRequest
import org.app.batterydukan.utils.AppToast
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status

class NetworkFragment : DaggerFragment(), NetworkCallback {

    private val suggestions: MutableList<NetworkUserResponse> = mutableListOf()
    /**
     * Rebuilt on each successful suggestions load and null until then, so a follow result that
     * arrives before the first load leaves the grid unchanged.
     */
    private var suggestionsAdapter: NetworkAdapter? = null
    /**
     * Set only by a successful user load. ClickAction posts it to the next screen, and
     * onUserSelected builds the follow request's UserRequest from it.
     */
    var networkUserResponse: NetworkUserResponse? = null

    @Inject
    lateinit var preferenceHelper: PreferenceHelper
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first use with the injected factory, so it must not be read before Dagger has
     * injected viewModelFactory.
     */
    private val networkViewModel: NetworkViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(NetworkViewModel::class.java)
    }
    private lateinit var progress: ProgressDisplay
    /**
     * Id of the user last passed to onUserSelected or onUserUpdated; the follow and base response
     * handlers match grid entries against it.
     */
    private var selectedUserId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_network, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pagination is reset before the first suggestions request is sent. With no connection
        // nothing is requested and the grid stays empty.
        if (NetworkHelper.isConnected(requireActivity())) {
            networkViewModel.resetPagination()
            networkViewModel.loadSuggestions(0, 20)
        } else {
            NetworkHelper.showNoConnection(requireContext())
        }

        // These integer codes must match the branches in ClickAction: 0 is followers, 1 is
        // following, 2 is hashtags and 3 is invite.
        requireView().findViewById<View>(R.id.follower_view).setOnClickListener(
            ClickAction(
                0,
                this
            )
        )
        requireView().findViewById<View>(R.id.following_view).setOnClickListener(
            ClickAction(
                1,
                this
            )
        )
        requireView().findViewById<View>(R.id.hashtag_view).setOnClickListener(
            ClickAction(
                2,
                this
            )
        )
        requireView().findViewById<Button>(R.id.btn_invite).setOnClickListener(
            ClickAction(
                3,
                this
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every progress call in this fragment goes to the host activity. A host that does not
        // implement ProgressDisplay therefore fails here rather than at the first request, where
        // the lateinit field would be unset.
        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay;
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
    }

    /**
     * Receives the result of the follow request started by onUserSelected. On success with a body,
     * the selected user is marked followed (status 1) and removed from the grid, and then
     * view-model pagination is reset. A success without a body only hides progress.
     */
    fun handleFollowResponse(
        status: Status,
        followResponse: FollowResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress();
                if (followResponse != null) {
                    if (selectedUserId != null) {
                        // The loop keeps the last matching user and removes it only afterwards,
                        // because removing from the list while iterating over it would throw
                        // ConcurrentModificationException.
                        var userToRemove: NetworkUserResponse? = null

                        suggestionsAdapter?.users?.let {
                            for (user in it) {
                                if (user.userId == selectedUserId) {
                                    user.userFollowStatus = 1;
                                    userToRemove = user;
                                }
                            }
                        }

                        userToRemove?.let {
                            suggestionsAdapter?.users?.remove(it);
                        }

                        // A full refresh is used because the removed position is not tracked.
                        suggestionsAdapter?.notifyDataSetChanged()
                    }
                    // Runs whenever the response has a body, even if no user was selected.
                    networkViewModel.resetPagination()
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * Follows the same flow as handleFollowResponse for the base-response stream, except that the
     * selected user is given status 0 before being dropped from the grid.
     */
    fun handleBaseResponse(
        status: Status,
        baseResponse: BaseResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress();
                if (baseResponse != null) {
                    if (selectedUserId != null) {
                        var userToRemove: NetworkUserResponse? = null

                        // forEach also finishes before the removal, so the list is never changed
                        // in the middle of iteration.
                        suggestionsAdapter?.users?.forEach {
                            if (it.userId == selectedUserId) {
                                it.userFollowStatus = 0;
                                userToRemove = it;
                            }
                        }
                        userToRemove?.let {
                            suggestionsAdapter?.users?.remove(it)
                        }

                        suggestionsAdapter?.notifyDataSetChanged()
                    }
                    networkViewModel.resetPagination()
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * Each successful load builds a fresh adapter over the response content, which replaces the
     * earlier list and discards any users removed from it locally. The adapter's callback points
     * back here so taps reach onUserSelected and onUserUpdated.
     */
    fun handleSuggestionResponse(
        status: Status,
        suggestionResponse: SuggestionResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress();
                if (suggestionResponse != null) {
                    suggestionsAdapter =
                        NetworkAdapter(
                            requireContext(),
                            suggestionResponse.content as MutableList<NetworkUserResponse>
                        )
                    requireView().findViewById<RecyclerView>(R.id.suggestions_gv)
                        .layoutManager = GridLayoutManager(requireContext(), 2)
                    requireView().findViewById<RecyclerView>(R.id.suggestions_gv)
                        .adapter = suggestionsAdapter
                    suggestionsAdapter?.callback = this
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * Stores the profile for ClickAction and for follow requests, then writes its counts. The
     * hashtag count is the size of the hashtags list, so three hashtags show as 3.
     */
    fun handleUserResponse(
        status: Status,
        response: NetworkUserResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                progress.hideProgress();
                if (response != null) {
                    networkUserResponse = response;
                    requireView().findViewById<TextView>(R.id.nooffollowers_tv)
                        .text = response.followersCount.toString()
                    requireView().findViewById<TextView>(R.id.nooffollowing_tv)
                        .text = response.followingCount.toString()
                    requireView().findViewById<TextView>(R.id.noofhashtags_tv)
                        .text = response.hashtags.size.toString()
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The
     * user and suggestion streams skip null resources, while the follow and base streams pass each
     * resource straight to their handlers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        networkViewModel.userResponseLiveData().observe(viewLifecycleOwner,
            Observer<Resource<NetworkUserResponse>> { resource ->
                if (resource != null) {
                    handleUserResponse(
                        resource.status,
                        resource.data,
                        resource.message
                    )
                }
            })

        networkViewModel.suggestionResponseLiveData().observe(viewLifecycleOwner,
            Observer<Resource<SuggestionResponse>> { resource ->
                if (resource != null) {
                    handleSuggestionResponse(
                        resource.status,
                        resource.data,
                        resource.message
                    )
                }
            })

        networkViewModel.followResponseLiveData().observe(viewLifecycleOwner,
            Observer<Resource<FollowResponse>> { resource ->
                handleFollowResponse(
                    resource.status,
                    resource.data,
                    resource.message
                )
            })

        networkViewModel.baseResponseLiveData().observe(viewLifecycleOwner,
            Observer<Resource<BaseResponse>> { resource ->
                handleBaseResponse(
                    resource.status,
                    resource.data,
                    resource.message
                )
            })
    }

    /** Shows the progress indicator while a request runs. */
    private fun showProgress() {
        progress.showProgress();
    }

    /**
     * Progress is hidden first so a failed request does not leave the indicator showing. A null
     * message falls back to a generic text.
     */
    private fun showError(message: String?) {
        progress.hideProgress();
        AppToast.show(requireContext(), message ?: "Something went wrong")
    }

    /**
     * Records the tapped user's id, then asks the view model to follow that user. The tapped
     * user's fields fill FollowUser, and the current user's last loaded profile fills UserRequest,
     * which is null when no profile has loaded yet.
     */
    override fun onUserSelected(networkUserResponse: NetworkUserResponse) {
        selectedUserId = networkUserResponse.userId

        networkViewModel.followUser(
            FollowRequestModel(
                true, true,
                FollowUser(
                    networkUserResponse.userId, networkUserResponse.userName,
                    networkUserResponse.contactNumber, networkUserResponse.email,
                    networkUserResponse.followersCount, networkUserResponse.followingCount,
                    networkUserResponse.hashtags,
                    true, networkUserResponse.location, "", networkUserResponse.openFollow,
                    networkUserResponse.openMessage, networkUserResponse.openProfile,
                    networkUserResponse.profilePhotoUrl,
                    "", 0
                ), this.networkUserResponse?.let {
                    UserRequest(
                        it.followersCount, it.followingCount,
                        it.userId, true, it.userName,
                        it.profilePhotoUrl, 0
                    )
                }
            )
        )
    }

    /**
     * Records the updated user's id for the response handlers, then reloads the profile for the
     * user id kept in preferences.
     */
    override fun onUserUpdated(
        networkUserResponse: NetworkUserResponse
    ) {
        selectedUserId = networkUserResponse.userId
        networkViewModel.loadUser(preferenceHelper.userId)
    }

    /**
     * Builds a Firebase short dynamic link whose path ends with the Base64 of the current user's
     * name, id, fixed flags and picture, all read from preferences, then offers the link through a
     * share chooser. Link creation is asynchronous. Failures are logged by FailureLogger, and the
     * complete listener also runs on failure but acts only when the task succeeded.
     */
    fun shareProfileLink() {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(
                Uri.parse(
                    "https://prod.v1.shopnest.example:8443/follow/" +
                        encodeToBase64(
                            "userName=" + preferenceHelper.userName + "&userProfileId="
                                    + preferenceHelper.userId + "&fromBrowser=true&isHashTagFollow=false&"
                                    + "ProfileImage=" + preferenceHelper.profilePicture
                        )
                )
            )
            .setDomainUriPrefix("https://links.shopnest.example")
            .buildShortDynamicLink()
            .addOnFailureListener(FailureLogger)
            .addOnCompleteListener(OnCompleteListener<ShortDynamicLink> { task ->
                if (task.isSuccessful) {
                    val shortLink = task.result!!.shortLink
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(
                        Intent.EXTRA_TEXT,
                        "Please Click this link to follow me on Shopnest to get updated posts & price lists" + "\n\n " + shortLink
                    )
                    // Checks that some app can handle a plain-text send before opening the
                    // chooser; if none can, a short toast is shown instead.
                    if (share.resolveActivity(requireActivity().packageManager) != null) {
                        requireActivity().startActivity(
                            Intent.createChooser(
                                share,
                                "Share link using"
                            )
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "whatsapp not installed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * NO_WRAP keeps the output on one line, so no newline ends up inside the link path. Every 3
     * input bytes become 4 characters, so "abc" encodes as "YWJj". If the catch runs, the empty
     * starting value is returned.
     */
    private fun encodeToBase64(normalString: String): String {
        var encodedBase64 = ""
        try {
            val data: ByteArray = normalString.toByteArray(Charset.forName("UTF-8"))
            encodedBase64 = Base64.encodeToString(data, Base64.NO_WRAP)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return encodedBase64
    }

}
