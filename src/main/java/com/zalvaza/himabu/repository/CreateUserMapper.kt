package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.Maybe
import io.reactivex.functions.Function
import okhttp3.RequestBody

internal class CreateUserMapper(
        private val repository: UserRepository2,
        private val uuid: String,
        private val nickname: String,
        private val introduction: String?,
        private val birthYear: Int?,
        private val birthMonth: Int?,
        private val prefecture: String?,
        private val gender: Int?,
        private val avatarImage: RequestBody?,
        private val coverImage: RequestBody?
) : Function<GetUserTimestampResponse, Maybe<CreateUserResponse>> {

    override fun apply(getUserTimestampResponse: GetUserTimestampResponse): Maybe<CreateUserResponse> {
        val appVersion = repository.config.appVersion
        // The server-supplied time goes into the signature, so it must come from this response.
        val time = getUserTimestampResponse.time
        // Signed like the other signed calls: apiKey + uuid + time + sharedKey.
        val signature = repository.buildCacheKey(uuid, time)
        val sig = AppUtils.hmacBase64(repository.config.hmacKey, "himabu_android/" + appVersion, "HmacSHA256")
        // Strips any surrounding whitespace from the encoded HMAC before it is sent.
        val hmacSignature = sig.trim()
        // The sign-up form sends its school choice in birthYear and its grade in birthMonth, which
        // are the school_type and grade parts. A missing introduction or prefecture is sent empty.
        return repository.api.createUser(
                appVersion, time, repository.config.apiKey,
                hmacSignature, signature,
                uuid, nickname, introduction ?: "",
                birthYear, birthMonth,
                prefecture ?: "", gender, avatarImage, coverImage
        )
    }
}
