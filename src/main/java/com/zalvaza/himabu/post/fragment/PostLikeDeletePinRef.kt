/*
 * Wraps PostLikeFragment.onDeletePinClick as a no-argument callback that keeps the fragment and
 * reports the target's owner, name and JVM signature.
 */
package com.zalvaza.himabu.post.fragment

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeDeletePinRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(0), Function0<Unit> {

    override fun invoke() = receiver.onDeletePinClick()

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * Empty parentheses and V mean no parameters and a void return.
     */
    override fun getSignature() = "onDeletePinClick()V"

    override fun getName() ="onDeletePinClick"
}
