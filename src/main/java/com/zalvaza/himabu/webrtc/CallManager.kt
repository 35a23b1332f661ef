/*
 * Drives a single WebRTC call at a time, from the API request that opens it to the reset that
 * returns the device to IDLE. The start methods accept a call only in IDLE and hand the call to
 * consumers that set up NNRTC. NNRTC then reports progress through the NNRTCCallback methods here,
 * which move `state`, start and stop the one looping sound in `player`, and push peer, talking and
 * video events to Rx subjects for the screens. `callInfo`, `connectedAt`, `incoming` and `pending`
 * are shared by the callbacks and the public methods. onDisconnect, onConnectFail and disconnect
 * all end in reset(), which closes the conference on the server, marks it inactive in Realm and
 * sets IDLE.
 */
package com.zalvaza.himabu.webrtc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import app.device.LogSettings
import app.device.TimeUtil
import com.bralevio.webrtclib.NNRTC
import com.bralevio.webrtclib.NNRTCCallback
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.request.WebRtcFeedbackRequest
import com.zalvaza.himabu.api.request.WebRtcReportRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.call.activity.WebRtcActivity
import com.zalvaza.himabu.call.customview.FloatCallView
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.model.realm.ConferenceInfo
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.realm.RealmObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import com.zalvaza.himabu.webrtc.CallState as CallInfo

/**
 * Holds the application Context for as long as the manager lives, so lint's static-field-leak
 * warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
class CallManager(internal val context: Context,
                  internal val config: HimabuConfig,
                  private val device: DeviceInfo,
                  internal val prefs: AppPreferences,
                  private val dataStore: RealmStore<RealmObject>,
                  private val notificationCreator: PushNotifier,
                  internal val api: HimabuApi,
                  private val analytics: AnalyticsTracker) : NNRTCCallback {

  /**
   * Phases of the call. INCOMING and OUTGOING become CONNECTED, JOINING becomes JOINED, and every
   * reset returns to IDLE.
   */
  enum class CallState {
    IDLE, INCOMING, OUTGOING, JOINING, CONNECTED, JOINED
  }

  class BackInfo(val roomId: Long, val callId: Long, val mode: Int)

  private val resources: Resources = context.resources
  /**
   * Written only through updateState, so each change is also published on stateSubject.
   */
  var state = CallState.IDLE
    private set
  internal var rtc: NNRTC? = null
  /**
   * BehaviorSubject, so a screen that subscribes late gets the current phase at once. The three
   * PublishSubjects below deliver only events that arrive after subscription.
   */
  val stateSubject: BehaviorSubject<CallState> = BehaviorSubject.create()
  val peerIdSubject: PublishSubject<String> = PublishSubject.create()
  val talkingSubject: PublishSubject<Pair<String, Float>> = PublishSubject.create()
  val videoStateSubject: PublishSubject<Pair<String, Boolean>> = PublishSubject.create()
  /**
   * The looping ringtone or waiting tone, if one is playing. A new tone calls stopAllSound first,
   * so at most one is tracked here.
   */
  private var player: MediaPlayer? = null
  var callInfo: CallInfo? = null
  private var callView: FloatCallView? = null
  /**
   * Set when an INCOMING call reaches onConnect and cleared by acceptCall or reset. If it is still
   * set at onDisconnect, the user never answered, so a missed-call notification is shown.
   */
  private var incoming = false
  /**
   * Zero means the call has not connected yet. getCallDuration relies on this, and each start
   * method clears it.
   */
  private var connectedAt = 0L
  internal var isConnected = false
  var backInfo: BackInfo? = null
  /**
   * Set from outside through setPending. While it is true, isIdle and checkCallingStatus report
   * the device busy even in IDLE.
   */
  private var pending = false

  companion object

  /**
   * Time since onConnect or onCallStart set connectedAt; 0 while the current call has not
   * connected yet.
   */
  fun getCallDuration(): Long {
    return if (connectedAt == 0L) 0L else TimeUtil.nowMillis() - connectedAt
  }

  /**
   * Clears the incoming flag before resetCall, so a later onDisconnect does not report a missed
   * call for a call that is already gone.
   */
  fun reset() {
    incoming = false
    resetCall()
  }

  fun dismissCallView() {
    callView?.hide()
    callView = null
  }

  fun isFrontCameraActive(): Boolean {
    return rtc?.isFrontCamera() ?: false
  }

  fun isMuted(): Boolean {
    return rtc?.isMuted() ?: false
  }

  fun isPending(): Boolean {
    return pending
  }

  override fun onCallJoin(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallJoin $peerId")
    }
  }

  /**
   * Peer removal counts only in a joined conference. When the member set shrinks to a single id,
   * the conference waiting tone loops again until someone else starts.
   */
  override fun onCallLeave(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallLeave $peerId")
    }
    if (callInfo?.joined == true) {
      callInfo?.memberIds?.remove(peerId.toLong())
      callInfo?.peers?.remove(peerId.toLong())
      if (callInfo?.memberIds?.size == 1) {
        playWaitingSound(true)
      }
      peerIdSubject.onNext(peerId)
    }
  }

  /**
   * Fires per peer. Only the callee side moves here: INCOMING becomes CONNECTED and starts the
   * duration clock. Other states keep their phase, and any ringing or waiting tone stops.
   */
  override fun onCallStart(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallStart $peerId")
    }
    isConnected = true
    if (state == CallState.INCOMING) {
      updateState(CallState.CONNECTED)
      connectedAt = TimeUtil.nowMillis()
      notificationCreator.showCallBack(context, video = false, underWebRtc = true)
    }
    stopAllSound()
    if (callInfo?.joined == true) {
      playJoinSound()
      // The containment check keeps a peer that starts twice from being added or announced twice.
      if (!callInfo!!.memberIds.contains(peerId.toLong())) {
        callInfo?.memberIds?.add(peerId.toLong())
        peerIdSubject.onNext(peerId)
      }
    }
  }

  override fun onCallStop(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallStop $peerId")
    }
  }

  override fun onCallTalking(peerId: String, bandwidth: Float) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallTalking $peerId $bandwidth")
    }
    talkingSubject.onNext(Pair(peerId, bandwidth))
  }

  override fun onCallVideoAvailable(peerId: String, videoTrack: VideoTrack) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallVideoAvailable $peerId")
    }
    // Stores the track under the numeric peer id. renderRemoteVideo looks it up there, so remote
    // video shows only after this callback.
    callInfo?.peers?.set(peerId.toLong(), videoTrack)
  }

  override fun onCallVideoPause(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallVideoPause $peerId")
    }
    videoStateSubject.onNext(Pair(peerId, false))
  }

  override fun onCallVideoResume(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallVideoResume $peerId")
    }
    videoStateSubject.onNext(Pair(peerId, true))
  }

  override fun onCallVideoUnavailable(peerId: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onCallVideoUnavailable $peerId")
    }
    videoStateSubject.onNext(Pair(peerId, false))
  }

  /**
   * The signalling connection is up. The current phase decides the next step: INCOMING rings and
   * opens the call screen, JOINING becomes JOINED, and OUTGOING becomes CONNECTED. Any other state
   * is ignored.
   */
  override fun onConnect() {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onConnect")
    }
    when (state) {
      CallState.INCOMING -> {
        incoming = true
        playRingtone()
        val intent = Intent(context, WebRtcActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        notificationCreator.showIncomingCall(context)
      }
      CallState.JOINING -> {
        updateState(CallState.JOINED)
        connectedAt = TimeUtil.nowMillis()
        playWaitingSound(true)
        notificationCreator.showCallBack(context, video = callInfo?.video ?: false, underWebRtc = true)
      }
      CallState.OUTGOING -> {
        updateState(CallState.CONNECTED)
        connectedAt = TimeUtil.nowMillis()
        // The invite is sent only when callInfo.endTime is non-zero and callInfo.roomId is
        // non-null. takeIf turns a zero into null, so the check below skips the call.
        val roomId = callInfo?.endTime.takeIf { it != 0L }
        val callId = callInfo?.roomId
        if (roomId != null && callId != null) {
          inviteUsers(listOf(callInfo!!.connectedTime), roomId, callId)
        }
        playWaitingSound(false)
        notificationCreator.showCallBack(context, video = false, underWebRtc = true)
        // Runs ConnectionTimeoutConsumer once, one minute after the outgoing call connects. The
        // subscription is not kept, so it cannot be cancelled.
        Observable.timer(1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(ConnectionTimeoutConsumer(this), NoopErrorConsumerA)
      }
      else -> {
      }
    }
  }

  /**
   * A failed connection resets at once, like a hang-up. No missed-call notification is shown, even
   * when the call was INCOMING.
   */
  override fun onConnectFail() {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onConnectFail")
    }
    reset()
  }

  /**
   * The call notification is always cancelled before reset(), because reset clears `incoming`.
   */
  override fun onDisconnect() {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onDisconnect")
    }
    notificationCreator.cancelCallNotification(context)
    if (incoming) {
      incoming = false
      notificationCreator.showMissedCall(context)
    }
    reset()
  }

  /**
   * Errors in a joined conference are reported to the server using endTime and startTime as the
   * room identifiers. Other errors go to analytics. With no callInfo, the error is only logged.
   */
  override fun onError(reason: String) {
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} onError $reason")
    }
    if (callInfo != null) {
      if (callInfo!!.joined) {
        reportError(callInfo!!.endTime.toString(), callInfo!!.startTime.toString(), reason)
      } else {
        analytics.recordException(IllegalStateException(reason))
      }
    }
  }

  fun isVideoEnabled(): Boolean {
    return rtc?.isVideoEnable() ?: false
  }

  /**
   * True only in IDLE with no pending call. checkCallingStatus and the start methods' busy checks
   * depend on this.
   */
  fun isIdle(): Boolean {
    return state == CallState.IDLE && !pending
  }

  fun setVideoEnabled(enabled: Boolean) {
    rtc?.setVideoEnable(enabled)
  }

  fun stateEvents(): BehaviorSubject<CallState> {
    return stateSubject
  }

  fun peerEvents(): PublishSubject<String> {
    return peerIdSubject
  }

  fun talkingEvents(): PublishSubject<Pair<String, Float>> {
    return talkingSubject
  }

  fun videoStateEvents(): PublishSubject<Pair<String, Boolean>> {
    return videoStateSubject
  }

  /**
   * Clears connectedAt and isConnected even when the device is busy and the Maybe fails. The state
   * is not changed here.
   */
  fun startOneToOneCall(roomId: Long, serverUrl: String, otherId: Long, currentRoomId: Long): Maybe<String> {
    isConnected = false
    connectedAt = 0L
    return if (state == CallState.IDLE) {
      fetchServerUrl(roomId, serverUrl)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSuccess(OutgoingCallConsumer<String>(this, roomId, currentRoomId, otherId))
    } else Maybe.error<String>(IllegalStateException("device is busy"))
  }

  /**
   * Joins a one-to-one call someone else started (a push invite or a call message): the call
   * rings as INCOMING until acceptCall. Same IDLE rule as startOneToOneCall, but the error carries
   * no message.
   */
  fun callOneToOne(roomId: Long, serverUrl: String, otherId: Long, currentRoomId: Long): Maybe<String> {
    isConnected = false
    connectedAt = 0L
    return if (state == CallState.IDLE) {
      fetchServerUrl(roomId, serverUrl)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSuccess(IncomingCallConsumer<String>(this, roomId, currentRoomId, otherId))
    } else Maybe.error<String>(IllegalStateException())
  }

  /**
   * Repeated values are dropped, so subscribers see each phase change exactly once. For example,
   * onCallStart for a second peer does not re-emit CONNECTED.
   */
  internal fun updateState(currentState: CallState) {
    if (state != currentState) {
      state = currentState
      stateSubject.onNext(currentState) // notify observers
    }
  }

  /**
   * Defaults to a new CallInfo. Its `outgoing` flag is passed as the host argument when the room
   * is joined.
   */
  fun startConferenceCall(roomId: Long, familyId: Long, userInfo: CallInfo = CallInfo(),
                          voiceCall: Boolean = false)
      : Maybe<String> {
    isConnected = false
    connectedAt = 0L
    return if (state == CallState.IDLE) {
      startRoomCall(roomId.toString(), familyId.toString(), userInfo.outgoing)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSuccess(JoinCallConsumer<String>(this, roomId, familyId, voiceCall, userInfo))
    } else Maybe.error<String>(IllegalStateException("device is busy"))
  }

  /**
   * Stops the ring and vibration before NNRTC accepts. It also clears `incoming`, so a later
   * hang-up is not counted as a missed call.
   */
  fun acceptCall() {
    stopAllSound()
    rtc?.accept()
    incoming = false
  }

  fun kickUser(id: String) {
    rtc?.kick(id)
  }

  fun setMuted(muted: Boolean) {
    rtc?.mute(muted)
  }

  fun renderLocalVideo(view: SurfaceViewRenderer) {
    rtc?.renderLocalVideoInView(view)
  }

  /**
   * Draws nothing until onCallVideoAvailable has stored a track for this peer.
   */
  fun renderRemoteVideo(view: SurfaceViewRenderer, peerId: Long) {
    val track = callInfo?.peers?.get(peerId)
    if (track != null) {
      rtc?.renderRemoteVideoInView(view, track as VideoTrack)
    }
  }

  fun switchCamera(doAfterSwitched: () -> Unit) {
    rtc?.switchCamera { doAfterSwitched() }
  }

  /**
   * Follows the ringer mode. NORMAL plays a looping ring and vibrates, VIBRATE only vibrates, and
   * SILENT does nothing. If the audio service is unavailable, the method only logs.
   */
  private fun playRingtone() {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    stopAllSound()
    if (audioManager != null) {
      when (audioManager.ringerMode) {
        AudioManager.RINGER_MODE_NORMAL -> {
          try {
            val afd = resources.openRawResourceFd(R.raw.call_waiting_individual)
            this.player = MediaPlayer()
            player?.let {
              it.isLooping = true
              it.setAudioStreamType(AudioManager.STREAM_RING)
              it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
              afd.close()
              it.prepare()
              it.start()
            }
          } catch (e: IOException) {
            if (LogSettings.level >= 1) {
              Log.e("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} playRingtone error $e")
            }
          }
          // The pattern waits 0 ms, vibrates 2000 ms, pauses 3000 ms, and repeat index 0 loops it
          // until stopAllSound cancels the vibration.
          vibrator.vibrate(longArrayOf(0, 2000, 3000), 0)
        }
        AudioManager.RINGER_MODE_VIBRATE -> {
          vibrator.vibrate(longArrayOf(0, 2000, 3000), 0)
        }
        AudioManager.RINGER_MODE_SILENT -> {
        }
      }
    }
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} Ring started")
    }
  }

  /**
   * Looping tone at half volume on the voice-call stream. `group` picks the conference or the
   * one-to-one sound. It replaces any tone that is playing.
   */
  private fun playWaitingSound(group: Boolean) {
    stopAllSound()
    try {
      val resId = if (group) R.raw.call_waiting_conference else R.raw.call_waiting_individual
      val descriptor = resources.openRawResourceFd(resId)
      if (descriptor != null) {
        this.player = MediaPlayer()
        if (player != null) {
          player!!.isLooping = true
          player!!.setVolume(0.5f, 0.5f)
          player!!.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
          player!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
          descriptor.close()
          player!!.prepare()
          player!!.start()
        }
      }
    } catch (e: IOException) {
      if (LogSettings.level >= 1) {
        Log.e("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} playWaitingSound error $e")
      }
    }
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} Waiting sound started")
    }
  }

  /**
   * Uses its own local player, not `player`, so stopAllSound never cuts it off. The completion
   * listener releases it after one play.
   */
  private fun playJoinSound() {
    try {
      val descriptor = resources.openRawResourceFd(R.raw.call_join)
      if (descriptor != null) {
        val player = MediaPlayer()
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
        player.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
        descriptor.close()
        player.setOnCompletionListener { it.release() }
        player.prepare()
        player.start()
      }
    } catch (e: IOException) {
      if (LogSettings.level >= 1) {
        Log.e("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} playJoinSound error $e")
      }
    }

  }

  /**
   * Releases the tracked player and cancels vibration. It is safe to call when nothing is playing,
   * and it is called at every phase change that ends ringing.
   */
  internal fun stopAllSound() {
    try {
      player?.let {
        if (it.isPlaying) {
          it.stop()
        }
        it.release()
        player = null
      }
      val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
      if (vibrator != null) {
        vibrator.cancel()
      }
    } catch (e: IOException) {
      if (LogSettings.level >= 1) {
        Log.e("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} stopAllSound error $e")
      }
    }
    if (LogSettings.level >= 2) {
      Log.d("${LogSettings.tag}.${CallManager::class.java.simpleName}", "${Thread.currentThread().name} Ring stopped")
    }
  }

  /**
   * The API response goes through JoinRoomFunction, and the result then goes to
   * UpdateParticipantsConsumer with the room id as a string.
   */
  private fun startRoomCall(roomId: String, familyId: String, host: Boolean): Maybe<String> {
    return api.startConferenceCall(roomId.toLong(), "")
        .flatMap(JoinRoomFunction(this, roomId, familyId, host))
        .doOnSuccess(UpdateParticipantsConsumer<String>(this, roomId))
  }

  /**
   * Order matters: endConferenceCall still needs callInfo. IDLE is published next, and
   * HangUpRunnable is posted to the main looper, so it runs after the current callback returns.
   */
  private fun resetCall() {
    endConferenceCall()
    updateState(CallState.IDLE)
    Handler(Looper.getMainLooper()).post(HangUpRunnable(this))
  }

  /**
   * The server URL comes from ConstantStringMapper(serverUrl) applied to the startConferenceCall
   * result. The start request must succeed before the URL reaches the call consumers.
   */
  private fun fetchServerUrl(roomId: Long, serverUrl: String): Maybe<String> {
    return api.startConferenceCall(roomId, "").map(ConstantStringMapper(serverUrl))
  }

  /**
   * Fire-and-forget on the io scheduler. Both outcomes go to no-op consumers, and the Disposable
   * is dropped.
   */
  @SuppressLint("CheckResult")
  private fun inviteUsers(users: List<Long>, roomId: Long, callId: String) {
    api.inviteUsersToCall(users, roomId, callId)
        .subscribeOn(Schedulers.io())
        .subscribe(NoopEmptyConsumerA, NoopErrorConsumerB)
  }

  /**
   * callInfo.endTime serves as the conference id for three things: the finish request, leaving the
   * room, and the Realm lookup. leaveRoom is sent only after joining. The stored ConferenceInfo is
   * marked inactive so it is no longer shown as running.
   */
  private fun endConferenceCall() {
    if (callInfo != null) {
      api.finishConferenceCall(callInfo!!.endTime, "")
          .subscribeOn(Schedulers.io())
          .subscribe(NoopEmptyConsumerB, NoopErrorConsumerC)
      if (callInfo!!.joined) {
        leaveRoom(callInfo!!.endTime.toString(), callInfo!!.startTime.toString())
            .subscribe(NoopEmptyConsumerC, NoopErrorConsumerD)
      }
      val conferenceInfo = dataStore.findFirstWhere(
          ConferenceInfo::class.java,
          mapOf("id" to callInfo!!.endTime)
      )
      if (conferenceInfo != null) {
        conferenceInfo.active = false
        dataStore.beginTransaction()
        dataStore.insert(conferenceInfo)
        dataStore.commitTransaction()
      }
    }
  }

  /**
   * The request runs on io. UpdateUsersRunnable runs in doFinally on both success and error, and
   * the result is observed on the main thread.
   */
  private fun leaveRoom(groupId: String, teleId: String): Maybe<EmptyResponse> {
    return api.leaveWebRTC(config.webrtcAppKey, groupId, teleId)
        .subscribeOn(Schedulers.io())
        .doFinally(UpdateUsersRunnable(this, groupId))
        .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Sends the reason with the platform name and the device cache key. The result is ignored.
   */
  @SuppressLint("CheckResult")
  private fun reportError(endTime: String, startTime: String, error: String) {
    val info = WebRtcReportRequest(error, "android", device.cacheKey)
    api.reportWebRTCError(config.webrtcAppKey, endTime, startTime, info)
        .subscribeOn(Schedulers.io())
        .subscribe(NoopEmptyConsumerD, NoopErrorConsumerE)
  }

  /**
   * ResetCallConsumer runs only when the feedback request succeeds. Errors go to a no-op consumer.
   */
  @SuppressLint("CheckResult")
  fun sendFeedback(start_time: Int, finish_time: Int, call_id: Int, rate: Int, message: String?) {
    val feedbackRequest = WebRtcFeedbackRequest(
        WebRtcFeedbackRequest.Feedback(rate, message, start_time, call_id))
    api.sendWebRTCFeedback(config.webrtcAppKey, start_time.toString(), finish_time.toString(),
            feedbackRequest)
        .subscribeOn(Schedulers.io())
        .subscribe(ResetCallConsumer(this), NoopErrorConsumerF)
  }

  /**
   * Sends one leave request per group id stored in prefs.webRtcJoinedCalls, all under the same
   * user id. Failures are ignored one by one.
   */
  fun leaveAllCalls(userId: String) {
    for (groupId in prefs.webRtcJoinedCalls) {
      leaveRoom(groupId, userId)
          .subscribe(NoopEmptyConsumerE, NoopErrorConsumerG)
    }
  }

  /**
   * Emits the current phase when the device can take a call, and fails with "device is busy"
   * while a call is set up, running, or pending.
   */
  fun checkCallingStatus(): Maybe<CallState> {
    return if (isIdle()) Maybe.just(state) else Maybe.error(IllegalStateException("device is busy"))
  }

  /**
   * Hangs up: NNRTC closes the signalling and reports onDisconnect, which resets the call. With
   * no NNRTC yet (still fetching the server), the call is reset here.
   */
  fun disconnect() {
    val current = rtc
    if (current != null) current.hang() else reset()
  }

  /**
   * The caller must clear this again. Otherwise isIdle stays false and every new call is refused
   * as busy.
   */
  fun setPending(pending: Boolean) {
    this.pending = pending
  }

  fun setSpeaker(on: Boolean) {
    rtc?.setSpeakerOn(on)
  }

  /**
   * Shows the floating view only during an active or setting-up call. Android 6.0 (M) and later
   * require the overlay permission, while older versions are always allowed. A new view replaces
   * the field each time.
   */
  fun showCallView(context: Context, hasVideo: Boolean) {
    if (state == CallState.CONNECTED || state == CallState.JOINED ||
        state == CallState.OUTGOING || state == CallState.JOINING) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(
              context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        val type = if (hasVideo) FloatCallView.CallType.VIDEO_WEBRTC
        else FloatCallView.CallType.VOICE
        callView = FloatCallView(context)
        callView!!.show(type, this)
      }
    }
  }
}
