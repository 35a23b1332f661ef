/*
 * Makes a new ActivityItemHolder on each call. Its clicks go to an ItemClickHandler that keeps
 * this factory so it can reach the fragment.
 */
package com.zalvaza.himabu.notification.activity

internal class ActivityItemFactory(
        val fragment: ActivityFragment
): () -> ActivityItemHolder {

    override fun invoke(): ActivityItemHolder {
        return ActivityItemHolder(
            onItemClick = ItemClickHandler(this@ActivityItemFactory)
        )
    }
}
