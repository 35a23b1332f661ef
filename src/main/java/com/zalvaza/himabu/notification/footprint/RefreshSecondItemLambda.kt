package com.zalvaza.himabu.notification.footprint

internal class RefreshSecondItemLambda(val owner: AdLoaderInitializer) : (() -> Unit) {

    override fun invoke() {
        // Position 1 is only refreshed when the list has at least two items.
        if (owner.fragment.adapter.items.size > 1) {
            owner.fragment.adapter.notifyItemChanged(1)
        }
    }
}
