package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference forwarding each user to PostRelateFragment.onProfileClick on the given instance.
 */
internal class ProfileClickRef(private val receiver: PostRelateFragment) : Lambda<Unit>(1), (User) -> Unit {

    override fun invoke(p1: User) {
        (receiver as PostRelateFragment).onProfileClick(p1)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PostRelateFragment::class.java)
    }

    fun getSignature(): String {
        // Must stay in step with that method's descriptor.
        return "onProfileClick(Lcom/zalvaza/himabu/model/realm/User;)V"
    }

    val name: String
        get() = "onProfileClick"
}
