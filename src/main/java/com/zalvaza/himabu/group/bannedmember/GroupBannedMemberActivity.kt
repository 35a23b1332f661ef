/*
 * Hosts GroupBannedMemberFragment for one group. The start method puts the group id into an intent
 * extra. onCreate reads the id back and puts the fragment into the container.
 */
package com.zalvaza.himabu.group.bannedmember

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity

class GroupBannedMemberActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.group_banned_member)
        // If the extra is missing, the id is 0, and that 0 is still passed to the fragment.
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.container,
                GroupBannedMemberFragment.newInstance(groupId))
        ft.commit()
    }

    companion object {
        /**
         * Used by both start and onCreate, so the write and the read always use the same key.
         */
        private const val EXTRA_GROUP_ID = "group_id"

        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, GroupBannedMemberActivity::class.java)
                    .putExtra(EXTRA_GROUP_ID, groupId)
            context.startActivity(intent)
        }
    }
}
