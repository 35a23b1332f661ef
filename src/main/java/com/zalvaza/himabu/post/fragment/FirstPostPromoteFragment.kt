/*
 * Timeline fragment that shows a fixed list of posts, passed in as JSON in its arguments, instead
 * of loading pages. onCreate decodes the list and puts it in the adapter. loadPage fetches nothing
 * and only calls onComplete, so every page request ends at once.
 */
package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.adapter.PostListAdapter
import com.zalvaza.himabu.post.timeline.PresenterComponentProvider
import com.zalvaza.himabu.post.timeline.TimelineFragment
import com.zalvaza.himabu.util.AppUtils

class FirstPostPromoteFragment : TimelineFragment() {
    /**
     * Built lazily on first access, from a PresenterComponentProvider bound to this fragment.
     */
    override val adapter: PostListAdapter by lazy { adapterOf(this) }
    private var posts = listOf<Post>()

    override val refreshOnResume = true

    /**
     * Sets liked on every held post, replaces the adapter's list with those same posts, then
     * redraws the whole list.
     */
    fun openUserProfile() {
        posts.onEach { it.liked = true }
        adapter.posts.clear()
        adapter.posts.addAll(posts)
        adapter.notifyDataSetChanged()
    }

    override fun loadPage(page: Int) {
        onComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "posts" argument, posts stays the empty list and the adapter gets nothing.
        arguments?.getString("posts")?.let {
            posts = AppUtils.fromJsonWithRealm(it, Array<Post>::class.java).toList()
        }
        refresh(false)
        // The decoded posts are added only after refresh(false) has run.
        adapter.posts.addAll(posts)
    }

    companion object {
        fun adapterOf(fragment: FirstPostPromoteFragment): PostListAdapter {
            return PresenterComponentProvider(fragment).invoke()
        }

        fun newInstance(posts: List<Post>): FirstPostPromoteFragment {
            val fragment = FirstPostPromoteFragment()
            val bundle = Bundle()
            bundle.putString("posts", AppUtils.toJsonForRealm(posts.toTypedArray()))
            fragment.arguments = bundle
            return fragment
        }
    }
}
