/*
 * Four-page first-run tutorial in a ViewPager. Pages 0, 1 and 3 are new TutorialFragment
 * instances, and page 2 is the shared follow fragment. The page listener, the next action, the
 * skip action and the follow fragment's callback all lead to updateNavigationButtons. That method
 * sets the next button's HTML label for the current page and shows skip only on page 2. Indicator
 * dots are kept in indicatorDots, with only the first one enabled at the start.
 */
package com.zalvaza.himabu.account.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.fragment.TutorialFragment
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.extension.toHtml
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.dialog_tutorial.*

/**
 * 首次使用导览弹窗
 */
class TutorialDialog : BaseFragment() {
    internal val loadingDialog get() = progressDialogManager
    internal val router get() = prefs
    internal val client get() = apiClient

    internal val indicatorDots = mutableListOf<View>()
    // A single lazily created instance serves both as pager page 2 and as the source of the
    // selected-user count.
    internal val followFragment by lazy(FollowFragmentProvider)

    companion object Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_tutorial, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.adapter = TutorialPagerAdapter(childFragmentManager)
        // The adapter, the offscreen limit and the dot count all use 4, so changing the number of
        // pages means changing each of them.
        viewPager.offscreenPageLimit = 4
        addIndicatorDots(4)

        viewPager.addOnPageChangeListener(TutorialPageListener(this))
        buttonNext.onClick(NextOrSubmitAction(this))
        skipButton.text = getString(R.string.common_not_now_with_emoji).toHtml()
        skipButton.onClick(AdvancePageAction(this))
        // The follow fragment's callback refreshes the label so the step-3 count stays current.
        followFragment.callback = NavigationRefreshAction(this)
        updateNavigationButtons()
    }

    /**
     * 添加滑动指示点
     */
    @Suppress("SpellCheckingInspection")
    private fun addIndicatorDots(count: Int) {
        // Each dot is 6dp square. Dots after the first get an 8dp left gap and start disabled.
        for (index in 0 until count) {
            val dotView = View(activity).apply { setBackgroundResource(R.drawable.bg_dot) }
            val dotSize = dpToPx(6f)

            val layoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
            if (index != 0) {
                layoutParams.leftMargin = dpToPx(8f)
                dotView.isEnabled = false
            } else {
                dotView.isEnabled = true
            }
            dotView.layoutParams = layoutParams
            layoutIndicator.addView(dotView)
            indicatorDots.add(dotView)
        }
    }

    /**
     * 刷新按钮状态（按钮）
     */
    fun updateNavigationButtons() {
        // Page 2 puts the selected-user count into its string, so 3 selected users fills the
        // placeholder with 3. Every page from 3 on uses step 4.
        val html = when (viewPager.currentItem) {
            0 -> getString(R.string.first_tutorial_step_1)
            1 -> getString(R.string.first_tutorial_step_2)
            2 -> getString(R.string.first_tutorial_step_3, followFragment.selectedUsers.size)
            else -> getString(R.string.first_tutorial_step_4)
        }

        buttonNext.text = html.toHtml()
        skipButton.visibility = if (viewPager.currentItem == 2) View.VISIBLE else View.GONE

    }


    private inner class TutorialPagerAdapter(fragmentManager: FragmentManager) : FragmentCacheAdapter(fragmentManager) {

        /**
         * Position 2 returns the shared followFragment rather than a new one, so the dialog reads
         * the same instance the pager shows.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> TutorialFragment.Factory.newInstance("type_welcome")
                1 -> TutorialFragment.Factory.newInstance("type_circle")

                // 推荐追踪 User
                2 -> followFragment

                else -> TutorialFragment.Factory.newInstance("type_post")
            }
        }

        override fun getCount(): Int {
            return 4
        }
    }
}
