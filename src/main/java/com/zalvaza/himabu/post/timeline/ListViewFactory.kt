/*
 * Creates the timeline's ItemAdapter, giving it a PostAdapterFactory that reads this factory's
 * fragment.
 */
package com.zalvaza.himabu.post.timeline

import jp.bralevio.android.utils.view.ItemAdapter

internal class ListViewFactory(val fragment: TimelineFragment) : Function0<ItemAdapter> {
    override fun invoke(): ItemAdapter {
        return ItemAdapter(PostAdapterFactory(this))
    }
}
