package com.zalvaza.himabu.profile

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Sends the request for the given user.
 */
internal class UserRequestMapper(private val repository: UserFollowManager, private val user: User) : Function<Boolean, Observable<EmptyResponse>> {
    /**
     * The incoming Boolean is ignored. Each emission sends a new request for the user id captured
     * at construction.
     */
    @Throws(Exception::class)
    override fun apply(aBoolean: Boolean): Observable<EmptyResponse> {
        return repository.userInteractor.sendRequest(user.id)
    }
}
