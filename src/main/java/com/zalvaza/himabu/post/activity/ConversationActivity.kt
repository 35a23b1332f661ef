/*
 * Shows a post thread, a popular-post list, or a post's related or repost list, chosen from intent
 * extras that the companion's factory functions build. A list of post ids skips the network and
 * shows PopularPostsFragment at once. Otherwise one post or conversation is fetched on the IO
 * scheduler and mapped to a single Post. The load or error observer then calls showConversation on
 * the main thread, which swaps the fragment in the container.
 */
package com.zalvaza.himabu.post.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.fragment.PopularPostsFragment
import com.zalvaza.himabu.post.fragment.PostRelateFragment
import com.zalvaza.himabu.post.fragment.RepostListFragment
import com.zalvaza.himabu.post.timeline.TimelineFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConversationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        title = ""

        // An absent or empty id array falls through to the single-post path below.
        val postIds = intent.getLongArrayExtra(EXTRA_POST_IDS)?.toList() ?: emptyList()
        if (postIds.isNotEmpty()) {
            showConversation(null, postIds, false, false)
            return
        }

        val postId = intent.getLongExtra(EXTRA_POST_ID, 0)
        val onlyRelated = intent.getBooleanExtra(EXTRA_ONLY_RELATED, false)
        val onlyRepost = intent.getBooleanExtra(EXTRA_ONLY_REPOST, false)
        // A post id of 0, the default when the extra is missing, selects the conversation lookup;
        // any other id fetches that post directly.
        val single = when {
            postId == 0L -> {
                val conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, 0)
                // Group ids of zero or below become null before the request is built.
                val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0).let { if (it > 0) it else null }
                apiClient.api.getConversation(id = conversationId, groupId = groupId)
                        .map(FirstPostResponseMapper)
            }
            else -> apiClient.api.getPost(postId).map(PostResponseMapper)
        }
        addDisposable(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConversationLoadObserver(this, onlyRelated, onlyRepost),
                        ConversationErrorObserver(this, onlyRelated, onlyRepost)))
    }

    internal fun showConversation(post: Post?, postIds: List<Long>?, onlyRelated: Boolean, onlyRepost: Boolean) {
        // Checks run in order: a non-null id list wins, then onlyRelated, then onlyRepost. For
        // example, both flags true gives PostRelateFragment, and a null post with no flags gives
        // TimelineFragment with a null post.
        val fragment = when {
            postIds != null -> PopularPostsFragment.newInstance(postIds)
            onlyRelated -> PostRelateFragment.newInstance(post = post)
            onlyRepost -> RepostListFragment.newInstance(post)
            else -> TimelineFragment.newInstance(post, 3)
        }
        // Replacing under the tag "fragment" keeps one fragment in the container even if a load
        // and an error path both reach here.
        supportFragmentManager.commit {
            replace(R.id.container, fragment, "fragment")
        }
    }

    companion object ConversationIntents {
        private const val EXTRA_POST_IDS = "post_ids"
        private const val EXTRA_POST_ID = "post_id"
        private const val EXTRA_ONLY_RELATED = "only_related"
        private const val EXTRA_ONLY_REPOST = "only_repost"
        private const val EXTRA_CONVERSATION_ID = "conversation_id"
        private const val EXTRA_GROUP_ID = "group_id"

        fun newPostIdsIntent(context: Context, postIds: List<Long>) =
                Intent(context, ConversationActivity::class.java)
                        .putExtra(EXTRA_POST_IDS, postIds.toLongArray())

        fun newConversationIntent(context: Context, conversationId: Long, groupId: Long? = null) =
                Intent(context, ConversationActivity::class.java)
                        .putExtra(EXTRA_CONVERSATION_ID, conversationId)
                        .also { if (groupId != null) it.putExtra(EXTRA_GROUP_ID, groupId) }

        fun newPostIntent(context: Context, postId: Long, onlyRelated: Boolean = false, onlyRepost: Boolean = false) =
                Intent(context, ConversationActivity::class.java)
                        .putExtra(EXTRA_POST_ID, postId)
                        .putExtra(EXTRA_ONLY_RELATED, onlyRelated)
                        .putExtra(EXTRA_ONLY_REPOST, onlyRepost)

        fun startPost(context: Context, postId: Long, onlyRelated: Boolean = false, onlyRepost: Boolean = false) {
            context.startActivity(newPostIntent(context, postId, onlyRelated, onlyRepost))
        }
    }
}
