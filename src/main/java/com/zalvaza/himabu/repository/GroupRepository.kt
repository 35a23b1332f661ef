/*
 * Runs group operations against HimabuApi, each returned as a lazy Maybe. Create, update and
 * ownership transfer first fetch a server timestamp and hand it to a per-operation Function that
 * builds the request; those Functions receive this repository and so reach its internal fields and
 * buildSignatureFor. Creation then passes the response to CreateGroupConsumer and flatMaps into
 * GetGroupFunction, whose Maybe is what subscribers receive. Category fetching hands each success
 * to SaveGroupCategoriesConsumer before emitting it.
 */
package com.zalvaza.himabu.repository

import app.util.EmojiUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.api.custom.EmptyRequestBody
import com.zalvaza.himabu.api.request.GroupInviteRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetGroupCategoriesResponse
import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Maybe
import io.realm.RealmObject
import okhttp3.RequestBody

class GroupRepository(

        internal val config: HimabuConfig,

        internal val device: DeviceInfo,

        internal val prefs: AppPreferences,

        internal val dataStore: RealmStore<RealmObject>,

        internal val api: HimabuApi,

        internal val schoolTypeMapper: SchoolTypeMapper

) {

    fun fetchGroupCategories(): Maybe<GetGroupCategoriesResponse> {
        return api.getGroupCategories(0, 100)
                .doOnSuccess(SaveGroupCategoriesConsumer(this))
    }

    /**
     * Nothing is sent until subscription; if the create call completes empty, CreateGroupConsumer
     * and GetGroupFunction are both skipped and the result is empty too.
     */
    fun createGroup(topic: String, description: String, isPrivate: Boolean?, place: String, schoolType: SchoolType, gender: Int?, categoryId: Long?, image: RequestBody?): Maybe<GetGroupResponse> {
        return api.getTimestamp().flatMap(CreateGroupFunction(this, topic, description, isPrivate, place, schoolType, gender, categoryId, image))
                .doOnSuccess(CreateGroupConsumer(this)).flatMap(GetGroupFunction(this))
    }

    /**
     * Any image other than EmptyRequestBody, including null, goes through the single update call
     * unchanged.
     */
    fun updateGroup(groupId: Long, topic: String, description: String, isPrivate: Boolean?, place: String, schoolType: SchoolType, gender: Int?, categoryId: Long?, image: RequestBody?): Maybe<EmptyResponse> {
        // Shadows the parameter so the marker body can be cleared before it reaches
        // UpdateGroupFunction.
        var image = image
        var sendEmptyBody = false
        // An EmptyRequestBody image means the current cover is removed after the update
        if (image is EmptyRequestBody) {
            image = null
            sendEmptyBody = true
        }
        // EmptyFromGroupFunction maps the update result to EmptyResponse, so both branches below
        // return the same type.
        var update = api.getTimestamp().flatMap(UpdateGroupFunction(this, groupId, topic, description, isPrivate, place, schoolType, gender, categoryId, image)).map(EmptyFromGroupFunction)
        if (sendEmptyBody) {
            // The cover removal runs only after the update succeeds, and its EmptyResponse
            // replaces the update's; if the update fails or is empty, no removal is sent.
            update = update.flatMap(RemoveGroupCoverFunction(this, sendEmptyBody, groupId))
        }
        return update
    }

    fun transferOwner(groupId: Long, newOwnerId: Long): Maybe<EmptyResponse> {
        return api.getTimestamp().flatMap(TransferGroupOwnershipFunction(this, groupId, newOwnerId))
    }

    /**
     * Concatenates apiKey, stkn, timestamp and sharedKey in that order and returns what
     * EmojiUtil.buildCacheKey gives for that string; a change in order or in any part gives a
     * different signature.
     */
    internal fun buildSignatureFor(stkn: String, timestamp: Long): String {
        return EmojiUtil.buildCacheKey(config.apiKey + stkn + timestamp + config.sharedKey)
    }

    /**
     * Sends only the user ids, in list order, without a timestamp or signature; duplicates are
     * kept and an empty list sends an empty id list.
     */
    fun inviteUsers(groupId: Long, users: List<User>): Maybe<EmptyResponse> {
        val userIds = java.util.ArrayList<Long>(users.size)
        for (user in users) {
            userIds.add(user.id)
        }
        val body = GroupInviteRequest(userIds)
        return api.inviteToGroup(groupId, body)
    }
}
