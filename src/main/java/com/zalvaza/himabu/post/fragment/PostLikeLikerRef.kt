/*
 * Forwards a User to PostLikeFragment.onLikerClick, so the fragment's handler can go wherever a
 * Function1<User, Unit> is expected.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeLikerRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(1), Function1<User,Unit> {

    override fun invoke(p1: User) = receiver.onLikerClick(p1)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * The descriptor names the realm User type, which matches the import used by invoke.
     */
    override fun getSignature() = "onLikerClick(Lcom/zalvaza/himabu/model/realm/User;)V"

    override fun getName() = "onLikerClick"
}
