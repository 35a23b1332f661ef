/*
 * Runs a WebRTC call driven by a signaling channel. It builds local audio and camera tracks, opens
 * the signaler, and for each remote peer (plus the single "media" peer when a media server is
 * used) creates a PeerConnection, sends or answers an offer, and relays ICE candidates. The
 * signaler's callbacks drive the flow: onReady and onReconnect start offers, onResponse routes SDP
 * and candidates to the matching peerConnections entry by identifier, and onClose tears everything
 * down. Every connection shares the one localMediaStream, so videoCall or voiceCall must run
 * before any offer; listeners are held weakly and told of each step.
 */
package com.bralevio.webrtclib

import android.content.Context
import android.media.AudioManager
import android.util.Log

import com.bralevio.webrtclib.kurento.KurentoNoMediaSignaler
import com.bralevio.webrtclib.kurento.KurentoSignaler

import java.lang.ref.WeakReference

import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * Implements Signaler.Callback, so every signaling event arrives through the overrides below and
 * fans out to the registered NNRTCCallback listeners.
 */
class NNRTC(context: Context, room: String, identifier: String, useMediaServer: Boolean = false, serverUrl: String? = null) : Signaler.Callback {
    companion object {
        private const val TAG = "NNRTC"

        private const val LOCAL_MEDIA_LABEL = "ARDAMS"
        private const val LOCAL_VIDEO_TRACK_LABEL = "ARDAMSv0"
        private const val LOCAL_AUDIO_TRACK_LABEL = "ARDAMSa0"

        /**
         * Identifier of the single connection to the media server; its ICE and stream events are
         * never reported to listeners as a call.
         */
        private const val MEDIA_PEER_ID = "media"
        /**
         * Passed to Utils.sdpPreferCodec on every created offer or answer before it is set locally
         * and sent.
         */
        private const val CODEC = "PCMU"

        /**
         * Control strings sent through signaler.send and matched in onMessage on the receiving
         * side.
         */
        private const val COMMAND_KICK = "kick"
        private const val COMMAND_VIDEO_ON = "video_on"
        private const val COMMAND_VIDEO_OFF = "video_off"
    }

    private val appContext = context.applicationContext
    private val peerConnectionFactory: PeerConnectionFactory
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Used whenever the constructor's serverUrl is null.
     */
    private val defaultSignalServerUrl = "wss://signaling.example:8443/room"
    private var signaler: Signaler
    /**
     * Weak references so listeners are not kept alive by this object; cleared entries are pruned
     * in onClose.
     */
    private var callbacks = arrayOf<WeakReference<NNRTCCallback>>()

    private var localMediaStream: MediaStream? = null
    private var localAudioSource: AudioSource? = null
    private var localAudioTrack: AudioTrack? = null
    private var localVideoSource: VideoSource? = null
    private var localVideoTrack: VideoTrack? = null

    private var localCapturer: VideoCapturer? = null
    private var localSurfaceTextureHelper: SurfaceTextureHelper? = null
    private var isVideoEnable = false
    private var isFrontCamera = true
    /**
     * Set in onReady and cleared in onClose; connect() opens the signaler only while it is false.
     */
    private var isSignalConnected = false
    private val rootEglBase = EglBase.create()
    /**
     * Separate EGL context for remote renderers; both contexts are released in onClose.
     */
    private val remoteRootEglBase = EglBase.create()

    /**
     * One entry per peer identifier, replaced as a whole array on add or remove; every lookup uses
     * find, so it returns the first entry with a matching identifier.
     */
    private var peerConnections = arrayOf<NNPeerConnection>()
    /**
     * True while a call started with connectNow = false has not been accepted; onReady then stores
     * peers in waitingPeerIds instead of offering.
     */
    private var waitingToConnect: Boolean = false
    private var waitingPeerIds = arrayOf<String>()
    /**
     * Audio cap in kbps, applied to audio senders after each local description is created; null
     * leaves encodings unchanged.
     */
    var audioBitrate: Int? = null
    /**
     * When true, removing the last connection (outside a reconnect) or an ICE failure without a
     * media server closes the signaler.
     */
    var disconnectWhenNoPeer = false

    /**
     * Builds the stream with audio first, then setVideoEnable(true) adds the camera track to the
     * same stream; both must exist before connect so createConnection attaches the full stream.
     */
    fun videoCall(connectNow: Boolean = true) {
        localMediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_MEDIA_LABEL)
        localAudioTrack = createAudioTrack()
        localMediaStream?.addTrack(localAudioTrack)
        setVideoEnable(true)
        setSpeakerOn(true)
        // The signaler still opens when not connecting now, so the peer list arrives; offers wait
        // for accept().
        waitingToConnect = if(connectNow) false else true
        connect()
    }
    /**
     * isVideoEnable starts false, so on a fresh instance setVideoEnable(false) returns at once and
     * no camera is opened.
     */
    fun voiceCall(connectNow: Boolean = true) {
        localMediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_MEDIA_LABEL)
        localAudioTrack = createAudioTrack()
        localMediaStream?.addTrack(localAudioTrack)
        setVideoEnable(false)
        setSpeakerOn(false)
        waitingToConnect = if(connectNow) false else true
        connect()
    }
    /**
     * Offers every peer onReady recorded; waitingPeerIds itself is cleared only in onClose.
     */
    fun accept() {
        waitingToConnect = false
        for(peerId in waitingPeerIds) {
            offer(peerId)
        }
    }
    private fun connect() {
        if(!isSignalConnected) signaler.connect()
    }
    /**
     * Only closes the signaler; the release of connections and media runs in onClose.
     */
    fun hang() {
        signaler.close()
    }
    /**
     * Goes through AudioManager, so this mutes the device microphone rather than the track;
     * onClose resets it to false.
     */
    fun mute(mute: Boolean) {
        audioManager.isMicrophoneMute = mute
    }
    fun setSpeakerOn(on: Boolean) {
        audioManager.isSpeakerphoneOn = on
    }
    /**
     * The camera track is created only on the first enable; later calls just enable or disable it
     * and send video_on or video_off with no target peer. If no camera is found, isVideoEnable
     * still becomes true with no track.
     */
    fun setVideoEnable(enable: Boolean) {
        // Returning early keeps repeated calls from sending duplicate commands.
        if(enable == isVideoEnable) return
        if(enable && localVideoTrack == null) {
            val capturer = createCameraCapturer()
            if(capturer != null) {
                localVideoTrack = createVideoTrack(capturer)
                localCapturer = capturer
                localMediaStream?.addTrack(localVideoTrack)
            }
        }
        isVideoEnable = enable
        signaler.send(null, if(enable) COMMAND_VIDEO_ON else COMMAND_VIDEO_OFF)
        localVideoTrack?.setEnabled(enable)
    }
    fun kick(peerId: String) {
        signaler.send(peerId, COMMAND_KICK)
    }

    /**
     * Works only when the capturer is a CameraVideoCapturer; a switch error is ignored and
     * doAfterSwitched runs only on success.
     */
    fun switchCamera(doAfterSwitched: () -> Unit = {}) {
        val capturer = localCapturer as? CameraVideoCapturer
        capturer?.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isFront: Boolean) {
                isFrontCamera = isFront
                doAfterSwitched()
            }
            override fun onCameraSwitchError(error: String?) {}
        })
    }

    fun isSpeakerOn() = audioManager.isSpeakerphoneOn
    fun isVideoEnable() = isVideoEnable
    fun isFrontCamera() = isFrontCamera
    fun isMuted() = audioManager.isMicrophoneMute

    /**
     * Duplicates are not checked, so a listener added twice gets every event twice.
     */
    fun addCallback(callback: NNRTCCallback) {
        callbacks = callbacks + WeakReference(callback)
    }

    /**
     * Removes all connections with skipClose true so disconnectWhenNoPeer cannot close the
     * signaler mid-reconnect, then re-offers. With a media server it offers "media" and also each
     * listed peer; without one an empty peer list closes the call, and a still-waiting call is
     * closed.
     */
    override fun onReconnect(peers: Array<String>) {
        val oldPeerIds = peerConnections.map { it.identifier }
        for(peerId in oldPeerIds) {
            removeConnection(peerId, true)
        }
        peerConnections = arrayOf()

        if(!waitingToConnect) {
            if(signaler.isUsingMediaServer) {
                offer(MEDIA_PEER_ID)
            } else {
                if(peers.isEmpty()) {
                    signaler.close()
                    return
                }
            }
            for(peerId in peers) {
                offer(peerId)
            }
        } else {
            signaler.close()
        }
    }

    /**
     * Listeners get onConnect, then onCallJoin for each peer already present, before any offer.
     * Example: peers ["a","b"], not waiting, no media server: two offers, leaving peerConnections
     * with two entries.
     */
    override fun onReady(peers: Array<String>) {
        isSignalConnected = true
        //set voice mode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        for(callback in callbacks) callback.get()?.onConnect()
        for(peerId in peers) {
            for(callback in callbacks) callback.get()?.onCallJoin(peerId)
        }
        if(!waitingToConnect) {
            if(signaler.isUsingMediaServer)
                offer(MEDIA_PEER_ID)
            for(peerId in peers) {
                offer(peerId)
            }
        } else {
            // A waiting call with nobody in the room ends at once.
            if(peers.isEmpty()) {
                signaler.close()
                return
            }
            waitingPeerIds = peers
        }
    }

    /**
     * The state is marked before removeConnection disposes the entry; a peer leaving while the
     * call is still waiting for accept ends it.
     */
    override fun onPeerDisconnect(identifier: String) {
        val connection = peerConnections.find { it.identifier == identifier }
        connection?.state = NNPeerConnection.STATE.SIGNAL_DISCONNECTED
        for(callback in callbacks) callback.get()?.onCallLeave(identifier)
        removeConnection(identifier)
        if(waitingToConnect) signaler.close()
    }

    /**
     * Without a media server this only marks an existing entry; with one, any old connection for
     * that identifier is dropped without closing and a fresh offer is sent.
     */
    override fun onPeerConnect(identifier: String) {
        if(!signaler.isUsingMediaServer) {
            val connection = peerConnections.find { it.identifier == identifier }
            connection?.state = NNPeerConnection.STATE.SIGNAL_CONNECTED
        } else {
            removeConnection(identifier, true)
            offer(identifier)
        }
        for(callback in callbacks) callback.get()?.onCallJoin(identifier)
    }

    /**
     * Unknown messages are ignored; video commands with a null sender produce no event.
     */
    override fun onMessage(sender: String?, message: String) {
        when(message) {
            COMMAND_KICK -> {
                signaler.close()
            }
            COMMAND_VIDEO_ON -> {
                sender?.let { for(callback in callbacks) callback.get()?.onCallVideoResume(it) }
            }
            COMMAND_VIDEO_OFF -> {
                sender?.let { for(callback in callbacks) callback.get()?.onCallVideoPause(it) }
            }
        }
    }

    /**
     * An OFFER is answered on the existing connection or on a new one; an ANSWER is applied only
     * when a connection for that identifier exists.
     */
    override fun onResponse(identifier: String, desc: SessionDescription) {
        val connection = peerConnections.find { it.identifier == identifier }
        when(desc.type) {
            SessionDescription.Type.OFFER -> {
                answer(connection?.connection, identifier, desc)
            }
            SessionDescription.Type.ANSWER -> {
                if(connection == null) return
                connection.connection?.setRemoteDescription(NNSdpObserver(this, identifier), desc)
            }
            else -> {
            }
        }
    }

    /**
     * Candidates for an identifier with no connection are dropped.
     */
    override fun onResponse(identifier: String, candidate: IceCandidate) {
        val connection = peerConnections.find { it.identifier == identifier }
        connection?.connection?.addIceCandidate(candidate)
    }

    override fun onError(error: String) {
        for(callback in callbacks) callback.get()?.onError(error)
    }

    /**
     * Only notifies listeners; no state is reset here.
     */
    override fun onFailure(throwable: Throwable) {
        for(callback in callbacks) callback.get()?.onConnectFail()
    }

    /**
     * Connections are released before the local stream and sources they use, then listeners are
     * told and the factory and EGL contexts are released. After this the instance cannot start
     * another call; a new NNRTC is needed.
     */
    override fun onClose() {
        isSignalConnected = false
        waitingToConnect = false
        waitingPeerIds = arrayOf()
        // Prunes listeners whose referent is gone so only live ones get onDisconnect.
        callbacks = callbacks.filter { it.get() != null }.toTypedArray()
        val oldPeerIds = peerConnections.map { it.identifier }
        for(peerId in oldPeerIds) {
            removeConnection(peerId, false)
        }
        peerConnections = arrayOf()

        localMediaStream?.dispose()
        localMediaStream = null

        localAudioSource?.dispose()
        localAudioSource = null

        try {
            // stopCapture may be interrupted; disposal below runs either way.
            localCapturer?.stopCapture()
        } catch (e: InterruptedException) {
        }
        localCapturer?.dispose()
        localCapturer = null
        localSurfaceTextureHelper?.dispose()
        localSurfaceTextureHelper = null

        localVideoSource?.dispose()
        localVideoSource = null

        localVideoTrack = null
        localAudioTrack = null

        // Listeners are notified after media release, then the list is emptied so later events
        // reach no one.
        for(callback in callbacks) callback.get()?.onDisconnect()
        callbacks = arrayOf()

        peerConnectionFactory.dispose()
        rootEglBase.release()
        remoteRootEglBase.release()

        //reset setting
        mute(false)
        setSpeakerOn(false)

        //reset audio mode
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    /**
     * Serialized on this object. Detaches the shared local stream before disposing the entry,
     * recomputes capture format and bitrate for the new count, and closes the signaler when the
     * list becomes empty unless skipClose is set.
     */
    private fun removeConnection(peerId: String, skipClose: Boolean = false) {
        synchronized(this) {
            Log.d(TAG, "remove:" + peerId)
            //release
            val item = peerConnections.find { it.identifier == peerId }
            item?.let {
                it.state = NNPeerConnection.STATE.SIGNAL_DISCONNECTED
                it.connection?.removeStream(localMediaStream)
                it.dispose()
            }

            //remove
            peerConnections = peerConnections.filter { it.identifier != peerId }.toTypedArray()
            adjustVideoQuality()
            Log.d(TAG, peerConnections.map { it.identifier }.toString())
            if(!skipClose && disconnectWhenNoPeer) {
                if(peerConnections.isEmpty())
                    signaler.close()
            }
        }
    }

    /**
     * One observer per offer or answer, holding NNRTC weakly. On creation it rewrites the SDP to
     * prefer CODEC, sets it locally, sends it to the peer, then reapplies the video and audio caps
     * now that senders exist. It is also the observer for setLocalDescription, whose callbacks do
     * nothing.
     */
    private class NNSdpObserver(rtc: NNRTC, val peerId: String) : SdpObserver {
        private val rtcObj = WeakReference(rtc)

        override fun onSetSuccess() {
        }

        override fun onCreateSuccess(desc: SessionDescription?) {
            // Drops the result if NNRTC is gone or the connection was removed while the SDP was
            // being created.
            val rtc = rtcObj.get() ?: return
            val connection = rtc.peerConnections.find { it.identifier == peerId }
            if(connection == null || desc == null) return
            val type = desc.type
            val sdp = Utils.sdpPreferCodec(desc.description, CODEC, true)
            val descNew = SessionDescription(type, sdp)
            connection.connection?.setLocalDescription(this, descNew)
            rtc.signaler.send(peerId, descNew)
            rtc.adjustVideoQuality()
            rtc.setMaxBitrate("audio", rtc.audioBitrate)
        }

        override fun onSetFailure(error: String?) {
        }

        override fun onCreateFailure(error: String?) {
        }
    }

    /**
     * Created before its NNPeerConnection, because createPeerConnection needs the observer;
     * createConnection assigns connection afterwards, and events arriving earlier see null and are
     * ignored.
     */
    private class PeerObserver(rtc: NNRTC) : PeerConnection.Observer {
        private val rtcObj = WeakReference(rtc)
        private var internalConnection = WeakReference<NNPeerConnection?>(null)

        /**
         * The setter ignores null, so once set the link cannot be cleared, only lost when the weak
         * referent goes.
         */
        var connection: NNPeerConnection?
            set(value) {
                if (value != null) {
                    internalConnection = WeakReference(value)
                }
            }
            get() = internalConnection.get()

        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
            Log.d(TAG, "onIceCandidatesRemoved")
        }

        override fun onSignalingChange(state: PeerConnection.SignalingState) {
            Log.d(TAG, "onSignalingChange:" + state)
        }

        /**
         * CONNECTED marks the entry ICE_CONNECTED and reports onCallStart; DISCONNECTED reports
         * onCallStop; FAILED may hang up, as below.
         */
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
            Log.d(TAG, "onIceConnectionChange:" + connection?.identifier + ":" + state)
            val rtc = rtcObj.get()
            val item = connection
            item?.let {
                when (state) {
                    PeerConnection.IceConnectionState.CONNECTED -> {
                        item.state = NNPeerConnection.STATE.ICE_CONNECTED
                        // the media server connection is not reported as a call
                        if (rtc != null && rtc.signaler.isUsingMediaServer && item.identifier == MEDIA_PEER_ID) return
                        if (rtc != null) for(callback in rtc.callbacks) callback.get()?.onCallStart(item.identifier)
                    }
                    PeerConnection.IceConnectionState.DISCONNECTED -> {
                        // Downgrades only from ICE_CONNECTED, so a SIGNAL_DISCONNECTED set during
                        // removal is not overwritten.
                        if (item.state == NNPeerConnection.STATE.ICE_CONNECTED)
                            item.state = NNPeerConnection.STATE.SIGNAL_CONNECTED
                        if (rtc != null) for (callback in rtc.callbacks) callback.get()?.onCallStop(item.identifier)
                    }
                    // With a media server only failure of the "media" connection hangs up; other
                    // failures are ignored. Without one, failure hangs up only when
                    // disconnectWhenNoPeer is set.
                    PeerConnection.IceConnectionState.FAILED -> {
                        if (rtc != null) {
                            if (rtc.signaler.isUsingMediaServer) {
                                if (item.identifier == MEDIA_PEER_ID)
                                    rtc.hang()
                                return
                            }
                            if (rtc.disconnectWhenNoPeer)
                                rtc.hang()
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        override fun onAddTrack(rtpReceiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {
            Log.d(TAG, "onAddTrack")
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            Log.d(TAG, "onIceConnectionReceivingChange")
        }

        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {
            Log.d(TAG, "onIceGatheringChange:" + state.toString())
        }

        /**
         * Hands the stream's first video track to listeners; a stream without video produces no
         * event.
         */
        override fun onAddStream(stream: MediaStream?) {
            Log.d(TAG, "onAddStream")
            val connection = connection
            connection?.let {
                val track = stream?.videoTracks?.firstOrNull()
                if (track != null) {
                    val rtc = rtcObj.get()
                    if(rtc != null && rtc.signaler.isUsingMediaServer && connection.identifier == MEDIA_PEER_ID) return
                    if(rtc != null) for(callback in rtc.callbacks) callback.get()?.onCallVideoAvailable(connection.identifier, track)
                }
            }
        }

        override fun onDataChannel(channel: DataChannel?) {
            Log.d(TAG, "onDataChannel")
        }

        override fun onRemoveStream(stream: MediaStream?) {
            Log.d(TAG, "onRemoveStream")
            val connection = connection
            connection?.let {
                if (stream?.videoTracks?.firstOrNull() != null) {
                    val rtc = rtcObj.get()
                    if(rtc != null && rtc.signaler.isUsingMediaServer && connection.identifier == MEDIA_PEER_ID) return
                    if(rtc != null) for(callback in rtc.callbacks) callback.get()?.onCallVideoUnavailable(connection.identifier)
                }
            }
        }

        override fun onRenegotiationNeeded() {
            Log.d(TAG, "onRenegotiationNeeded")
        }

        /**
         * Each local candidate is sent to the peer named by this connection's identifier.
         */
        override fun onIceCandidate(candidate: IceCandidate?) {
            Log.d(TAG, "onIceCandidate")
            val connection = connection
            if(connection != null && candidate != null) {
                rtcObj.get()?.signaler?.send(connection.identifier, candidate)
            }
        }
    }

    /**
     * The source is kept in a field so onClose can dispose it; a second call replaces the stored
     * source.
     */
    private fun createAudioTrack(): AudioTrack {
        localAudioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
        return peerConnectionFactory.createAudioTrack(LOCAL_AUDIO_TRACK_LABEL, localAudioSource)
    }

    /**
     * Capture starts at once at 800x600, 30 fps, the same format adjustVideoQuality uses for up to
     * two connections. The texture helper uses rootEglBase, the context the encoder factory was
     * built with.
     */
    private fun createVideoTrack(capturer: VideoCapturer): VideoTrack {
        localVideoSource = peerConnectionFactory.createVideoSource(capturer.isScreencast)
        localSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.eglBaseContext)
        capturer.initialize(localSurfaceTextureHelper, appContext, localVideoSource!!.capturerObserver)
        capturer.startCapture(800, 600, 30)
        return peerConnectionFactory.createVideoTrack(LOCAL_VIDEO_TRACK_LABEL, localVideoSource)
    }

    /**
     * Uses Camera2 where supported, otherwise Camera1; tries front-facing devices first, then the
     * rest, and returns null if no capturer can be created.
     */
    private fun createCameraCapturer(): CameraVideoCapturer? {
        val enumerator = if(Camera2Enumerator.isSupported(appContext)) {
            Camera2Enumerator(appContext)
        } else {
            Camera1Enumerator(false)
        }
        val deviceNames = enumerator.deviceNames
        // First, try to find front facing camera
        Log.d(TAG, "Looking for front facing cameras.")
        for(deviceName in deviceNames) {
            if(enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating front facing camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if(null != videoCapturer) {
                    return videoCapturer
                }
            }
        }
        // Front facing camera not found, try something else
        Log.d(TAG, "Looking for other cameras.")
        for(deviceName in deviceNames) {
            if(!enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating other camera capturer.")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if(null != videoCapturer) {
                    return videoCapturer
                }
            }
        }
        return null
    }

    private fun createSdpConstraints(): MediaConstraints {
        return MediaConstraints()
    }

    /**
     * Takes ICE servers from the signaler, marks the entry SIGNAL_CONNECTED, forwards talk events
     * as onCallTalking, appends it to peerConnections and attaches the shared local stream.
     */
    private fun createConnection(peerId: String): PeerConnection {
        val observer = PeerObserver(this)
        val peerConnection = peerConnectionFactory.createPeerConnection(signaler.iceServers.asList(), observer)
        val connection = NNPeerConnection(peerId, peerConnection!!)

        connection.state = NNPeerConnection.STATE.SIGNAL_CONNECTED

        connection.onPeerListener = object : NNPeerConnection.OnPeerListener {
            override fun onTalk(lastTalkTime: Float) {
                for (callback in callbacks) callback.get()?.onCallTalking(peerId, lastTalkTime)
            }
        }

        // Links the observer only now, after the NNPeerConnection wrapping the native connection
        // exists.
        observer.connection = connection
        peerConnections += connection
        peerConnection.addStream(localMediaStream)
        return peerConnection
    }

    // Lower capture size and bitrate as the number of peers grows
    private fun adjustVideoQuality() {
        // Example: four connections give 640x480 and 256 kbps video; six or more give 320x240 and
        // 128 kbps.
        val size = peerConnections.size

        when(size) {
            in 0..2 -> {
                localCapturer?.changeCaptureFormat(800, 600, 30)
            }
            in 3..5 -> {
                localCapturer?.changeCaptureFormat(640, 480, 30)
            }
            else -> {
                localCapturer?.changeCaptureFormat(320, 240, 30)
            }
        }

        // Bitrate tiers use the same peer-count boundaries as the capture format.
        when(size) {
            in 0..2 -> {
                setMaxBitrate("video", 512)
            }
            in 3..5 -> {
                setMaxBitrate("video", 256)
            }
            else -> {
                setMaxBitrate("video", 128)
            }
        }
    }

    /**
     * Applies the cap to every current connection; the log shows "unlimit" when the cap is null.
     */
    private fun setMaxBitrate(kind: String, maxBitrateKbps: Int?) {
        for (peerConnection in peerConnections) {
            peerConnection.connection?.let {
                setMaxBitrate(it, kind, maxBitrateKbps)
            }
        }

        Log.d(TAG, "setMaxBitrate " + kind + " : " + (maxBitrateKbps ?: "unlimit"))
    }

    /**
     * A null cap leaves encodings untouched; otherwise every encoding of each sender whose track
     * kind matches is set in bps, e.g. 512 becomes 512000.
     */
    private fun setMaxBitrate(peerConnection: PeerConnection, kind: String, maxBitrateKbps: Int?) {
        if (maxBitrateKbps != null) {
            for (sender in peerConnection.senders) {
                var track = sender.track()
                if(track == null) continue
                if(track.kind() != kind) continue
                val parameters = sender.parameters
                for(encoding in parameters.encodings) {
                    encoding.maxBitrateBps = maxBitrateKbps * 1000
                }
                sender.setParameters(parameters)
            }
        }
    }

    /**
     * Always creates and appends a new connection for peerId, then starts an offer whose result
     * NNSdpObserver sends.
     */
    private fun offer(peerId: String) {
        Log.d(TAG, "offer:" + peerId)
        val connection = createConnection(peerId)
        connection.createOffer(NNSdpObserver(this, peerId), createSdpConstraints())
    }

    /**
     * Reuses the peer's existing connection if there is one; the same observer serves
     * setRemoteDescription and createAnswer, and only its onCreateSuccess acts.
     */
    private fun answer(connection: PeerConnection?, peerId: String, sdp: SessionDescription) {
        Log.d(TAG, "answer:" + peerId)
        val conn = connection ?: createConnection(peerId)
        val nnSdpObserver = NNSdpObserver(this, peerId)
        conn.setRemoteDescription(nnSdpObserver, sdp)
        conn.createAnswer(nnSdpObserver, createSdpConstraints())
    }

    /**
     * Does nothing until a camera track exists; the view is initialized with the capture EGL
     * context.
     */
    fun renderLocalVideoInView(view: SurfaceViewRenderer) {
        Log.d(TAG, "renderLocalVideoInView")
        localVideoTrack?.let {
            view.init(rootEglBase.eglBaseContext, null)
            it.addSink(view)
        }
    }
    /**
     * Remote views use remoteRootEglBase, the context released together with rootEglBase in
     * onClose.
     */
    fun renderRemoteVideoInView(view: SurfaceViewRenderer, videoTrack: VideoTrack) {
        Log.d(TAG, "renderRemoteVideoInView")
        view.init(remoteRootEglBase.eglBaseContext, null)
        videoTrack.addSink(view)
    }

    /**
     * The signaler type follows useMediaServer, and a null serverUrl falls back to the default.
     * The factory is initialized before it is built, its codec factories share rootEglBase, and
     * native WebRTC logging is turned off.
     */
    init {
        signaler = if(useMediaServer) KurentoSignaler(room, identifier, serverUrl ?: defaultSignalServerUrl, this) else KurentoNoMediaSignaler(room, identifier, serverUrl ?: defaultSignalServerUrl, this)
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context)
                    .createInitializationOptions())
        // Hardware video codecs, where the device has them.
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(DefaultVideoEncoderFactory(rootEglBase.eglBaseContext, true, true))
                .setVideoDecoderFactory(DefaultVideoDecoderFactory(rootEglBase.eglBaseContext))
                .createPeerConnectionFactory()
        signaler.callback = this
        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE)
    }
}
