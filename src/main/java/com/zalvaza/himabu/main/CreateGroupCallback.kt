/*
 * Action given to the Group feature check; it opens CreateGroupActivity, reaching the activity
 * through its owning GroupMenuCallback.
 */
package com.zalvaza.himabu.main

import android.content.Intent
import com.zalvaza.himabu.group.activity.CreateGroupActivity

internal class CreateGroupCallback(private val owner: GroupMenuCallback) : (() -> Unit) {
    override fun invoke() {
        // When canCreateGroupStatic returns false, nothing is started.
        if (MainActivity.canCreateGroupStatic(owner.activity)) {
            val activity = owner.activity
            activity.startActivity(Intent(activity, CreateGroupActivity::class.java))
        }
    }
}
