/*
 * Rx consumer that stores each response's post, null included, in a shared reference, the kind
 * PostLikersConsumer reads its post from.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class PostRefSetter(private val postRef: Ref.ObjectRef<Post?>) : Consumer<GetPostResponse> {
    override fun accept(t: GetPostResponse) {
        postRef.element = t.post
    }
}
