/*
 * Tracks which fragment the pager holds at each position: instantiateItem records it, getFragment
 * reads it back, and destroyItem drops it, so a position that is not held returns null.
 */
package com.zalvaza.himabu.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 按位置缓存已创建的fragment，销毁时移除
 */
// 1: 只有当前fragment进入RESUMED状态
abstract class FragmentCacheAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {
    private val fragments: SparseArray<Fragment>

    init {
        fragments = SparseArray()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass result is stored, not a fresh getItem call, so the cache holds the
        // instance the pager actually shows.
        val item = super.instantiateItem(container, position) as Fragment
        fragments.put(position, item)
        return item
    }

    fun getFragment(position: Int): Fragment? {
        return fragments.get(position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        fragments.remove(position)

    }
}
