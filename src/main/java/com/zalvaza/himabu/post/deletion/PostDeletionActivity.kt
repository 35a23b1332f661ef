/*
 * Hosts the post deletion screen by inflating a container layout, setting the title and placing a
 * new PostDeletionFragment inside it.
 */
package com.zalvaza.himabu.post.deletion

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity

class PostDeletionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.post_deletion)
        showFragment()
    }

    /**
     * Uses replace with a tag, so any fragment already in the container is swapped out. This also
     * applies when onCreate runs again on recreation.
     */
    private fun showFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.container,
            PostDeletionFragment.create(),
            "post_deletion"
        )
        transaction.commit()
    }
}
