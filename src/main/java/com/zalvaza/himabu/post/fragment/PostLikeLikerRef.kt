package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Takes a User rather than a Post; the descriptor below encodes that parameter type for
 * reflection.
 */
internal class PostLikeLikerRef(private val receiver: PostLikeFragment)
    : Lambda<Unit>(1), Function1<User,Unit> {

    override fun invoke(p1: User) = receiver.onLikerClick(p1)

    fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    fun getSignature() = "onLikerClick(Lcom/zalvaza/himabu/model/realm/User;)V"

    fun getName() = "onLikerClick"
}
