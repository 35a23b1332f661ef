/*
 * Hosts FollowRequestFragment in the shared container layout under the follow request title. It
 * reads no intent extras, so createIntent needs only a context.
 */
package com.zalvaza.himabu.follow.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.follow.fragment.FollowRequestFragment

class FollowRequestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.follow_request)
        val fragment = FollowRequestFragment.create()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FollowRequestActivity::class.java)
        }
    }
}
