/*
 * Forwards a User to RepostListFragment.onProfileClick, and RepostPresenterProvider passes it to
 * PostListAdapter as onProfileClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostProfileRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(1), Function1<User,Unit> {

    override fun invoke(p1: User) = receiver.onProfileClick(p1)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * The descriptor uses the realm User type, the same one invoke accepts.
     */
    override fun getSignature() = "onProfileClick(Lcom/zalvaza/himabu/model/realm/User;)V"

    override fun getName() ="onProfileClick"
}
