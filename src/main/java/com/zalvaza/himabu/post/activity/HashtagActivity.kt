/*
 * Opens the timeline for a hashtag taken from an extra or a link, and redirects to
 * FirstPostPromoteActivity when the tag equals postManager.titleText.
 */
package com.zalvaza.himabu.post.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.post.fragment.HashtagFragment
import jp.bralevio.android.utils.view.onThrottledClick
import com.zalvaza.himabu.util.addItem

class HashtagActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hashtag)
        setTitle("")

        val hashtag = when {
            intent.hasExtra(HASHTAG) -> intent.getStringExtra(HASHTAG)
            else -> intent.data?.toString()?.replace('＃', '#')?.split('#')?.last()
        }
        // With no hashtag there is nothing to show, so the activity closes.
        if (hashtag == null) {
            finish()
            return
        }

        if (hashtag == postManager.titleText) {
            startActivity(Intent(this, FirstPostPromoteActivity::class.java))
            finish()
            return
        }

        supportActionBar?.title = "#$hashtag"

        supportFragmentManager.commit {
            replace(R.id.container, HashtagFragment.newInstance(hashtag), "hashtag_fragment")
        }

        findViewById<FloatingActionButton>(ViewIds.fab).onThrottledClick(HashtagRefreshAction(this))
    }

    /** The page's "New post" item opens the composer with the hashtag written in. */
    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menu.addItem(getString(R.string.timeline_create_post), 1) { findHashtagFragment()?.onCreatePostClick() }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Looks the fragment up by the tag used in onCreate; the menu action does nothing if the
     * fragment is missing or of another type.
     */
    internal fun findHashtagFragment() = supportFragmentManager.findFragmentByTag("hashtag_fragment") as? HashtagFragment

    companion object {
        private const val HASHTAG = "hashtag"
    }
}
