/*
 * Passes the row's current footprint to its action callback, and does nothing when no item is
 * bound.
 */
package com.zalvaza.himabu.notification.footprint

internal class ActionClickLambda(private val owner: ActionButtonHolderLambda) : (() -> Unit) {
    override fun invoke() {
        val item = owner.holder.currentItem() ?: return
        owner.holder.onActionClick(item)
    }
}
