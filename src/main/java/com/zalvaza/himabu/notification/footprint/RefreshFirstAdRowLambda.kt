package com.zalvaza.himabu.notification.footprint

internal class RefreshFirstAdRowLambda(val owner: AdLoaderInitializer) : (() -> Unit) {

    override fun invoke() {
        // The first ad sits after the header items and the first footprint.
        val position = owner.fragment.headerCount + 1
        if (owner.fragment.adapter.items.size > position) {
            owner.fragment.adapter.notifyItemChanged(position)
        }
    }
}
