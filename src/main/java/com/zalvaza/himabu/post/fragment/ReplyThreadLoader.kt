package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import io.reactivex.Maybe
import io.reactivex.functions.Function

// When the current post is a reply, also fetches the post it replies to and appends it to the list.
internal class ReplyThreadLoader(private val fragment: PostRelateFragment) :
    Function<Pair<Boolean, MutableList<Post>>, Maybe<List<Post>>> {

    override fun apply(pair: Pair<Boolean, MutableList<Post>>): Maybe<List<Post>> {
        val (hasReply, list) = pair
        val listSingle: Maybe<List<Post>>
        // Without a reply, the list holding only the fetched post is emitted unchanged.
        if (hasReply) {
            val api = fragment.himabuClient.api
            val post = fragment.currentPost!!
            // hasReply was computed from this same property, so it is expected non-null here.
            val inReplyToPost = post.inReplyToPost!!
            listSingle = api.getPost(inReplyToPost.id).map(AppendPostMapper(list))
        } else {
            listSingle = Maybe.just(list)
        }
        return listSingle
    }
}
