package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Takes a User, not a Post; arity 1 matches Function1<User,Unit>.
 */
internal class RepostProfileRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(1), Function1<User,Unit> {

    override fun invoke(p1: User) = receiver.onProfileClick(p1)

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    fun getSignature() = "onProfileClick(Lcom/zalvaza/himabu/model/realm/User;)V"

    fun getName() ="onProfileClick"
}
