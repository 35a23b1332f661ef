/*
 * Hosts the review deletion screen by setting a container layout and title, then placing a fresh
 * ReviewDeletionFragment into that container under the tag "review_deletion".
 */
package com.zalvaza.himabu.review.deletion

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity

class ReviewDeletionActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.review_deletion)
        addFragment()
    }

    /**
     * Uses replace rather than add, so whatever fragment already sits in the container is swapped
     * out for a new one.
     */
    private fun addFragment(){
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, ReviewDeletionFragment.create(), "review_deletion")
        transaction.commit()
    }
}
