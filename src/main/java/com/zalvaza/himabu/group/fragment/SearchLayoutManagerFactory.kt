/*
 * Each invoke creates a fresh vertical LinearLayoutManager bound to the search fragment's current
 * activity.
 */
package com.zalvaza.himabu.group.fragment

import androidx.recyclerview.widget.LinearLayoutManager

internal class SearchLayoutManagerFactory(val fragment: GroupSearchFragment) : () -> LinearLayoutManager {
    override fun invoke(): LinearLayoutManager {
        return LinearLayoutManager(fragment.activity)
    }
}
