/*
 * Tab fragment whose pages come from a TimelinePagerAdapter over the child fragment manager. After
 * its view is created, it selects the tab whose index newInstance stored in its arguments.
 */
package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import android.view.View
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.base.fragment.BaseTabFragment

class CallTimelineTabFragment : BaseTabFragment() {
    override fun createAdapter(): FragmentCacheAdapter {
        return TimelinePagerAdapter(this, getChildFragmentManager())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = getArguments()
        if (bundle != null) {
            // When newInstance got a null index, no key is stored. Bundle.getInt then returns 0,
            // so the first tab is chosen.
            setCurrentTab(bundle.getInt("index"))
        }
    }

    companion object {
        fun newInstance(pageIndex: Int?): CallTimelineTabFragment {
            val fragment = CallTimelineTabFragment()
            val bundle = Bundle()
            pageIndex?.let {
                bundle.putInt("index", it)
            }
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
