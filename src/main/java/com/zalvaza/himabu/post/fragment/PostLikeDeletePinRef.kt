package com.zalvaza.himabu.post.fragment

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference with arity 0; the fragment passed to FunctionReference is its bound receiver.
 */
internal class PostLikeDeletePinRef(private val receiver: PostLikeFragment)
    : FunctionReference(0,receiver), Function0<Unit> {

    override fun invoke() = PostLikeFragment.reload(receiver)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    override fun getSignature() = "onDeletePinClick()V"

    override fun getName() ="onDeletePinClick"
}
