/*
 * A single participant's call tile, holding a Twilio VideoView, a WebRTC SurfaceViewRenderer and a
 * no-camera placeholder. bindUser fills in the user's picture, name with badge and status, and
 * attaches click actions to the name, the info panel and the icon. It also wraps the follow button
 * in an ActionButtonHolder. The placeholder's visibility follows noCameraViewVisibleAllowed, which
 * starts from the inflated layout's visibility. The internal helpers follow a user, open their
 * profile or open the report screen.
 */
package com.zalvaza.himabu.call.customview

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ignoreResult
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import com.twilio.video.VideoView
import jp.bralevio.android.utils.view.onClick
import org.webrtc.SurfaceViewRenderer

class VideoCoverView : FrameLayout {
    private var followButton: ActionButtonHolder? = null

    internal val noCameraView: RelativeLayout
    /**
     * Stores whether the placeholder may show, even while the info panel keeps it hidden. Only
     * this class can change it.
     */
    internal var noCameraViewVisibleAllowed: Boolean = false
        private set

    val videoView: VideoView
    val webRtcVideoView: SurfaceViewRenderer

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_video_cover, this)
        noCameraView = findViewById(R.id.noCameraView)
        // The starting flag mirrors how the layout XML sets the placeholder's visibility.
        noCameraViewVisibleAllowed = noCameraView.visibility == View.VISIBLE
        videoView = findViewById(R.id.videoView)
        webRtcVideoView = findViewById(R.id.webRtcVideoView)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.view_video_cover, this)
        noCameraView = findViewById(R.id.noCameraView)
        noCameraViewVisibleAllowed = noCameraView.visibility == View.VISIBLE
        videoView = findViewById(R.id.videoView)
        webRtcVideoView = findViewById(R.id.webRtcVideoView)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.view_video_cover, this)
        noCameraView = findViewById(R.id.noCameraView)
        noCameraViewVisibleAllowed = noCameraView.visibility == View.VISIBLE
        videoView = findViewById(R.id.videoView)
        webRtcVideoView = findViewById(R.id.webRtcVideoView)
    }

    fun setIsNoCameraViewVisibleAllowed(allowed: Boolean) {
        noCameraViewVisibleAllowed = allowed;
        val userInfoView = findViewById<ConstraintLayout>(ViewIds.userInfoView);
        // While the info panel is visible, the placeholder is not touched, but the new flag is
        // still stored above.
        if (userInfoView.getVisibility() == View.VISIBLE)
            return;

        noCameraView.setVisibility(if (allowed) View.VISIBLE else View.GONE);
    }

    internal fun setupFollowStatus(user: User) {
        // Does nothing until bindUser has created followButton.
        followButton?.let { it.setState(ActionButtonHolder.FollowState.fromUser(user)) }
    }

    fun bindUser(navigator: Navigator, profile: UserFollowManager,
                 account: SessionManager, user: User, isSelf: Boolean = false) {
        val backgroundImage = findViewById<ImageView>(ViewIds.backgroundImage)
        backgroundImage.loadImageFromUrl(user.profileIconThumbnail, R.drawable.img_avatar_placeholder)
        val userNameView = findViewById<TextView>(ViewIds.userNameView)
        userNameView.setText(user.nickname)

        val userInfoIcon = findViewById<ImageView>(ViewIds.userInfoIcon)
        userInfoIcon.loadUserAvatar(user.profileIconThumbnail)
        val userInfoName = findViewById<TextView>(ViewIds.userInfoName)
        userInfoName.setText(user.nameAndBadge(context))
        val userInfoStatus = findViewById<TextView>(ViewIds.userInfoStatus)
        userInfoStatus.setText(buildStatusText(
                resources, account.currentUser, user.schoolType(), user.schoolGrade(), user.prefecture))
        // GONE removes the status line from the layout when buildStatusText yields empty text.
        userInfoStatus.setVisibility(if (TextUtils.isEmpty(userInfoStatus.text)) View.GONE else View.VISIBLE)

        val followButtonView = findViewById<View>(ViewIds.buttonFollow)
        // On the user's own tile, the follow button is hidden and its state is never set below.
        followButtonView.setVisibility(if (isSelf) View.GONE else View.VISIBLE)

        userNameView.onClick(ShowUserInfoAction(this))
        val userInfoView = findViewById<ConstraintLayout>(ViewIds.userInfoView)
        userInfoView.onClick(ShowUserNameAction(this))
        userInfoIcon.onClick(CoverTapAction(this, isSelf, navigator, user))
        // Each bind creates a new holder that replaces the old one, so setupFollowStatus has to
        // come after this line.
        followButton = ActionButtonHolder(followButtonView, false, CoverUserAction(this, profile, user))
        if (!isSelf)
            setupFollowStatus(user)
    }

    internal fun toggleFollow(profile: UserFollowManager, user: User) {
        // The follow result goes to UserLoadedConsumer for this view and user, and errors go to
        // CoverErrorIgnorer. The disposable is not kept, so detaching the view does not cancel the
        // request.
        val disposable = profile.follow(context, user).subscribe(UserLoadedConsumer(this, user), CoverErrorIgnorer)
        disposable.ignoreResult()
    }

    internal fun navigateToProfile(navigator: Navigator, user: User) = navigator.openProfileOfUser(user, true)

    internal fun openReport(
user: User) {
        val intent = Intent(context, ReportActivity::class.java)
        // The report screen gets a type code and the user serialized as JSON under the type and
        // user extras.
        intent.putExtra("type", 111)
        intent.putExtra("user", user.toJson())
        context.startActivity(intent)
    }
}
