package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * getName and getSignature return fixed strings used by reflection and equality; invoke alone
 * decides what runs.
 */
internal class PostLikeOtherButtonRef(private val receiver: PostLikeFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onOtherButtonClick(p1)

    fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    fun getSignature() = "onOtherButtonClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onOtherButtonClick"
}
