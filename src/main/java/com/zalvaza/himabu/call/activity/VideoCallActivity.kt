/*
 * Runs a video call screen: on creation it shows over the lock screen, registers a headset-plug
 * receiver, marks callingManager pending, builds the controls, creates the local audio and
 * front-camera video tracks, and then requests a Twilio token whose result goes to
 * TwilioConnectConsumer or JoinFailureHandler. Click actions, listeners and consumers are separate
 * classes built with this activity, and they work through its internal members. updateParticipants
 * matches remote participants to VideoCoverView children tagged with the participant's numeric
 * identity, and shows the waiting view and music while no one else is in the room. The lifecycle
 * pairs its work: pause unpublishes video and resume restores it, stop shows a floating overlay
 * and start removes it, and destroy releases the tracks and resets the pending flag.
 */
package com.zalvaza.himabu.call.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.call.customview.ConferenceLayout
import com.zalvaza.himabu.call.customview.FloatCallView
import com.zalvaza.himabu.call.customview.VideoCoverView
import com.zalvaza.himabu.call.customview.VideoWaitingView
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.setupCallToggleButton
import com.twilio.video.CameraCapturer
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import app.ui.shape.SolidShapeDrawable
import app.util.ignoreResult
import app.device.LogSettings
import app.device.TimeUtil

import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class VideoCallActivity : BaseActivity(){

    companion object {
        /**
         * startCall resets this to 0, so until something sets it, getElapsedTime returns the raw
         * current clock value rather than a duration.
         */
        internal var callStartTime = 0L
        fun getElapsedTime(): Long = TimeUtil.nowMillis() - callStartTime

        /**
         * A null groupId is stored as 0, and onCreate reads both extras with a default of 0, so an
         * absent group and a missing extra look the same.
         */
        fun startCall(context: Context, conferenceId: Long, groupId: Long?) {
            callStartTime = 0L
            val intent = Intent(context, VideoCallActivity::class.java)
            intent.putExtra("conference_id", conferenceId)
            intent.putExtra("group_id", groupId ?: 0L)
            context.startActivity(intent)
        }
    }
    /**
     * Each of these is built on first access by a provider that receives this activity.
     */
    internal val currentUser: User by lazy { CurrentUserProvider(this). invoke() }
    internal val audioManager:AudioManager by lazy{ AudioManagerProvider(this).invoke()}
    internal val roomListener  by lazy {CallControllerFactory(this).invoke()}
    private val participantListener by lazy { RemoteParticipantListenerProvider(this).invoke()  }

    internal var conferenceId: Long = 0L
    internal var groupId: Long = 0L
    internal var room: Room? = null
    private var cameraCapturer:CameraCapturer? = null
    internal var localAudioTrack: LocalAudioTrack? = null
    internal var localVideoTrack: LocalVideoTrack? = null
    private var waitingMusicPlayer: MediaPlayer? = null
    /**
     * The saved mode and mute state are filled by setAudioCallMode(true) and written back by
     * setAudioCallMode(false).
     */
    private var savedAudioMode: Int = 0
    private var audioFocusRequest: AudioFocusRequest? = null
    private var savedMicMuted = false
    /**
     * Assigned in onCreate just before registration and unregistered in onDestroy, so it is always
     * initialized by the time onDestroy runs.
     */
    private lateinit var plugStateChangeReceiver: BroadcastReceiver
    private var overlayView: FloatCallView? = null
    /**
     * Users already known by participant id; updateParticipants binds from here and only fetches
     * from the API on a miss.
     */
    internal var participantUsers: MutableMap<Long, User> = LinkedHashMap()

    // For the listeners and consumers of this package, which cannot reach BaseActivity's protected members.
    internal val settings get() = navigator
    internal val presenter get() = profile
    internal val avatarLoader get() = account
    internal val conferenceState get() = config
    internal val client get() = apiClient
    internal val notifier get() = notificationCreator

    /**
     * Back moves the task to the background instead of finishing, so the call keeps running and
     * onStop can show the floating overlay.
     */
    override fun onBackPressed() { moveTaskToBack(true) }
    /**
     * Posted by toggleControls to hide the buttons, and removed in onDestroy so it cannot run
     * after the screen is gone.
     */
    internal val hideButtonsRunnable = HideVideoButtonsRunnable(this)
    /**
     * Holds the video state from onPause so that onResume can restore it, because onPause itself
     * turns video off.
     */
    private var videoWasEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wake the screen and show the call above the lock screen
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        setContentView(R.layout.activity_video_call)
        setUpToolbar(findViewById<Toolbar>(ViewIds.toolbar), 0)
        title = ""

        conferenceId = intent.getLongExtra("conference_id", 0L)
        groupId = intent.getLongExtra("group_id", 0L)

        // The receiver gets the activity and reacts to headset plug and unplug broadcasts.
        plugStateChangeReceiver = SpeakerphoneStateReceiver(this)
        registerReceiver(plugStateChangeReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))

        // Set to false again in onDestroy, so the pending flag covers the whole life of this
        // screen.
        callingManager.setPending(true)

        // The local tracks are created before the token request starts, so they already exist when
        // its result arrives.
        setupViews()
        setupLocalTracks()
        requestTwilioToken()
        PermissionHelper.checkOverlayPermission(this)
    }

    override fun onStart() {
        super.onStart()
        dismissOverlay()
    }

    override fun onResume() {
        super.onResume()
        // Because setAudioEnabled only acts when the state differs, passing the current state
        // leaves the track as it is and only refreshes the mute buttons.
        setAudioEnabled(isLocalAudioEnabled())
        setVideoEnabled(videoWasEnabled)
    }

    override fun onPause() {
        super.onPause()
        // The state is saved before video is turned off; reversing the order would always save
        // false.
        videoWasEnabled = isLocalVideoEnabled()
        setVideoEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        showOverlayIfAllowed()
    }

    override fun onDestroy() {
        unregisterReceiver(plugStateChangeReceiver)
        localVideoTrack?.release()
        localVideoTrack = null
        localAudioTrack?.release()
        localAudioTrack = null
        callingManager.setPending(false)
        audioManager.setSpeakerphoneOn(false)
        dismissOverlay()
        // A screen closed while waiting alone, without hangUp, stops its waiting music too.
        stopWaitingMusic()
        // Cancels any pending hide of the buttons so that the runnable does not run on a destroyed
        // activity.
        findViewById<LinearLayout>(ViewIds.buttonLayout).removeCallbacks(hideButtonsRunnable)
        super.onDestroy()
    }

    private fun setupViews() {
        // The preview starts mirrored because the capturer opens the front camera.
        findViewById<VideoCoverView>(ViewIds.myVideoView).videoView.mirror = true
        findViewById<VideoCoverView>(ViewIds.myVideoView).bindUser(navigator, profile, account, currentUser, true)
        findViewById<VideoWaitingView>(ViewIds.waitingView).start()

        // The switch camera, video mute and mic mute buttons start hidden, and this file never
        // makes them visible.
        findViewById<ImageView>(ViewIds.buttonSwitchCamera).apply {
            visibility = View.GONE
            setupCallToggleButton(R.drawable.ic_camera_switch)
            onClick(SwitchCameraReference(this@VideoCallActivity))
        }

        findViewById<ImageView>(ViewIds.buttonVideoMute).apply {
            visibility = View.GONE
            setupCallToggleButton(R.drawable.ic_video_mute)
            onClick(ToggleLocalVideoAction(this@VideoCallActivity))
        }

        findViewById<ImageView>(ViewIds.buttonMicMute).apply {
            visibility = View.GONE
            setupCallToggleButton(R.drawable.ic_mic_mute)
            onClick(ToggleLocalAudioAction(this@VideoCallActivity))
        }

        findViewById<ConferenceLayout>(ViewIds.videoLayoutView).onClick(ToggleButtonLayoutReference(this))

        findViewById<ImageView>(ViewIds.buttonHang).apply {
            background = SolidShapeDrawable(resources, R.color.button_bg_red)
            onThrottledClick(DisconnectRoomAction(this@VideoCallActivity))
        }

        findViewById<ImageView>(ViewIds.buttonInvite).apply {
            onThrottledClick(ShowInviteDialogAction(this@VideoCallActivity))
        }

        // Setting GONE first means toggleControls flips the layout to VISIBLE and schedules the
        // three-second auto-hide.
        findViewById<LinearLayout>(ViewIds.buttonLayout).apply {
            visibility = View.GONE
            toggleControls()
        }

    }

    private fun setupLocalTracks() {
        // The audio track is created enabled, so isLocalAudioEnabled reports true from the start.
        localAudioTrack = LocalAudioTrack.create(this, true)
        cameraCapturer = CameraCapturer(this, CameraCapturer.CameraSource.FRONT_CAMERA)
        cameraCapturer?.let {
            localVideoTrack = LocalVideoTrack.create(this, true, it)
        }
        localVideoTrack?.addRenderer(findViewById<VideoCoverView>(ViewIds.myVideoView).videoView)
    }

    /**
     * Responses rejected by VdoTokenPresentPredicate never reach TwilioConnectConsumer. The
     * request runs on the io scheduler and delivers on the main thread, and the subscription is
     * kept through addDisposable.
     */
    private fun requestTwilioToken() {
        addDisposable(
                apiClient.api.getTwilioToken()
                        .filter(VdoTokenPresentPredicate)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(TwilioConnectConsumer(this),
                                JoinFailureHandler(this))
        )
    }

    /**
     * Calls must pair true before false. For example, if mode was normal and the mic was muted,
     * activating sets in-communication mode and unmutes, and deactivating restores normal mode and
     * the mute. Activating twice overwrites the saved values with the call's own state.
     */
    internal fun setAudioCallMode(activate: Boolean) {
        if( activate ){
            savedAudioMode = audioManager.mode
            requestAudioFocus2()
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            savedMicMuted = audioManager.isMicrophoneMute
            audioManager.isMicrophoneMute = false
        } else {
            audioManager.mode = savedAudioMode
            releaseAudioFocus()
            audioManager.isMicrophoneMute = savedMicMuted
        }
    }

    /**
     * On API 26 and later the request object is kept so that releaseAudioFocus can abandon that
     * same request; older versions use the deprecated stream form with no listener. The focus
     * result is not checked.
     */
    private fun requestAudioFocus2() {
        if (Build.VERSION.SDK_INT >= 26) {
            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(NoopAudioFocusListener)
                    .build()
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    /**
     * The field is cleared after abandoning, so a second release on API 26 or later does nothing.
     */
    private fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            audioFocusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
                audioFocusRequest = null
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
    }

    /**
     * Stopping first means each call restarts the loop from the start, with one player at a time;
     * updateParticipants calls this every time the room has no one else in it.
     */
    private fun playWaitingMusic() {
        stopWaitingMusic()
        try {
            resources.openRawResourceFd(R.raw.call_waiting_video).apply {
                waitingMusicPlayer = MediaPlayer().apply {
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    isLooping = true
                    setDataSource(fileDescriptor, startOffset, length)
                    prepare()
                    start()
                }
                close()
            }
        } catch (e: IOException) {
            // An IOException is only logged, and only when the log level is 1 or higher, so the
            // call continues without music.
            if (LogSettings.level >= 1) {
                Log.e("${LogSettings.tag}.${VideoCallActivity::class.java.simpleName}",
                        "${Thread.currentThread().name} playMusic error $e")
            }
        }
    }

    /**
     * Stops only a playing player but always releases it; with no player this does nothing.
     */
    private fun stopWaitingMusic() {
        waitingMusicPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        waitingMusicPlayer = null
    }

    /**
     * For example, if views are tagged 5 and 7 and the room holds 7 and 9, a view is added for 9
     * and the view for 5 is removed. The listener is set only when a participant's view is first
     * created. Unknown users are fetched, and errors from that fetch are ignored.
     */
    internal fun updateParticipants() {
        val participants = room?.remoteParticipants
        room?.let {
            participants?.forEach {
                val userId = parseParticipantId(it)
                if (findCoverViewByTag(userId) == null) {
                    val videoView = VideoCoverView(this)
                    videoView.tag = userId
                    findViewById<ConferenceLayout>(ViewIds.videoLayoutView).addView(videoView)
                    it.setListener(participantListener)
                    val user = participantUsers[userId]
                    if (user != null) {
                        videoView.bindUser(navigator, profile, account, user)
                        videoView.setIsNoCameraViewVisibleAllowed(it.videoTracks.isEmpty())
                    } else {
                        addDisposable(apiClient.api.getCallParticipant(userId)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(RemoteUserLoadedConsumer(userId, it, this), IgnoredErrorConsumer))
                    }
                }
            }
        }

        // With no room the list is empty, so every remote view is removed and the waiting state is
        // shown.
        val remoteParticipantIds = room?.let { participants?.map { parseParticipantId(it) } } ?: emptyList<Long>()
        // Remove the views of participants who are no longer in the room
        findViewById<ConferenceLayout>(ViewIds.videoLayoutView).children.filter { it.tag is Long && it.tag !in remoteParticipantIds }.toList().forEach { findViewById<ConferenceLayout>(ViewIds.videoLayoutView).removeView(it) }

        if (remoteParticipantIds.isNotEmpty()) {
            findViewById<VideoWaitingView>(ViewIds.waitingView).cancelTimers()
            findViewById<ConferenceLayout>(ViewIds.videoLayoutView).removeView(findViewById<VideoWaitingView>(ViewIds.waitingView))
            stopWaitingMusic()
        } else {
            // A negative index means the waiting view is not a child; it is re-added at index 0 so
            // it sits behind the other views.
            if (findViewById<ConferenceLayout>(ViewIds.videoLayoutView).indexOfChild(findViewById<VideoWaitingView>(ViewIds.waitingView)) < 0) {
                findViewById<ConferenceLayout>(ViewIds.videoLayoutView).addView(findViewById<VideoWaitingView>(ViewIds.waitingView), 0)
            }
            findViewById<VideoWaitingView>(ViewIds.waitingView).start()
            playWaitingMusic()
        }
        // Keeps the local preview on top of any remote views that were just added.
        findViewById<ConferenceLayout>(ViewIds.videoLayoutView).bringChildToFront(findViewById<VideoCoverView>(ViewIds.myVideoView))
    }

    /**
     * findViewWithTag compares with equals, so a boxed Long id matches only a Long tag. The result
     * is null when no child has the tag or the child is not a VideoCoverView.
     */
    internal fun findCoverViewByTag(userId: Long) = findViewById<ConferenceLayout>(ViewIds.videoLayoutView).findViewWithTag<View>(userId) as? VideoCoverView

    internal fun parseParticipantId(participant: RemoteParticipant): Long{
        // toLong throws NumberFormatException when the identity is not a decimal number.
        return participant.identity.toLong()
    }

    private fun showOverlayIfAllowed() {
        // Below API 23 no permission is needed; otherwise the overlay is shown only when drawing
        // over other apps is allowed.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            FloatCallView(applicationContext).also {
                it.show(FloatCallView.CallType.VIDEO_TWILIO, callingManager)
                overlayView = it
            }
        }
    }

    private fun dismissOverlay() {
        overlayView?.hide()
        overlayView = null
    }

    internal fun setVideoEnabled(enable: Boolean) {
     // The track is only touched when its state would change: it is published or unpublished if a
     // room exists, the no-camera view is allowed while video is off, and then the track is
     // toggled. The buttons are refreshed in every case.
     localVideoTrack?.takeIf { it.isEnabled != enable }?.let { track ->
            room?.localParticipant?.let {
                if (enable) {
                   it.publishTrack(track)
                } else {
                   it.unpublishTrack(track)
                }
            }
            findViewById<VideoCoverView>(ViewIds.myVideoView).setIsNoCameraViewVisibleAllowed(!enable)
            track.enable(enable)
        }
        refreshMuteButtons()
    }

    internal fun setAudioEnabled(enable: Boolean) {
        // No change is made when the track is already in the requested state or when there is no
        // track.
        localAudioTrack?.takeIf { it.isEnabled != enable }?.let { track ->
            track.enable(enable)
        }
        refreshMuteButtons()
    }

    internal fun switchCamera() {
        cameraCapturer?.let {
            it.switchCamera()
            findViewById<VideoCoverView>(ViewIds.myVideoView).videoView.mirror = it.cameraSource === CameraCapturer.CameraSource.BACK_CAMERA
        }
    }

    internal fun hangUp() {
        // Disabling the hang button blocks a second tap while the delayed runnable is pending.
        findViewById<ImageView>(ViewIds.buttonHang).isEnabled = false
        stopWaitingMusic()

        findViewById<LinearLayout>(ViewIds.buttonLayout).alpha = 0.8f
        // The finish request is sent only when there is a room, runs on io, and ignores both its
        // result and its errors.
        room?.let {
            apiClient.api.finishConferenceCall(conferenceId, it.sid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({}, {}).ignoreResult()
        }
        // FinishActivityRunnable runs one second after the hang-up.
        findViewById<ImageView>(ViewIds.buttonHang).postDelayed(FinishActivityRunnable(this), 1000)
    }

    internal fun toggleControls() {
        findViewById<LinearLayout>(ViewIds.buttonLayout).let { layout ->
            layout.removeCallbacks(hideButtonsRunnable)
            layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (layout.visibility == View.VISIBLE) {
                layout.postDelayed(hideButtonsRunnable, TimeUnit.SECONDS.toMillis(3))
            }
        }
    }

    private fun refreshMuteButtons() {
        // Activated marks a muted state, so a missing track also shows as muted.
        findViewById<ImageView>(ViewIds.buttonMicMute).isActivated = !isLocalAudioEnabled()
        findViewById<ImageView>(ViewIds.buttonVideoMute).isActivated = !isLocalVideoEnabled()
    }

    internal fun isLocalVideoEnabled(): Boolean {
        // Returns false when there is no track.
        return localVideoTrack?.let{return it.isEnabled } ?: return false
    }

    internal fun isLocalAudioEnabled(): Boolean {
        return localAudioTrack?.let{return it.isEnabled } ?: return false
    }

    internal fun setNoCameraViewVisibleFor(
userId: Long, isVisible: Boolean) {
        // Does nothing when no cover view exists for that user id.
        findCoverViewByTag(userId)?.setIsNoCameraViewVisibleAllowed(isVisible)
    }

}
