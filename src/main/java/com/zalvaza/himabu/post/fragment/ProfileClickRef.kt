/*
 * Wraps a PostRelateFragment as a (User) -> Unit callback for profile taps, forwarding the realm
 * User to onProfileClick; unlike the post callbacks here, its descriptor names the User type.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ProfileClickRef(receiver: PostRelateFragment) : BoundNamedRef<Unit>(1, receiver), (User) -> Unit {

    override fun invoke(p1: User) {
        (receiver as PostRelateFragment).onProfileClick(p1)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PostRelateFragment::class.java)
    }

    override fun getSignature(): String {
        return "onProfileClick(Lcom/zalvaza/himabu/model/realm/User;)V"
    }

    override val name: String
        get() = "onProfileClick"
}
