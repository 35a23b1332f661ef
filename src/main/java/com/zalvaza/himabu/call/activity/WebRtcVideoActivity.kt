/*
 * Shows a running video call over the whole screen, even above the lock screen. It keeps one
 * VideoCoverView per remote member, the local preview, a waiting view and a self-hiding control
 * bar. onResume subscribes to the call manager's state, peer id and video state streams on the
 * main thread, and onPause disposes them, so the screen reacts only while in the foreground.
 * updateCallState rebuilds the layout from the current call info; an IDLE state instead runs
 * showCallControls. onStop hands the call to the call manager's call view, and onResume dismisses
 * it again.
 */
package com.zalvaza.himabu.call.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.call.customview.VideoCoverView
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.setupCallToggleButton
import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import kotlinx.android.synthetic.main.activity_video_call.*

class WebRtcVideoActivity : BaseActivity() {
    // Posted on buttonLayout 3000 ms after the controls appear; the same instance is kept so
    // toggleControlsVisibility and onDestroy can cancel it with removeCallbacks.
    private val hideControlsTask = HideWebRtcButtonsRunnable(this)

    // These three are set in onResume and disposed and nulled in onPause; null means not
    // subscribed.
    private var stateSubscription: Disposable? = null
    private var participantSubscription: Disposable? = null
    private var volumeSubscription: Disposable? = null

    // For the listeners and consumers of this package, which cannot reach BaseActivity's protected members.
    internal val callViewModel: CallManager get() = callingManager
    internal val videoFactory get() = navigator
    internal val dataProvider get() = profile
    internal val session get() = account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call)

        // Together these let the call screen turn the display on, keep it lit, and show over or
        // dismiss the keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)

        setUpToolbar(toolbar, 0)
        title = ""
        // setupButtons must run first: it removes myVideoView from videoLayoutView and shows the
        // controls, so updateCallState's indexOfChild check can add the local view back with the
        // user bound.
        setupButtons()
        // Draws the layout from the current state at once, before any subscription made in
        // onResume delivers one.
        updateCallState(callingManager.state)

        PermissionHelper.checkOverlayPermission(this)
    }

    override fun onDestroy() {
        val btnParent = buttonLayout
        // Removes a pending hide task so it does not run on buttonLayout after the activity is
        // destroyed.
        btnParent.removeCallbacks(hideControlsTask)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Each field is nulled after dispose, so a second onPause does nothing and onResume starts
        // from null.
        stateSubscription?.let {
            it.dispose()
            stateSubscription = null
        }
        participantSubscription?.let {
            it.dispose()
            participantSubscription = null
        }
        volumeSubscription?.let {
            it.dispose()
            volumeSubscription = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Paired with the showCallView call in onStop while this activity is in front.
        callingManager.dismissCallView()

        // All three streams are observed on the main thread, and each subscription is kept so
        // onPause can dispose it.
        stateSubscription = callingManager.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConnectionStateConsumer(this), DiscardErrorConsumer3)

        participantSubscription = callingManager.peerIdSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SessionIdConsumer(this), NoopErrorConsumer)

        volumeSubscription = callingManager.videoStateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PairConsumer(this))
    }

    override fun onStop() {
        // Runs before super.onStop, on every stop of this screen, and is undone by the
        // dismissCallView call in onResume.
        callingManager.showCallView(this, true)
        super.onStop()
    }

    // Offers a one-item dialog holding the kick string only when call info exists with speakerOn
    // true, a current user is known and the id is not that user's. A null callInfo counts as false
    // through the elvis. The chosen item and the id go to EndCallConfirmListener, and cancel just
    // closes the dialog.
    internal fun kickParticipant(participantId: Long) {
        val user = account.currentUser

        val state = callingManager.callInfo
        if (state?.speakerOn ?: false && (user != null) && participantId != user.id) {
            AlertDialog.Builder(this)
                    .setItems(listOf(R.string.call_action_kick).map { getString(it) }.toTypedArray(), EndCallConfirmListener(this, participantId))
                    .setNegativeButton(R.string.common_cancel, null)
                    .show()
        }
    }

    internal fun pinParticipant(participantId: Long) {
        callingManager.kickUser(participantId.toString())
    }

    internal fun findVideoCover(participantId: Long): VideoCoverView? {
        // Remote views are tagged with a boxed Long in updateCallState, and the lookup compares
        // with equals, so an Int tag of the same value would not match. A tagged view of another
        // type yields null instead of a cast error.
        val view = videoLayoutView.findViewWithTag<View?>(participantId)
        return view as? VideoCoverView
    }

    internal fun setNoCameraVisible(participantId: String, visible: Boolean) {
        // toLong throws on a non-numeric id, and an id with no view is skipped.
        findVideoCover(participantId.toLong())?.setIsNoCameraViewVisibleAllowed(!visible)
    }

    // Mirrors the local renderer only while the front camera is active; updateCallState calls it
    // right after the local view is bound.
    internal fun applyMirror() {
        val myVideoView = myVideoView
        val renderer = myVideoView.webRtcVideoView
        val frontCameraActive = callingManager.isFrontCameraActive()
        renderer.setMirror(frontCameraActive)
    }

    // Rebuilds the layout from callingManager.callInfo and only tells IDLE apart from all other
    // states. Each pass adds views for new members and removes the views RemovableViewPredicate
    // matches; those are copied to a list first, so removal does not disturb iteration over
    // children. It then places or removes the waiting view and brings the local view to the front.
    // Repeated calls are cheap because existing views are reused.
    internal fun updateCallState(state: CallManager.CallState) {
        // IDLE skips every layout step and only runs showCallControls.
        if (state == CallManager.CallState.IDLE) {
            showCallControls()
        } else {
            val callInfo = callingManager.callInfo
            // With no call info there is nothing to draw, so the activity finishes and returns.
            if (callInfo == null) {
                finish()
                return
            }
            val conferenceLayout = videoLayoutView

            // add participants
            for (peerId in callInfo.memberIds) {
                if (peerId == callInfo.startTime) {
                    // this is myself
                    if (conferenceLayout.indexOfChild(myVideoView) < 0) {
                        // The indexOfChild guard means the local view is added, bound and rendered
                        // once, no matter how many states arrive.
                        conferenceLayout.addView(myVideoView)
                        // Throws NullPointerException if no current user is known at this point.
                        val user = account.currentUser!!
                        myVideoView.bindUser(navigator, profile, account, user, true)
                        applyMirror()
                        callingManager.renderLocalVideo(myVideoView.webRtcVideoView)
                    }
                } else {
                    // A view already tagged with this peer means the member is set up, so nothing
                    // is redone.
                    var waitingView = findVideoCover(peerId)
                    if (waitingView == null) {
                        waitingView = VideoCoverView(this)
                        // Tagged before being added, so findVideoCover finds it on later passes.
                        waitingView.tag = peerId
                        conferenceLayout.addView(waitingView)
                        callingManager.renderRemoteVideo(waitingView.webRtcVideoView, peerId)
                        waitingView.setOnLongClickListener(ContactLongClickListener(peerId, this, callInfo))
                        // A member missing from userMap is fetched on io and handled by
                        // WebRtcUserLoader on the main thread; the subscription joins the
                        // activity's disposables.
                        val user = callInfo.userMap[peerId]
                        if (user != null) {
                            waitingView.bindUser(navigator, profile, account, user)
                        } else {
                            addDisposable(
                                    apiClient.api.getCallParticipant(peerId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(WebRtcUserLoader(peerId, this, callInfo), IgnoreErrorConsumer))
                        }
                    }
                }
            }

            // remove not exists participants
            conferenceLayout.children
                    .filter(RemovableViewPredicate(callInfo))
                    .toList()
                    .forEach { conferenceLayout.removeView(it) }

            // add or remove the waiting view
            with(waitingView) {
                // Two or more members stop the waiting view's timers and remove it. With memberIds
                // of size 1 it is inserted at index 0 if absent, so it is drawn first, and start
                // runs again on every such pass.
                if (callInfo.memberIds.size > 1) {
                    cancelTimers()
                    conferenceLayout.removeView(this)
                } else {
                    if (conferenceLayout.indexOfChild(this) < 0) {
                        conferenceLayout.addView(this, 0)
                    }
                    start()
                }
            }

            // change myView to front
            conferenceLayout.bringChildToFront(myVideoView)
        }
    }

    // Stops the waiting view's timers, sets the control bar to 0.8 alpha, and posts
    // FinishWebRtcRunnable on buttonHang to run 1000 ms later.
    private fun showCallControls() {
        with(waitingView) {
            cancelTimers()
        }
        val callControlLayout = buttonLayout
        callControlLayout.alpha = 0.8f

        val buttonHang = buttonHang
        buttonHang.postDelayed(FinishWebRtcRunnable(this), 1000)
    }

    private fun setupButtons() {
        with(buttonSwitchCamera) {
            setupCallToggleButton(R.drawable.ic_camera_switch)
            this.onClick(ConnectionListenerRegistrar(this@WebRtcVideoActivity))
        }
        with(buttonMicMute) {
            setupCallToggleButton(R.drawable.ic_mic_mute)
            this.onClick(ToggleMicMuteReference(this@WebRtcVideoActivity))
        }
        with(buttonVideoMute) {
            setupCallToggleButton(R.drawable.ic_video_mute)
            this.onClick(ToggleVideoMuteReference(this@WebRtcVideoActivity))
        }
        with(videoLayoutView) {
            // updateCallState adds the local view back only when it finds it missing from this
            // layout.
            removeView(myVideoView)
            this.onClick(WebRtcToggleButtonLayoutReference(this@WebRtcVideoActivity))
        }
        with(buttonHang) {
            background = SelectorDrawable(resources, R.color.button_bg_red)
            this.onThrottledClick(StopSessionAction(this@WebRtcVideoActivity))
        }
        val inviteButton = buttonInvite
        inviteButton.onThrottledClick(ShowWebRtcInviteDialogAction(this))

        val controlLayout = buttonLayout
        // Hidden first so the toggle below flips it to visible and schedules the 3000 ms hide,
        // meaning the controls start out shown.
        controlLayout.visibility = View.GONE

        toggleControlsVisibility()
    }

    // Cancels any pending hide first, so each show restarts the timer instead of stacking hides.
    // For example, show at 0 ms, hide at 1000 ms (nothing left pending), show at 2000 ms, and the
    // auto-hide fires at 5000 ms.
    internal fun toggleControlsVisibility() {
        val view = buttonLayout
        view.removeCallbacks(hideControlsTask)
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.postDelayed(hideControlsTask, 3000)
        }
    }

    // The new value comes from the manager's current state, not the button, so the button follows
    // the manager; activated means muted.
    internal fun toggleMicMute() {
        val newMuted = !callingManager.isMuted()
        callingManager.setMuted(newMuted)
        val button = buttonMicMute
        button.isActivated = newMuted
    }

    // Activated means video is off, and the local no-camera view is allowed exactly when video is
    // off.
    internal fun toggleVideoMute()
 {
        val newVideoEnabled = !callingManager.isVideoEnabled()
        callingManager.setVideoEnabled(newVideoEnabled)
        val view = myVideoView
        view.setIsNoCameraViewVisibleAllowed(!newVideoEnabled)

        val button = buttonVideoMute
        button.isActivated = !newVideoEnabled
    }
}
