/*
 * Holds an id that defaults to zero and an optional ConferenceInfo.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.ConferenceInfo

class SendMessageResponse(val id: Long = 0L, val conferenceCall: ConferenceInfo? = null)
