/*
 * Acts as a WebRTC signaling channel to a media server over a JSON-RPC WebSocket. onOpen starts
 * pings and sends a join request, and the join reply fills peerIds and fires onReady or
 * onReconnect. Every non-ping request is recorded in requestMap by id, so onMessage can match
 * replies and turn publish or receive answers into SessionDescriptions. Messages without an id are
 * notifications carrying ICE candidates, participant changes and chat text. Callers name the local
 * upstream connection "media" and remote peers by the id before any ":" suffix, while the server
 * sees full suffixed ids.
 */
package com.bralevio.webrtclib.kurento

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bralevio.webrtclib.Signaler
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import java.util.Timer
import java.util.TimerTask

/**
 * KurentoSignaler is used to control JSONRPC data using WebSocket.
 * This class used for handling JSON rpc data from server and send it to PeerConnection
 */
open class KurentoSignaler(private val room:String, private val localPeerId:String, private val url:String, private var callback: Signaler.Callback?) : WebSocketListener(), Signaler{

    private val TAG = "Signaler"
    /**
     * Checked by shouldReconnect; when false, the next close or failure goes straight to
     * callback.onClose.
     */
    var enableReconnect = true
    private val maxReconnect = 3

    /**
     * Set true only in onOpen, so a socket that never opened is not retried; connect resets it.
     */
    private var isConnected = false
    /**
     * Chooses onReconnect over onReady when the join reply arrives; set by the delayed reconnect
     * task and cleared only by connect.
     */
    private var isReconnecting = false
    /**
     * Total reconnect attempts, never reset here; getCurrentLocalId appends it, so peer "a" joins
     * as "a:2" after the second attempt.
     */
    private var reconnectCount = 0
    /**
     * Attempts since the last successful open; onOpen and connect reset it to 0, and
     * shouldReconnect stops once it reaches maxReconnect.
     */
    private var reconnectTries = 0

    private var socket: WebSocket? = null
    private var keepAliveTimer:Timer? = null

    /**
     * Next JSON-RPC id for non-ping requests; it starts at 1 because pings always use id 0.
     */
    private var requestId = 1
    /**
     * Pending requests stored as "method#params-json" by id; onMessage splits at the first '#' to
     * recover both and removes the entry once the reply is handled.
     */
    private var requestMap = mutableMapOf<Int,String>()

    /**
     * Maps a peer's original id to the full id it last joined with, e.g. "b" -> "b:1"; outgoing
     * offers, candidates and messages use the full value.
     */
    var peerIds = mutableMapOf<String,String>()

    /**
     * Built once at construction; as a PING it carries id 0 and is never put in requestMap.
     */
    val pingMessage = jsonRequest(Method.PING, JsonObject().also {
        it.addProperty("interval", 5000)
    })

    /**
     * Period in ms of the ping timer; the first ping goes out immediately after open.
     */
    private val keepAliveInterval:Long = 10000

    override fun setCallback(callback: Signaler.Callback?){
        this.callback = callback
    }

    override fun getCallback(): Signaler.Callback? {
        return callback
    }

    override fun isUsingMediaServer(): Boolean {
        return true
    }

    override fun getIceServers(): Array<PeerConnection.IceServer> {
        return arrayOf(PeerConnection.IceServer("stun:turn.example"),
            PeerConnection.IceServer("turn:turn.example:80",
                "TURN_USERNAME",
                "TURN_PASSWORD")
        )
    }

    /**
     * Starts a fresh session; OkHttp reports back through onOpen, onMessage, onClosed or onFailure
     * on this object. reconnectCount keeps its value, so the id suffix survives.
     */
    override fun connect() {
        Log.d(TAG, "connecting...")

        isConnected = false
        isReconnecting = false
        reconnectTries = 0
        OkHttpClient.Builder()
            .build()
            .newWebSocket(
                Request.Builder()
                    .url(url)
                    .build(), this
            )
    }

    /**
     * Sends leaveRoom, then normal-closure code 1000, which onClosed treats as intentional. Both
     * calls do nothing while no socket is open.
     */
    override fun close() {
        socket?.send(jsonRequest(Method.LEAVE, JsonObject()))
        socket?.close(1000, "close by client")
    }

    /**
     * The id the server knows this client by: "a" before any reconnect, "a:1" after the first.
     */
    fun getCurrentLocalId() : String {
        return "$localPeerId${if (reconnectCount > 0) ":${reconnectCount}" else ""}"
    }

    /**
     * Builds a JSON-RPC 2.0 request string; each non-ping call consumes an id and records the
     * method and params for matching the reply.
     */
    private fun jsonRequest(method: Method, params: JsonObject): String {
        val request = JsonObject().apply {
            addProperty("jsonrpc", "2.0")
            addProperty("method", method.value)
            add("params", params)
            if (method == Method.PING){
                addProperty("id", 0)
            } else {
                addProperty("id", requestId)
                requestMap[requestId] = "${method.value}#$params"
                requestId++
            }
        }
        return request.toString()
    }

    /**
     * Retries only if enabled, the socket had opened, and fewer than 3 tries ran since the last
     * open.
     */
    private fun shouldReconnect() : Boolean {
        return enableReconnect && isConnected && reconnectTries < maxReconnect
    }

    /**
     * Runs on a Timer thread at a fixed rate from time 0 and sends through whatever socket is
     * current.
     */
    private fun startKeepAlive(){
        keepAliveTimer = Timer()
        keepAliveTimer?.scheduleAtFixedRate( object :TimerTask(){
            override fun run() {
                Log.d(TAG, "Send ping")
                socket?.send(pingMessage)
            }
        }, 0, keepAliveInterval)
    }

    private fun stopKeepAlive(){
        if (keepAliveTimer != null) {
            keepAliveTimer!!.cancel()
        }
        keepAliveTimer = null
    }

    /**
     * Strips the reconnect suffix: "b:2" gives "b", and an id without ':' comes back unchanged.
     */
    fun getOriginalId(retryId: String): String {
        return retryId.split(":")[0]
    }

    /**
     * Counts the try at once but opens the new socket 3000 ms later on the main thread; its onOpen
     * then rejoins under the next suffixed id.
     */
    private fun reconnect(){
        reconnectTries++
        Handler(Looper.getMainLooper()).postDelayed( object : Runnable{
            override fun run() {
                Log.d(TAG, "reconnecting...")
                isReconnecting = true
                reconnectCount += 1
                OkHttpClient.Builder().build().newWebSocket(
                    Request.Builder()
                        .url(url)
                        .build(), this@KurentoSignaler
                )
            }
        }, 3000)
    }

    /**
     * A later join of the same peer overwrites its older suffixed id.
     */
    private fun addPeer(peerId: String) {
        val originalId = getOriginalId(peerId)
        peerIds[originalId] = peerId
    }

    /**
     * Removes only when the stored full id matches, so a leave for "b" arriving after "b:1" joined
     * keeps the newer entry.
     */
    private fun removePeer(peerId: String) {
        val originalId = getOriginalId(peerId)
        if (peerIds.containsKey(originalId) && peerIds[originalId] == peerId) {
            peerIds.remove(originalId)
        }
    }

    /**
     * Keeps the socket for all later sends, starts pings and joins under the current id; the join
     * reply is handled in onMessage.
     */
    override fun onOpen(webSocket: WebSocket?, response: Response?) {
        Log.d(TAG, "onOpen")
        this.socket = webSocket

        startKeepAlive()

        isConnected = true
        reconnectTries = 0

        this.socket?.send(jsonRequest(Method.JOIN, JsonObject().apply {
            addProperty("user", getCurrentLocalId())
            addProperty("room", room)
        }))
    }

    override fun onMessage(webSocket: WebSocket?, text: String) {
        Log.d(TAG, "onMessage")
        Log.d(TAG, text)
        val res = text
        try {

            // Pong replies are dropped by text match before any parsing.
            if (res.contains("{\"value\":\"pong\"}")) {
                return
            }

            val message: JsonObject = JsonParser().parse(res).asJsonObject

            // An error reply reports its message text and ends the session with close, so no
            // reconnect follows.
            if (message.has("error")) {
                val error = message.getAsJsonObject("error")
                val errorString = if (!error.isJsonNull) {
                    error.getAsJsonPrimitive("message").asString
                } else {
                    ""
                }
                callback?.onError(errorString)
                close()
            } else if (message.has("id")) {
                val requestIdReplay = message.getAsJsonPrimitive("id").asInt
                val requestMetadata = requestMap.get(requestIdReplay)
                // Reply to a pending request
                if (requestMetadata != null) {
                    // limit = 2 keeps any '#' inside the params JSON in the second part.
                    val requestData = requestMetadata.split("#", limit = 2)
                    val requestMethod = requestData[0]
                    val requestParams = JsonParser().parse(requestData[1]).asJsonObject
                    val result = message.getAsJsonObject("result").asJsonObject
                    when (Method.from(requestMethod)) {
                        Method.JOIN -> {
                            Log.d(TAG, "Room joined")
                            val values = result.getAsJsonArray("value")
                            val participants =
                                values.map { it.asJsonObject.getAsJsonPrimitive("id").asString }
                            // The join reply lists everyone in the room; it replaces peerIds and
                            // leaves out entries whose original id is this client's own.
                            peerIds.clear()
                            participants.filter {
                                getOriginalId(it) != localPeerId
                            }.forEach {
                                addPeer(it)
                            }

                            if(isReconnecting) {
                                callback?.onReconnect(peerIds.keys.toTypedArray())
                            } else {
                                callback?.onReady(peerIds.keys.toTypedArray())
                            }
                        }
                        Method.RECEIVE -> {
                            Log.d(TAG, "Got Answer from receiving media")
                            val recipient = requestParams.getAsJsonPrimitive("sender").asString
                            // Receive requests name the sender "<full id>_webcam"; removing that
                            // suffix and then the ':' part yields the key callers use.
                            val peerId = recipient.replace("_webcam", "")
                            val sdpAnswer = result.getAsJsonPrimitive("sdpAnswer").asString
                            val answerDesc = SessionDescription(
                                SessionDescription.Type.ANSWER, sdpAnswer
                            )
                            callback?.onResponse(getOriginalId(peerId), answerDesc)
                        }

                        Method.PUBLISH -> {
                            Log.d(TAG, "Got Answer from media")
                            val sdpAnswer = result.getAsJsonPrimitive("sdpAnswer").asString
                            val answerDesc = SessionDescription(
                                SessionDescription.Type.ANSWER, sdpAnswer
                            )
                            // Publish answers belong to the local upstream connection, reported
                            // under the name "media".
                            callback?.onResponse("media", answerDesc)
                        }
                        else -> {}
                    }
                    requestMap.remove(requestIdReplay)
                }
            } else {
                // Messages without an id are notifications; a method name missing from
                // Notification makes from throw, and the catch below absorbs it.
                val method = message.getAsJsonPrimitive("method").asString
                val params = message.getAsJsonObject("params")
                when (Notification.from(method)) {
                    Notification.ICE -> {
                        var endpointName = params.getAsJsonPrimitive("endpointName").asString
                        val sdpMLineIndex = params.getAsJsonPrimitive("sdpMLineIndex").asInt
                        val sdpMid = params.getAsJsonPrimitive("sdpMid").asString
                        val candidate = params.getAsJsonPrimitive("candidate").asString
                        val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, candidate)
                        // Candidates for this client's own endpoint go to the "media" connection.
                        if (endpointName == getCurrentLocalId()) {
                            endpointName = "media"
                        }
                        callback?.onResponse(getOriginalId(endpointName), iceCandidate)
                    }
                    Notification.JOIN -> {
                        val peerId = params.getAsJsonPrimitive("id").asString
                        addPeer(peerId)
                        participantJoined(peerId)
                    }
                    Notification.PUBLISH -> {
                        val participantId = params.getAsJsonPrimitive("id").asString
                        participantPublished(participantId)
                    }
                    // participantLeave runs before removePeer because it checks the stored full id
                    // that removePeer deletes.
                    Notification.UNPUBLISHED, Notification.LEAVE -> {
                        val name = params.getAsJsonPrimitive("name").asString
                        participantLeave(name)
                        removePeer(name)
                    }
                    Notification.MESSAGE -> {
                        val user = params.getAsJsonPrimitive("user").asString
                        // The server delivers messages to their sender too; this client's own are
                        // skipped.
                        if (user != getCurrentLocalId()) {
                            val data = params.getAsJsonPrimitive("message").asString
                            receiveMessage(user, data)
                        }
                    }
                    else -> {}
                }
            }
        }catch(e: Exception){
            // A parse error, missing field or unknown method ends handling of this message only;
            // the socket stays open.
            e.printStackTrace()
        }
    }

    override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
        Log.d(TAG, "onClose:$code:$reason")
        stopKeepAlive()
        socket = null
        // Code 1000 is the normal closure that close sends, so it never triggers a reconnect.
        if (shouldReconnect() && code != 1000) {
            reconnect()
        } else {
            callback?.onClose()

        }
    }

    override fun onFailure(webSocket: WebSocket?, t: Throwable?, response: Response?) {
        Log.d(TAG, "onFailure")
        t?.localizedMessage?.let { Log.e(TAG, it) }

        stopKeepAlive()

        socket = null

        // Failures retry on the same conditions, with no close code to check.
        if (shouldReconnect()) {
            reconnect()
        } else {
            callback?.onClose()

        }
    }

    /**
     * A null s broadcasts; otherwise "#<full id>" is appended, and the message is dropped if s is
     * not a known peer.
     */
    override fun send(s: String?, message: String) {
        val recipientId = if (s != null) {
            val targetId = peerIds[s] ?: return
            "#$targetId"
        } else {
            ""
        }
        socket?.send(jsonRequest(Method.MESSAGE, JsonObject().apply {
            addProperty("message", "$message$recipientId")
            addProperty("userMessage", getCurrentLocalId())
            addProperty("roomMessage", room)
        }))
    }

    open fun participantJoined(peerId: String) {
        // No-op by default
    }

    /**
     * Called for participantPublished notifications; reports the publisher's original id so the
     * callback can request its stream.
     */
    open fun participantPublished(peerId: String) {
        val originalId = getOriginalId(peerId)
        callback?.onPeerConnect(originalId)
    }

    /**
     * Reports only current remote peers whose stored full id matches, so a leave from an older
     * session id is ignored.
     */
    open fun participantLeave(peerId: String) {
        val originalId = getOriginalId(peerId)
        if (originalId != localPeerId && peerIds.containsKey(originalId)
            && peerIds[originalId] == peerId) {
            callback?.onPeerDisconnect(originalId)
        }
    }

    /**
     * Text "hi#b:1" reaches the callback as "hi" only if this client's current id is "b:1"; text
     * without '#' goes to everyone; text splitting into three or more parts is dropped.
     */
    open fun receiveMessage(from: String, message: String) {
        val originalFrom = getOriginalId(from)
        val targetData = message.split("#")

        if(targetData.size == 2) {
            val data = targetData[0]
            val targetValue = targetData[1]
            if(targetValue == getCurrentLocalId()){
                callback?.onMessage(originalFrom, data)
            }
        } else {
            callback?.onMessage(originalFrom, message)
        }
    }

    /**
     * Peer "media" publishes this client's stream; any other key requests that peer's stream and
     * is ignored if unknown. onMessage matches the answer through requestMap.
     */
    override fun send(peerId: String, desc: SessionDescription) {
        val sdpOffer = JsonObject()
        sdpOffer.addProperty("sdpOffer", desc.description)
        if (peerId == "media") {
            sdpOffer.addProperty("doLoopback", false)
            socket?.send(jsonRequest(Method.PUBLISH, sdpOffer))
        } else {
            val id = peerIds[peerId] ?: return
            sdpOffer.addProperty("sender", id +"_webcam")
            socket?.send(jsonRequest(Method.RECEIVE, sdpOffer))
        }
    }

    /**
     * For "media" the endpoint is this client's own id; otherwise the peer's full id, and unknown
     * peers are ignored.
     */
    override fun send(peerId: String, candidate: IceCandidate) {
        val targetId = if (peerId == "media") getCurrentLocalId() else peerIds[peerId]?:return
        val message = JsonObject().apply {
            addProperty("endpointName", targetId)
            addProperty("candidate", candidate.sdp)
            addProperty("sdpMid", candidate.sdpMid)
            addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        }
        socket?.send(jsonRequest(Method.ICE, message))
    }

    /**
     * Wire names of request methods; from maps a stored method name back when its reply arrives.
     */
    enum class Method(val value: String) {
        PING("ping"),
        JOIN("joinRoom"),
        LEAVE("leaveRoom"),

        ICE("onIceCandidate"),
        PUBLISH("publishVideo"),
        RECEIVE("receiveVideoFrom"),

        MESSAGE("sendMessage")
        ;

        companion object {
            /**
             * first throws NoSuchElementException when no value matches.
             */
            fun from(findValue: String): Method = values().first { it.value == findValue }
        }
    }

    /**
     * Method names of server notifications; MESSAGE shares its wire name with Method.MESSAGE.
     */
    enum class Notification(val value: String) {
        JOIN("participantJoined"),
        LEAVE("participantLeft"),
        ICE("iceCandidate"),
        PUBLISH("participantPublished"),
        UNPUBLISHED("participantUnpublished"),
        MESSAGE("sendMessage")
        ;

        companion object {
            fun from(findValue: String): Notification = values().first { it.value == findValue }
        }
    }

}
