package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.model.realm.User

/**
 * Mutable holder for one call. The consumers build or replace it when a call starts.
 */
class CallState {
    /**
     * We become a member of the call after CallManager.CallState.JOINING.
     */
    var joined: Boolean = false
    /**
     * Voice chat or video chat.
     */
    var video: Boolean = false

    var outgoing: Boolean = false

    var startTime: Long = 0

    var connectedTime: Long = 0

    var endTime: Long = 0

    /**
     * Duplicates are possible, because JoinCallConsumer adds calleeId without checking.
     */
    val memberIds: MutableList<Long> = mutableListOf()

    val peers: MutableMap<Long, Any> = mutableMapOf()

    /**
     * 是否为扬声器
     */
    var speakerOn: Boolean = false

    var serverUrl: String? = null

    var callId: Long? = null

    var roomId: String? = null
    /**
     * Keep the users in a normal map.
     */
    val userMap: MutableMap<Long, User> = mutableMapOf()

}
