/*
 * Takes a flag-and-list pair like the one PostRepostsMapper builds. It loads reposts of the shared
 * post when the flag is set, and otherwise emits the list unchanged.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import io.reactivex.Single
import io.reactivex.functions.Function

class RepostPageMapper(private val fragment: RepostListFragment, internal val page: Int) :
    Function<Pair<Boolean, List<Post>>, Single<List<Post>>> {

    override fun apply(t: Pair<Boolean, List<Post>>): Single<List<Post>> {
        val (hasShareable, posts) = t
        if (hasShareable) {
            // Keyed by the shared post's id. PostListMerger merges results into a copy of the
            // list, and toSingle emits the original list if the call completes empty.
            return fragment.himabuClient.api.getPostReposts(
                posts.get(0).shareable!!.post!!.id,
                fragment.getOriginalPostId()
            )
                .map(PostListMerger<Any, Any>(this, posts.toMutableList()))
                .toSingle(posts)
        } else {
            return Single.just(posts)
        }
    }
}
