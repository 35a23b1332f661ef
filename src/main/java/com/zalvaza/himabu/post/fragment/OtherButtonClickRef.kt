/*
 * Exposes a RepostListFragment as a (Post) -> Unit callback whose invoke calls onOtherButtonClick;
 * owner, JVM descriptor and name all point at that RepostListFragment method.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OtherButtonClickRef(receiver: RepostListFragment) : BoundNamedRef<Unit>(1, receiver), (Post) -> Unit {

    override fun invoke(p1: Post) {
        (receiver as RepostListFragment).onOtherButtonClick(p1)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RepostListFragment::class.java)
    }

    override fun getSignature(): String {
        return "onOtherButtonClick(Lcom/zalvaza/himabu/model/Post;)V"
    }

    override val name: String
        get() = "onOtherButtonClick"
}
