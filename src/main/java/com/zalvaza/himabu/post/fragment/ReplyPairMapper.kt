package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

// Pairs whether the current post is a reply with a list holding the fetched post.
internal class ReplyPairMapper(private val fragment: PostRelateFragment) :
    Function<GetPostResponse, Pair<Boolean, MutableList<Post>>> {

    override fun apply(it: GetPostResponse): Pair<Boolean, MutableList<Post>> {
        // Throws if currentPost or the response's post is null.
        val post = fragment.currentPost!!
        val hasReply = post.inReplyToPost != null
        // Mutable so the replied-to post can be appended afterwards.
        val list = mutableListOf(it.post!!)
        return Pair(hasReply, list)
    }
}
