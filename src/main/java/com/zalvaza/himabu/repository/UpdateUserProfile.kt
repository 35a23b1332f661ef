/*
 * Sends a profile update once the server timestamp response arrives, adding the device id, API
 * key, that timestamp and a key from buildCacheKey. The result of updateUser is returned
 * unchanged, so the caller decides what follows.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe
import okhttp3.RequestBody

/**
 * Sends the profile update once the server timestamp is known; a null nickname, introduction or
 * prefecture is sent as an empty text, other null arguments are passed through unchanged.
 */
internal class UpdateUserProfile internal constructor(private val userRepo: UserRepository2,
                                                      private val nickname: String?,
                                                      private val introduction: String?,
                                                      private val birthYear: Int?,
                                                      private val birthMonth: Int?,
                                                      private val school: String?,
                                                      private val grade: Int?,
                                                      private val avatarFile: RequestBody?,
                                                      private val coverFile: RequestBody?,
                                                      private val location: String?) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<EmptyResponse> {

        // Read once and used both as the device id field and inside buildCacheKey, so the two
        // agree.
        val deviceId = userRepo.device.deviceUuid

        // Arguments are positional except the named ones of buildCacheKey, so their order must
        // stay as updateUser declares it; response.time is sent both as the timestamp and into the
        // key.
        return userRepo.api.updateUser(nickname ?: "", introduction ?: "", birthYear, birthMonth,
                school ?: "", grade, avatarFile, coverFile, location, deviceId,
                userRepo.config.apiKey, response.time,
                userRepo.buildCacheKey(deviceId = deviceId, timestamp = response.time))
    }
}
