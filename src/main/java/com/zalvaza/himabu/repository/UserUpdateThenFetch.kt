package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

// Updates the profile when an avatar is given, otherwise just reloads the user
internal class UserUpdateThenFetch internal constructor(private val userRepo: UserRepository2, private
                                                        val avatar: String?, private val userId: String) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {

        // The incoming response is ignored; with a null avatar, updateProfile is skipped and only
        // refreshUser runs.
        return avatar?.let {
            // Only the avatar argument is set; every other profile argument is null.
            userRepo.updateProfile(userId, null, null, null, null, null, null, null, avatar, false)
        } ?: userRepo.refreshUser()
    }
}
