/*
 * Opens GroupTransferOwnerActivity for the fragment's group, passing only its id as group_id. The
 * group is read at invoke time, not at construction.
 */
package com.zalvaza.himabu.group.fragment

import android.content.Intent
import com.zalvaza.himabu.group.activity.GroupTransferOwnerActivity

internal class OpenTransferOwnerAction(private val factory: GroupInfoPresenterFactory) : () -> Unit {

    override fun invoke() {
        Intent(factory.fragment.requireContext(), GroupTransferOwnerActivity::class.java).apply {
            putExtra("group_id", factory.fragment.group.id)
        }.also {
            factory.fragment.startActivity(it)
        }
    }
}
