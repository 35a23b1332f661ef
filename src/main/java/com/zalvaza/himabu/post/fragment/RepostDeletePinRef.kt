/*
 * Wraps RepostListFragment.onDeletePinClick as a no-argument callback, and RepostPresenterProvider
 * hands it to PostListAdapter as onDeletePinClick.
 */
package com.zalvaza.himabu.post.fragment

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostDeletePinRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(0), Function0<Unit> {

    override fun invoke() = receiver.onDeletePinClick()

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * No parameters, void return.
     */
    override fun getSignature() = "onDeletePinClick()V"

    override fun getName() = "onDeletePinClick"
}
