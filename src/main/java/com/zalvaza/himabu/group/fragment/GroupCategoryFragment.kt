/*
 * Shows group categories as tabs over a ViewPager, with a search bar in an app bar above them.
 * onViewCreated starts with four built-in categories that have negative ids. It then appends the
 * categories stored locally, sorted by rank. If none are stored, it fetches them from the API on
 * the io scheduler and observes the result on the main thread. applyCategories connects the pager
 * adapter, the tabs and the custom tab views, and setupSearchBar configures the search field and
 * the app bar behavior. The negative ids are matched again in CategoryPagerAdapter and
 * CategoryTabView to pick each page's mode and each tab's icon, so all three places must agree.
 */
package com.zalvaza.himabu.group.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.ui.shape.SelectorDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.realm.GroupCategory
import com.zalvaza.himabu.util.loadImageFromUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.setLeftIcon
import jp.bralevio.android.utils.view.statusBarHeight

class GroupCategoryFragment : BaseFragment() {

    // Built-in tabs shown before the stored categories.
    private fun buildDefaultCategories(): List<GroupCategory> {
        // The ids -111 to -444 are matched literally in CategoryPagerAdapter.getItem and in
        // CategoryTabView's init, so changing one here requires the same change in both.
        val categoryFollow = GroupCategory().also {
            it.id = -111
            it.name = getString(R.string.group_category_joining)
        }
        val categoryAll = GroupCategory().also {
            it.id = -222
            it.name = getString(R.string.group_category_all)
        }
        val categoryPopularWeek = GroupCategory().also {
            it.id = -333
            it.name = getString(R.string.group_category_popular_week)
        }
        val categoryPopularAll = GroupCategory().also {
            it.id = -444
            it.name = getString(R.string.group_category_popular_all)
        }
        // List order is tab order: "joining" is at index 0 and "all" is at index 1, which
        // applyCategories relies on when it jumps to page 1.
        return listOf(categoryFollow, categoryAll, categoryPopularWeek, categoryPopularAll)
    }

    /**
     * Returns early when the view is gone, because requireView would throw; this can be reached
     * from the async error callback after the view is destroyed.
     */
    internal fun setupSearchBar() {
        if (view == null) {
            return
        }
        // Group search bar.
        requireView().findViewById<TextView>(ViewIds.textSearch).apply {
            val drawable = SelectorDrawable(resources, R.color.bg_search)
            background = drawable
            // The listener receives both this text view and the fragment.
            setOnClickListener(SearchClickListener(searchView = this, fragment = this@GroupCategoryFragment))
            setText(R.string.group_search_hint)
            setTextColor(this.color(R.color.text_4))
            this.setLeftIcon(R.drawable.ic_search, R.color.text_4)
        }
        // Attach a drag callback to the app bar.
        requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).run {
            // Only a null layoutParams skips the step; a non-null value that is not
            // CoordinatorLayout.LayoutParams makes this cast throw.
            val layoutParams = this.layoutParams as CoordinatorLayout.LayoutParams?
            if (layoutParams != null) {
                val behavior = AppBarLayout.Behavior()
                // The drag callback decides whether touch drags on the app bar itself may scroll
                // it.
                behavior.setDragCallback(NonDraggableAppBarBehavior())
                layoutParams.behavior = behavior
            }
        }
    }

    /**
     * Like setupSearchBar, this is a no-op once the view is destroyed.
     */
    internal fun applyCategories(categories: List<GroupCategory>) {
        if (view == null) {
            return
        }
        // Setup ViewPager.
        val adapter = CategoryPagerAdapter(categories, childFragmentManager)
        val pager = requireView().findViewById<ViewPager>(ViewIds.categoryViewPager)
        pager.adapter = adapter
        // Keeps every page alive instead of recreating it. For example, 4 built-in plus 6 stored
        // categories keep 10 page fragments around.
        pager.offscreenPageLimit = categories.size
        // Setup TabLayout.
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayoutCategory).apply {
            // setupWithViewPager creates one tab per adapter page, so tabCount equals
            // categories.size and categories[i] below stays in range.
            setupWithViewPager(pager)
        }
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView = CategoryTabView(requireContext(), categories[i])
        }
        tabLayout.addOnTabSelectedListener(CategoryTabSelectedListener(fragment = this))
        // Scroll ViewPager if there is no joining group.
        if (account.currentUser?.groupsUsersCount == 0) {
            pager.currentItem = 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_group_tabs, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activity as? MainActivity)?.updateActionBar()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.updateActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fit system window.
        requireContext().run {
            val statusBarHeight = this.statusBarHeight
            // Top padding equal to the status bar height keeps the tabs below the status bar.
            view.setPadding(0, statusBarHeight, 0, 0)
        }
        val categories = ArrayList<GroupCategory>().also {
            it.addAll(buildDefaultCategories())
        }
        // Request group categories.
        val storedCategories = dataStore.findAllSortedBy(GroupCategory::class.java, "rank")
        if (storedCategories.isEmpty()) {
            // The subscription is registered with addDisposable.
            addDisposable(apiClient.groups
                    .fetchGroupCategories()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GroupCategoriesConsumer(fragment = this, categories = categories), Consumer<Throwable> { error ->
                        SilentCategoryErrorConsumer.accept(error)
                        // On failure the pager is still built with the four built-in categories,
                        // so tabs appear even when the fetch fails.
                        applyCategories(categories)
                        setupSearchBar()
                    }))
        } else {
            // Stored categories are appended after the built-ins, which keeps the built-ins at
            // indices 0 to 3.
            categories.addAll(storedCategories)
            applyCategories(categories)
            setupSearchBar()
        }
    }

    override fun onDestroyView() {
        // Only calls super; no view-specific cleanup happens here.
        super.onDestroyView()
    }

    private inner class CategoryPagerAdapter(private val categories: List<GroupCategory>, fm: FragmentManager) : FragmentCacheAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val categoryId = categories[position].id
            // The -444 tab passes an empty mode string. This is distinct from the null mode that
            // stored categories use, which also pass the category itself.
            return when (categoryId) {
                -111L ->  GroupFragment.create(mode = "mine")
                -222L -> GroupFragment.create(mode = "all")
                -333L -> GroupFragment.create(mode = "this_week")
                -444L -> GroupFragment.create(mode = "")
                else -> GroupFragment.create(mode = null, category = categories[position])
            }
        }

        /**
         * The count equals the tab count created by setupWithViewPager.
         */
        override fun getCount(): Int {
            return categories.size
        }
    }

    private inner class CategoryTabView(context: Context, groupCategory: GroupCategory) : FrameLayout(context) {

        private val nameView: TextView
        private val iconView: ImageView

        init {
            // inflate attaches the layout into this FrameLayout, so the findViewById calls below
            // search its children.
            inflate(context, R.layout.view_group_category_tab, this)
            nameView = findViewById(R.id.textCategoryName)
            iconView = findViewById(R.id.imageCategoryIcon)
            nameView.text = groupCategory.name
            // Built-in tabs use bundled drawables; any other id loads the icon from the category's
            // URL.
            when (groupCategory.id) {
                -444L -> iconView.setImageResource(R.drawable.img_group_category_all_popular)
                -333L -> iconView.setImageResource(R.drawable.img_group_category_weekly_popular)
                -222L -> iconView.setImageResource(R.drawable.img_group_category_all)
                -111L -> iconView.setImageResource(R.drawable.img_group_category_joined)
                else -> iconView.loadImageFromUrl(groupCategory.icon)
            }
        }
    }
}
