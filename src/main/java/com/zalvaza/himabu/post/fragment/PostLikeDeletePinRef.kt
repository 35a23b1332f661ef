package com.zalvaza.himabu.post.fragment

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference with arity 0; the fragment passed to FunctionReference is its bound receiver.
 */
internal class PostLikeDeletePinRef(private val receiver: PostLikeFragment)
    : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = receiver.onDeletePinClick()

    fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    fun getSignature() = "onDeletePinClick()V"

    fun getName() ="onDeletePinClick"
}
