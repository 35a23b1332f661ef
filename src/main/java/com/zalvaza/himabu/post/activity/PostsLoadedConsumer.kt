/*
 * Stores the loaded posts on the activity, shows its promote fragment, and shows or hides the
 * like-all button depending on whether any posts came back.
 */
package com.zalvaza.himabu.post.activity

import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class PostsLoadedConsumer(
		private val activity: FirstPostPromoteActivity
) : Consumer<List<Post>> {
	override fun accept(posts: List<Post>) {
		// Set first, so showPromoteFragment runs after promotePosts already holds the new list.
		activity.promotePosts = posts
		activity.showPromoteFragment()
		// An empty list hides the button and a non-empty list shows it.
		activity.findViewById<FrameLayout>(ViewIds.likeAllButton).isVisible = posts.isNotEmpty()
	}
}
