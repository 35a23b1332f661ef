/*
 * Binds PostLikeFragment.onLikerFollowClick as a two-argument callback, and invoke passes the User
 * and its UserViewHolder through to the fragment unchanged and in order.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.userholder.UserViewHolder
import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeLikerFollowRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(2), Function2<User,UserViewHolder,Unit> {

    override fun invoke(p1: User, p2: UserViewHolder) = receiver.onLikerFollowClick(p1,p2)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    override fun getSignature() = "onLikerFollowClick(Lcom/zalvaza/himabu/model/realm/User;Lcom/zalvaza/himabu/userholder/UserViewHolder;)V"

    override fun getName() = "onLikerFollowClick"
}
