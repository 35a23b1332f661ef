package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.util.AppUtils
import app.util.EmojiUtil
import io.reactivex.Maybe
import io.reactivex.functions.Function
import okhttp3.RequestBody

internal class CreateUserMapper<T, R>(
        private val userInteractor: UserRepository2,
        private val username: String,
        private val email: String,
        private val password: String,
        private val schoolTypeId: Int?,
        private val schoolGradeId: Int?,
        private val schoolName: String,
        private val gender: Int?,
        private val avatar: RequestBody?,
        private val headerImage: RequestBody?
) : Function<GetUserTimestampResponse, Maybe<CreateUserResponse>> {

    override fun apply(getUserTimestampResponse: GetUserTimestampResponse): Maybe<CreateUserResponse> {
        val deviceId = userInteractor.config.appVersion
        // The server-supplied time goes into the signature, so it must come from this response.
        val time = getUserTimestampResponse.time
        // Hashes secret, username and time concatenated in that order. Changing any part or the
        // order gives a different signature.
        val signature = EmojiUtil.hashHex(userInteractor.config.secret + username + time)
        val sig = AppUtils.hmacBase64(userInteractor.config.hmacKey, "himabu_android/" + deviceId, "HmacSHA256")
        // Strips any surrounding whitespace from the encoded HMAC before it is sent.
        val hmacSignature = sig.trim()
        // Arguments are positional, and several neighbours are Strings, so their order must match
        // createUser exactly.
        return userInteractor.api.createUser(
                deviceId, time, userInteractor.config.secret,
                hmacSignature, signature,
                username, email, password,
                schoolTypeId, schoolGradeId,
                schoolName, gender, avatar, headerImage
        )
    }
}
