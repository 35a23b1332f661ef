/*
 * Shows who liked a post: the post id set by newIntent selects a PostLikeFragment, and an intent
 * without that id closes the activity.
 */
package com.zalvaza.himabu.post.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.post.fragment.PostLikeFragment

class PostLikeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.post_got_liked)

        if (intent.hasExtra(EXTRA_POST_ID)) {
            // The hasExtra check above means extras is non-null here, so !! cannot fail on this
            // path.
            val postId = intent.extras!!.getLong(EXTRA_POST_ID)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, PostLikeFragment[postId])
                    .commit()
        } else {
            finish()
        }
    }

    companion object PostLikeIntents {
        private const val EXTRA_POST_ID = "post_id"

        /**
         * The extra key is private, so this is the only shown way to supply the post id.
         */
        fun newIntent(context: Context, postId: Long): Intent {
            return Intent(context, PostLikeActivity::class.java).putExtra(EXTRA_POST_ID, postId)
        }
    }
}
