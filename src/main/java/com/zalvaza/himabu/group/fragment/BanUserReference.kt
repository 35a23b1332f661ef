package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KClass

/**
 * Bound reference to GroupMemberFragment's ban; invoke casts the captured receiver back and
 * forwards the user to banMember.
 */
@Suppress("FunctionName")
internal class BanUserReference(fragment: GroupMemberFragment) : (User) -> Unit, FunctionReference(1, fragment) {

    override operator fun invoke(user: User) {
        GroupMemberFragment.banMember(receiver as GroupMemberFragment, user)
    }

    override fun getOwner(): KClass<*> = GroupMemberFragment::class

    override val name: String
        get() = "ban"

    override fun getSignature(): String = "ban(Lcom/zalvaza/himabu/model/realm/User;)V"
}
