package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KClass

/**
 * Bound reference whose invocation removes the given user as moderator on the captured
 * GroupInfoFragment.
 */
@Suppress("FunctionName")
internal class OnItemSwipeClickReference(fragment: GroupInfoFragment) : (User) -> Unit, FunctionReference(1, fragment) {

    override fun invoke(user: User) {
        GroupInfoFragment.removeModeratorAccessor(receiver as GroupInfoFragment, user)
    }

    override fun getOwner(): KClass<*> = GroupInfoFragment::class

    override val name: String
        get() = "onItemSwipeClick"

    override fun getSignature(): String = "onItemSwipeClick(Lcom/zalvaza/himabu/model/realm/User;)V"
}
