package com.zalvaza.himabu.common.custom

/**
 * Advances the page and requests it, then sets loading and records the last seen item count, so
 * scrolling waits until that count grows.
 */
class LoadMoreRunnable(private val instance: EndlessScrollListener): Runnable {

    override fun run() {
        EndlessScrollListener.setCurrentPage(instance, EndlessScrollListener.getCurrentPage(instance) + 1)
        instance.onLoadMore(EndlessScrollListener.getCurrentPage(instance))
        EndlessScrollListener.setLoading(instance, true)
        EndlessScrollListener.setPreviousTotal(
            instance,
            EndlessScrollListener.getTotalItemCount(instance)
        )
    }
}
