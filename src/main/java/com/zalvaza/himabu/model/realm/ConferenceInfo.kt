/*
 * Realm record describing a conference call (server, active flag, participant count, call type),
 * with the participant array held only in memory.
 */
package com.zalvaza.himabu.model.realm

import io.realm.RealmObject
import io.realm.annotations.Ignore

open class ConferenceInfo : RealmObject() {
    companion object{
        const val CALL_TYPE_VIDEO = "vdo"
    }
    // Held in memory only, not stored in Realm
    @Ignore
    var conferenceCallUsers: Array<User> = arrayOf()
    var id: Long = 0
    var server: String? = null
    var active: Boolean = false
    var conferenceCallUsersCount: Int = 0
    var callType: String? = null
}
