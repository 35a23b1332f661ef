/*
 * Filters a Boolean by returning it unchanged, so only true continues; CallJoinAction's voice
 * confirmation uses its single instance.
 */
package com.zalvaza.himabu.post.timeline

internal class DeleteConfirmFilter
private constructor() : io.reactivex.functions.Predicate<Boolean> {

    override fun test(t: Boolean): Boolean {
        return identity(t)
    }

    private fun identity(it: Boolean): Boolean {
        return it
    }

    companion object {

        val instance = DeleteConfirmFilter()
    }
}
