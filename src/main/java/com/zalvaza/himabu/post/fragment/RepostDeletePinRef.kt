package com.zalvaza.himabu.post.fragment

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Zero-argument reference; invoke needs no post, only the bound fragment.
 */
internal class RepostDeletePinRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() = receiver.onDeletePinClick()

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    fun getSignature() = "onDeletePinClick()V"

    fun getName() = "onDeletePinClick"
}
