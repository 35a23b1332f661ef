/*
 * Function object that wraps the fragment's shareItemAdapter, read at call time, in a new
 * HorizontalListHeader on each call.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.listitems.HorizontalListHeader

class UserListAdapterFactory(private val fragment: SearchUserFragment): () -> HorizontalListHeader {
    override fun invoke(): HorizontalListHeader {
        return HorizontalListHeader(fragment.shareItemAdapter)
    }
}
