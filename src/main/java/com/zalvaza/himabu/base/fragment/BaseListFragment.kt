/*
 * Base for paged list screens: it hosts a RecyclerView inside a swipe-to-refresh layout and
 * switches between the list and an empty state. Subclasses supply the adapter and load pages in
 * loadPage; refresh and pull-to-refresh both go through fetchPage starting at page 0, and the host
 * reports the result through the ErrorListener callbacks, where onComplete ends the spinner. A
 * scroll listener is attached only between onResume and onPause and is reset on every refresh.
 * Adapter data changes switch the screen between the list and the empty state.
 */
package com.zalvaza.himabu.base.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.recyclerview.dataChanges
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import app.device.LogSettings
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.error.ServerError
import com.zalvaza.himabu.base.ErrorListener
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.util.SoundPlayer
import jp.bralevio.android.utils.view.GridDividerDecoration
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.fragment_list.*

abstract class BaseListFragment : BaseFragment(),
    ErrorListener {
    /**
     * Disables the SwipeRefreshLayout UI when false
     */
    private var swipeEnabled = true
    // Cleared whenever page 0 is fetched, so anything reading it through getLastKey starts a fresh
    // listing with no key.
    private var lastKey: Long? = null
    
    /**
     * Whether to call refresh after getting back to this fragment
     */
    protected open val refreshOnResume = true
    // Empty-state texts shown by showEmptyState; subclasses override them per screen.
    protected open val emptyTitle = ""
    protected open val emptyMessage = ""
    // 0 means no icon: showEmptyState then clears the image instead of loading a resource.
    @DrawableRes
    protected open val emptyIconRes = 0
    protected open val dividers: List<RecyclerView.ItemDecoration> = listOf(
        GridDividerDecoration(
            R.color.divider,
            1f
        )
    )
    // 0 skips every background call in showList and onViewCreated.
    @ColorRes
    protected open val backgroundColorRes: Int = R.color.bg
    // Built once per fragment instance on first access, so it needs an attached context;
    // onDestroyView only detaches it, and the same instance is attached again when the view is
    // recreated.
    open val layoutManager: RecyclerView.LayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }
    private var loading = false
    // Runs once on the next onComplete and is then cleared; refresh(false) overwrites it with
    // null.
    private var pendingCallback: (() -> Unit)? = null
    
    protected abstract fun createAdapter(): RecyclerView.Adapter<*>
    protected abstract fun loadPage(position: Int)
    open fun showList() {
        // Each view helper here returns early without a view, because the synthetic view
        // references are only valid between onViewCreated and onDestroyView.
        if (view == null) return
        setEmptyVisible(false)
        if (backgroundColorRes != 0) {
            recycleView.setBackgroundResource(backgroundColorRes)
        }
    }
    open fun scrollToTop() {
        if (view == null) return
        recycleView.scrollToPosition(0)
    }
    open fun showEmptyState() {
        if (view == null) return
        textEmptyTitle.text = emptyTitle
        textEmptyMessage.text = emptyMessage
        imageEmpty.setImageDrawable(when {
            emptyIconRes == 0 -> null
            else -> requireContext().getIcon(emptyIconRes)
        })
        setEmptyVisible(true)
        // Transparent so the empty-state views behind the list show through; showList puts the
        // configured colour back.
        recycleView.setBackgroundResource(android.R.color.transparent)
    }
    
    /**
     * Resets the paging state when [position] is the first page and asks the subclass to load it.
     */
    fun fetchPage(position: Int = 0) {
        val logger = LogSettings
        // The message is logged only when LogSettings.level is at least Log.VERBOSE, with a tag of
        // LogSettings.tag plus the subclass name, e.g. "tag.MyListFragment".
        if (logger.level >= Log.VERBOSE) {
            val tag = logger.tag + "." + javaClass.simpleName
            Log.d(tag, Thread.currentThread().name + " " + "fetch page=$position")
        }
        if (view == null) {
            return
        }
        // Page 0 is a fresh load, so the stored key is dropped before the subclass loads it.
        if (position == 0) {
            setLastKey(null)
        }
        loading = true
        loadPage(position)
    }
    fun refresh(scrollToTop: Boolean) {
        scrollEndListener.resetState()
        // Pull-to-refresh passes true, so the Refresh sound plays once its load completes; resume
        // refreshes pass false and so cancel any sound still pending.
        pendingCallback = if (scrollToTop) ::dispatchRefresh else null
        fetchPage()
    }
    internal fun getLastKey(): Long? {
        return lastKey
    }
    internal fun setLastKey(lastKey: Long?) {
        this.lastKey = lastKey
    }
    protected val isLoading
        get() = loading
    protected fun setSwipeEnabled(enabled: Boolean) {
        this.swipeEnabled = enabled
    }
    protected fun setEmptyVisible(visible: Boolean) {
        // Hidden on every call, so showEmptyAction has to be called after showEmptyState to keep
        // the button on screen.
        buttonEmptyAction.visibility = View.GONE
        listOf(
            imageEmpty,
            textEmptyTitle,
            textEmptyMessage
        ).forEach {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
    private val scrollEndListener by lazy(PageChangeHandlerProvider(this))
    private fun dispatchRefresh() {
        effectSoundsManager.play(SoundPlayer.SoundEffect.Refresh)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here; the fragment framework adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_list, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        imageEmpty.setImageDrawable(null)
        // Detaching the adapter and layout manager lets the destroyed RecyclerView drop its
        // references to them.
        recycleView.adapter = null
        recycleView.layoutManager = null
    }
    override fun onPause() {
        super.onPause()
        recycleView.removeOnScrollListener(scrollEndListener)
    }
    override fun onResume() {
        super.onResume()
        recycleView.addOnScrollListener(scrollEndListener)
        // Reloads from page 0 only once an adapter is set, and only if refreshOnResume is true or
        // no load has been started.
        if (recycleView.adapter != null && (refreshOnResume || !isLoading)) {
            refresh(false)
        }
    }
    
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        showList()
        
        if (backgroundColorRes != 0) {
            rootView.setBackgroundResource(backgroundColorRes)
            recycleView.setBackgroundResource(backgroundColorRes)
        }
        
        // Support swipe-to-refresh
        refreshLayout.isEnabled = swipeEnabled
        // The spinner starts 50dp above the top edge and comes to rest 30dp below it.
        refreshLayout.setProgressViewOffset(false, -dpToPx(50f), dpToPx(30f))
        refreshLayout.setColorSchemeColors(color(R.color.primary))
        
        recycleView.layoutManager = layoutManager
    
        recycleView.setHasFixedSize(true)
    
        // Touches are not split between children, so only one item takes a gesture at a time.
        recycleView.setMotionEventSplittingEnabled(false)
        
        dividers.forEach {
            recycleView.addItemDecoration(it)
        }
        // The layout manager and decorations are set first so the adapter's first layout uses
        // them.
        recycleView.adapter = createAdapter()
        // A subclass that returns no adapter gets the empty state right away.
        if (recycleView.adapter == null) {
            showEmptyState()
        }
        
        // Reload from the first page when the user pulls to refresh
        refreshLayout.refreshes()
            .subscribe(
                { refresh(true) },
                { }
            )
    
        // Toggles the empty state when the adapter data changes.
        (recycleView.adapter as? ViewTypeAdapter)?.let { adapter ->
            adapter.dataChanges()
                .skipInitialValue()
                .map { it.itemCount > 0 }
                .subscribe(
                    { hasItems -> if (hasItems) showList() else showEmptyState() },
                    { }
                )
        }
    
        // Toggles the empty state when the adapter data changes.
        (recycleView.adapter as? ItemAdapter)?.let { adapter ->
            adapter.dataChanges()
                .skipInitialValue()
                .map { it.itemCount > 0 }
                .subscribe(
                    { hasItems -> if (hasItems) showList() else showEmptyState() },
                    { }
                )
        }
    }
    
    override fun onComplete() {
        if (view == null) return
        refreshLayout.isRefreshing = false
        pendingCallback?.invoke()
        pendingCallback = null
    }
    override fun onError(throwable: Throwable) {
        // Errors go unseen if the view is gone or the fragment is hidden.
        if (view == null || !isVisible) return
        showErrorDialog(throwable)
    }
    override fun onFailure(throwable: Throwable) {
        // Only maintenance errors are shown
        if (ServerError.getErrorType(throwable) == ServerError.FeatureMaintenance) {
            onError(throwable)
        }
    }
    internal fun showEmptyAction(
        @StringRes textRes: Int,
        @DrawableRes backgroundRes: Int,
        @ColorRes textColorRes: Int,
        onClick: () -> Unit
    ) {
        with (buttonEmptyAction) {
            visibility = View.VISIBLE
            setTextColor(color(textColorRes))
            setText(textRes)
            // The pressed and normal states come from SelectorDrawable built on the given
            // background resource.
            background = SelectorDrawable(resources, backgroundRes)
            onClick(onClick)
        }
    }
}
