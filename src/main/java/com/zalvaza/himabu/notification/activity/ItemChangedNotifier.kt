/*
 * After a load, asks the fragment's adapter to redraw row index 1, but only when the adapter holds
 * at least two items.
 */
package com.zalvaza.himabu.notification.activity

internal class ItemChangedNotifier(
        private val factory: ActivityAdapterFactory
): () -> Unit {

    override fun invoke() {
        with(factory.fragment) {
            if (createAdapter().items.size > 1)
                createAdapter().notifyItemChanged(1)
        }
    }
}
