/*
 * Runs peer signaling without a media server by wrapping every outgoing payload in an envelope
 * holding "to" and "message" and passing it to the base send with a null peer. Incoming envelopes
 * are filtered by their "to" field. Their payload becomes an ICE candidate or a session
 * description for the callback, or is delivered as plain text. Peer ids pass through getOriginalId
 * on receipt and are looked up in peerIds before sending.
 */
package com.bralevio.webrtclib.kurento

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.bralevio.webrtclib.Signaler
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * The callback is held in this class's own nullable field, which getCallback and setCallback read
 * and replace; while it is null, every received event is dropped.
 */
class KurentoNoMediaSignaler(room: String, localPeerId: String, url: String, private var callback: Signaler.Callback?)
    : KurentoSignaler(room, localPeerId, url, callback) {
    override fun getCallback(): Signaler.Callback? {
        return callback
    }

    override fun participantJoined(peerId: String) {
        callback?.onPeerConnect(getOriginalId(peerId))
    }

    override fun receiveMessage(from: String, message: String) {
        val o = JsonParser().parse(message)
        if (o is JsonObject) {
            // Every envelope goes to the whole room: one meant for another local id is dropped
            // here, while an empty "to" (sent with a null peer) is for everyone.
            val to = o.getAsJsonPrimitive("to").asString
            if (to.isNotEmpty() && to != getCurrentLocalId()) return
            // The payload is itself JSON for signaling data, plain text otherwise
            val messageStr = o.getAsJsonPrimitive("message").asString
            // Unparseable text yields null and goes to onMessage; so does valid JSON that is not
            // an object, such as "5".
            val message1 = try { JsonParser().parse(messageStr) } catch (e: JsonParseException) { null }
            (getOriginalId(from)).also {
                if (message1 is JsonObject) {
                    // The candidate key is tested first, so an object carrying both candidate and
                    // description is treated as a candidate.
                    if (message1.has("candidate")) {
                        // These keys match those written by send(peerId, candidate), so a
                        // candidate sent by one side is rebuilt unchanged by the other.
                        val sdpLineIndex = message1.getAsJsonPrimitive("sdpMLineIndex").asInt
                        val sdp = message1.getAsJsonPrimitive("sdpMid").asString
                        val candidate = message1.getAsJsonPrimitive("candidate").asString
                        val iceCandidate = IceCandidate(sdp, sdpLineIndex, candidate)
                        callback?.onResponse(it, iceCandidate)
                    } else if (message1.has("description")) {
                        val type = message1.getAsJsonPrimitive("type").asString
                        // Only the exact text "OFFER" gives an offer; any other value, including
                        // lowercase "offer", becomes ANSWER.
                        val type1 = if (type == "OFFER") SessionDescription.Type.OFFER else SessionDescription.Type.ANSWER
                        val description = SessionDescription(type1, message1.getAsJsonPrimitive("description").asString)
                        callback?.onResponse(it, description)
                    }
                } else {
                    callback?.onMessage(it, messageStr)
                }
            }
        }
    }

    override fun isUsingMediaServer(): Boolean {
        return false
    }

    override fun send(peerId: String, candidate: IceCandidate) {
        val jsonObject = JsonObject().also {
            it.addProperty("candidate", candidate.sdp)
            it.addProperty("sdpMid", candidate.sdpMid)
            it.addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        }
        send(peerId, jsonObject.toString())
    }

    override fun send(peerId: String, desc: SessionDescription) {
        // Every type other than OFFER, for example PRANSWER, is written as "ANSWER".
        val type = if (desc.type == SessionDescription.Type.OFFER) "OFFER" else "ANSWER"
        val jsonObject = JsonObject().also {
            it.addProperty("type", type)
            it.addProperty("description", desc.description)
        }
        send(peerId, jsonObject.toString())
    }

    override fun setCallback(callback: Signaler.Callback?) {
        this.callback = callback
    }

    override fun send(peerId: String?, message: String) {
        // A null peer addresses everyone; an unknown peer drops the message
        val to = if (peerId == null) "" else peerIds[peerId] ?: return
        val jsonObject = JsonObject()
        jsonObject.addProperty("to", to)
        jsonObject.addProperty("message", message)
        // The actual addressee travels only in the "to" field, which receiveMessage checks on each
        // receiver.
        super.send(null, jsonObject.toString())
    }

}
