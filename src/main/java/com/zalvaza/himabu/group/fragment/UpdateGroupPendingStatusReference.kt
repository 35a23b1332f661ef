package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.groupinfo.adapter.GroupListAdapter
import com.zalvaza.himabu.model.Group
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KClass

/**
 * Bound reference to updateGroupPendingStatus; the adapter given here becomes the receiver that
 * every invocation casts back and calls.
 */
@Suppress("FunctionName")
internal class UpdateGroupPendingStatusReference(adapter: GroupListAdapter) : (Group) -> Unit, FunctionReference(1, adapter) {
    override operator fun invoke(group: Group) {
        (receiver as GroupListAdapter).updateGroupPendingStatus(group)
    }

    override fun getOwner(): KClass<*> = GroupListAdapter::class

    override val name: String
        get() = "updateGroupPendingStatus"

    override fun getSignature(): String = "updateGroupPendingStatus(Lcom/zalvaza/himabu/model/Group;)V"
}
