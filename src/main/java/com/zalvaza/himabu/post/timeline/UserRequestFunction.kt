/*
 * Turns a Boolean signal into the observable returned by userApi.sendRequest for the stored user's
 * id.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Observable
import io.reactivex.functions.Function

class UserRequestFunction(
    private val user: User,
    private val presenter: PostActionPresenter,
    private val context: Context,
    private val post: Post
) : Function<Boolean, Observable<EmptyResponse>> {

    /**
     * The Boolean is ignored, so every value reaching this function issues a new request; context
     * and post are unused here.
     */
    override fun apply(it: Boolean): Observable<EmptyResponse> {
        return presenter.userApi.sendRequest(user.id)
    }
}
