/*
 * Runs the chat input bar: a message field, a send button that also drives a press-and-hold text
 * size preview, a media button, and a panel that switches between sticker packs and GIF
 * categories. onCreateView builds both lists with a placeholder entry at index 0, then links a
 * horizontal tab list to two ViewPagers so that tab taps and page swipes keep the selected
 * position and a saved index in prefs in step. gifMode decides which pager is visible and which
 * saved index updateStickerTabs restores. bindDraft supplies the content view and preview views.
 * Until it is called, opening or closing the panel leaves the content layout alone and the preview
 * steps are skipped. Sends go to ChatActivity through the throttled timer.
 */
package com.zalvaza.himabu.chat.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jakewharton.rxbinding3.view.touches
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.chat.activity.ChatActivity
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.chat.sticker.StickerListView
import com.zalvaza.himabu.chat.sticker.StickerPagerAdapter
import com.zalvaza.himabu.chat.sticker.StickerTabAdapter
import com.zalvaza.himabu.gif.pager.GifCategoryPagerAdapter
import com.zalvaza.himabu.model.realm.ChatRoomDraft
import com.zalvaza.himabu.model.realm.GifImage
import com.zalvaza.himabu.model.realm.GifImageCategory
import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.model.realm.StickerPack
import app.ui.shape.ScaledDrawable
import org.koin.android.ext.android.inject
import jp.bralevio.android.utils.view.showKeyboard
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.hideKeyboard
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.dpToPx

class ChatInputFragment : BaseFragment() {
    private lateinit var messageEditText: EditText
    internal lateinit var sendButton: ImageView
    private lateinit var sendImageButton: ImageView
    private lateinit var typeToggleButton: ImageView
    internal lateinit var stickerLayout: View
    private lateinit var stickerButton: ImageView
    internal lateinit var stickerTabRecycleView: RecyclerView
    internal lateinit var stickerListViewPager: ViewPager
    internal lateinit var gifListViewPager: ViewPager
    internal lateinit var stickerTabAdapter: StickerTabAdapter

    internal val snsShareDialogHolder2 by lazy(SnsShareDialogFactory(this))
    internal val stickerDownloadManager: StickerDownloadManager by inject()

    /**
     * A position in these lists is both a tab position and a pager page, so the tab adapter and
     * both pager adapters must get the same list instances.
     */
    private var stickerPacks: List<StickerPack> = emptyList()
    private var gifImageCategories: List<GifImageCategory> = emptyList()

    /**
     * true shows GIF categories and false shows sticker packs. It picks the tab content, the
     * visible pager and which saved index is read or written. typeToggleButton flips it.
     */
    internal var gifMode = false
    /**
     * Set as the last step of onCreateView. The message getters and setters check it so they never
     * read the lateinit messageEditText before inflation, which would throw.
     */
    private var viewCreated: Boolean = false

    /**
     * Stays null until bindDraft. freezeContentHeight and scrollToBottom do nothing while it is
     * null.
     */
    private var contentView: View? = null
    internal var previewTextSizeLayout: FrameLayout? = null
    internal var previewTextSize: TextView? = null


    fun getMessageText(): String? {
        return if (viewCreated) messageEditText.text.toString() else null
    }

    /**
     * Returns whether the panel was open and got closed, leaving the keyboard hidden. It reads the
     * lateinit stickerLayout, so it may only be called after onCreateView.
     */
    fun hideStickerLayoutIfShown(): Boolean {
        if (stickerLayout.isShown) {
            hideStickerLayout(false)
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_chat_input, container, false).apply {
            messageEditText = findViewById(R.id.messageEditText)
            sendButton = findViewById(R.id.sendButton)
            sendImageButton = findViewById(R.id.sendImageButton)
            typeToggleButton = findViewById(R.id.typeToggleButton)
            stickerLayout = findViewById(R.id.stickerLayout)
            stickerButton = findViewById(R.id.stickerButton)
            stickerTabRecycleView = findViewById(R.id.stickerTabRecycleView)
            stickerListViewPager = findViewById(R.id.stickerListViewPager)
            gifListViewPager = findViewById(R.id.gifListViewPager)

            // Placeholder pack shown before the stored packs
            val blankStickerPack = StickerPack().apply {
                id = -666L
            }
            // The loader is called like a function: once here and again from refreshContent
            // whenever a sticker page is selected.
            val loadRecentStickers = StickerPackLoader(this@ChatInputFragment, blankStickerPack)
            loadRecentStickers()
            // The placeholder comes first, followed by stored packs sorted by their "order" field,
            // so stored pack k sits at tab k+1.
            stickerPacks = listOf(blankStickerPack) + dataStore.findAllSortedBy(
                StickerPack::class.java,
                "order"
            )

            // Placeholder category shown before the stored categories
            val blankGifImageCategory = GifImageCategory().apply {
                id = -666L
            }
            val loadRecentGifs = GifCategoryLoader(this@ChatInputFragment, blankGifImageCategory)
            loadRecentGifs()
            // Categories are not sorted here, so they keep the order the store returns.
            gifImageCategories = listOf(blankGifImageCategory) + dataStore.findAll(
                GifImageCategory::class.java
            )

            stickerTabRecycleView.layoutManager =
                LinearLayoutManager(this@ChatInputFragment.context, LinearLayoutManager.HORIZONTAL, false)
            // A tap saves the index to the pref for the current mode, marks the tab and jumps the
            // pager. If the page actually changes, the pager's onPageSelected runs too, which
            // repeats the save and calls refreshContent.
            stickerTabAdapter = StickerTabAdapter({ index: Int ->
                run {
                    val currentGifMode = gifMode
                    if (currentGifMode) {
                        prefs.lastSelectedGifCategoryIndex = index
                        stickerTabAdapter.selectedPosition = index
                        val adapter = gifListViewPager.adapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged()
                            gifListViewPager.setCurrentItem(index)
                        }
                    } else {
                        prefs.lastSelectedStickerPackIndex = index
                        stickerTabAdapter.selectedPosition = index
                        val adapter = stickerListViewPager.adapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged()
                            stickerListViewPager.setCurrentItem(index)
                        }
                    }
                }
            })
            stickerTabAdapter.stickerPacks = stickerPacks
            stickerTabAdapter.gifCategories = gifImageCategories
            stickerTabRecycleView.adapter = stickerTabAdapter

            // In GIF mode this reloads the recent GIFs and notifies the whole pager. In sticker
            // mode it updates only the placeholder page, found by tag, and does nothing if that
            // page is not attached.
            val refreshContent = {
                if (gifMode) {
                    loadRecentGifs()
                    gifListViewPager.adapter?.notifyDataSetChanged()
                } else {
                    loadRecentStickers()
                    stickerListViewPager.findViewWithTag<StickerListView>(
                        StickerListView.tagFor(blankStickerPack.id)
                    )?.setContent(blankStickerPack)
                }
            }

            val onStickerClick = { sticker: Sticker ->
                sendSticker(sticker)
            }
            val onStickerPackDownload = { stickerPack: StickerPack ->
                sendStickerPack(stickerPack)
            }
            stickerListViewPager.adapter =
                StickerPagerAdapter(stickerPacks, onStickerClick, onStickerPackDownload)
            // Keeps the tab selection and saved index in step with swipes. Every page change
            // refreshes the placeholder content.
            stickerListViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    stickerTabAdapter.selectedPosition = position
                    prefs.lastSelectedStickerPackIndex = position
                    refreshContent()
                }

                override fun onPageScrolled(i: Int, v: Float, i2: Int) = Unit
                override fun onPageScrollStateChanged(i: Int) = Unit
            })

            gifListViewPager.adapter = GifCategoryPagerAdapter(
                gifImageCategories
            ) { gifImage ->
                sendGif(gifImage)
            }
            gifListViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    stickerTabAdapter.selectedPosition = position
                    prefs.lastSelectedGifCategoryIndex = position
                    refreshContent()
                }

                override fun onPageScrolled(i: Int, v: Float, i2: Int) = Unit
                override fun onPageScrollStateChanged(i: Int) = Unit
            })
            // Runs after the listeners are attached, so a restored page other than 0 fires
            // onPageSelected and refreshContent.
            updateStickerTabs()

            // Enables send only if something is left after trimming characters at or below U+0020
            // from both ends. For example, "  \n" disables it and " a " enables it.
            addDisposable(messageEditText.textChanges()
                .subscribe({ charSequence: CharSequence ->
                    this@ChatInputFragment.sendButton.isEnabled =
                        charSequence.toString().trim { it <= ' ' }.isNotEmpty()
                }, { it.printStackTrace() }))
            // Raw touch events are used instead of clicks so that handleSendTouch can time the
            // hold and check where the finger is released.
            addDisposable(sendButton.touches()
                .subscribe({ motionEvent: MotionEvent ->
                    handleSendTouch(
                        motionEvent
                    )
                }, { it.printStackTrace() }))
            this@ChatInputFragment.sendImageButton.onClick {
                this@ChatInputFragment.getTimer().runThrottled { (activity as? ChatActivity)?.onMediaClick() }
            }
            typeToggleButton.onClick {
                gifMode = !gifMode
                updateStickerTabs()
            }
            this@ChatInputFragment.stickerButton.onClick {
                if (stickerLayout.isShown) {
                    hideStickerLayout(true)
                } else {
                    showStickerLayout()
                }
            }
            // Touching the field closes the panel without asking for the keyboard. Returning false
            // lets the EditText still handle the touch for focus and cursor placement.
            messageEditText.setOnTouchListener { _, _ -> hideStickerLayout(false); false }

            viewCreated = true
        }
    }

    /**
     * Refreshes only the pages of stored packs that are currently attached. Pages the pager has
     * not created are skipped because the tag lookup returns null.
     */
    private fun refreshStickerLists() {
        for (stickerPack in dataStore.findAll(StickerPack::class.java)) {
            val stickerListView =
                stickerListViewPager.findViewWithTag<StickerListView>(StickerListView.tagFor(stickerPack.id))
            stickerListView?.setContent(stickerPack)
        }
    }

    // Hides the sticker panel; when showKeyboard is set, the input gets focus and the keyboard is shown
    internal fun hideStickerLayout(showKeyboard: Boolean) {
        // Pins the content height before the panel leaves the layout, so the content does not
        // resize at that moment.
        freezeContentHeight()
        stickerLayout.visibility = View.GONE
        // The height is zeroed as well as set to GONE, so a later showStickerLayout must set it
        // again.
        stickerLayout.layoutParams.height = this.dpToPx(0.0f)
        if (showKeyboard) {
            messageEditText.requestFocus()
            val activity = activity
            if (activity != null) {
                activity.showKeyboard()
            }
        }
        scrollToBottom()
    }

    internal fun showStickerLayout() {
        freezeContentHeight()
        val activity = activity
        if (activity != null) {
            activity.hideKeyboard()
        }
        // The panel opens at a fixed height of 290 dp. The keyboard is hidden first so the two are
        // not shown at the same time.
        stickerLayout.layoutParams.height = this.dpToPx(290.0f)
        stickerLayout.visibility = View.VISIBLE
        scrollToBottom()
    }

    /**
     * Swaps the weight-based height for the current measured pixel height, so the content keeps
     * its size through the next layout pass. It assumes the content view's parent is a
     * LinearLayout.
     */
    private fun freezeContentHeight() {
        val localChatShoppingContentView = contentView
        if (localChatShoppingContentView != null) {
            val layoutParams = localChatShoppingContentView.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = localChatShoppingContentView.height
            layoutParams.weight = 0.0f
        }
    }

    /**
     * After 200 ms, puts back height 0 and weight 1 so the content again fills whatever space the
     * keyboard or panel leaves, then requests a layout.
     */
    private fun scrollToBottom() {
        val localStickerShoppingContentView = contentView
        if (localStickerShoppingContentView != null) {
            localStickerShoppingContentView.postDelayed({
                val layoutParams = localStickerShoppingContentView.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = 0
                layoutParams.weight = 1.0f
                localStickerShoppingContentView.requestLayout()
            }, 200)
        }
    }

    /**
     * Ignored before onCreateView.
     */
    fun setMessageText(text: String) {
        if (viewCreated) {
            messageEditText.setText(text)
        }
    }

    /**
     * Stores the views used by the panel and the preview, then loads the saved draft for
     * chatRoomId. With no draft or no draft text, the field is left unchanged, and before
     * onCreateView the text is dropped.
     */
    fun bindDraft(
        chatRoomId: Long,
        contentView: View,
        previewTextSizeLayout: FrameLayout,
        previewTextSize: TextView
    ) {
        this.contentView = contentView
        this.previewTextSizeLayout = previewTextSizeLayout
        this.previewTextSize = previewTextSize
        dataStore.findFirstWhere(
            ChatRoomDraft::class.java,
            mapOf("id" to chatRoomId)
        )?.text?.let { setMessageText(it) }
    }

    /**
     * Counts preview ticks since the last ACTION_DOWN. pageIndex copies it and is sent with the
     * message.
     */
    internal var tabIndex = 0

    internal var pageIndex = 0

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    internal val longPressHandler = Handler()

    // Grows the text size preview while the send button is held down
    private val longPressRunnable: Runnable = object : Runnable {
        // The first tick runs as soon as it is posted on ACTION_DOWN, then again every 1000/8 =
        // 125 ms. The scale is 1 + n/10, so tick 3 gives 1.3 and tick 10 (at 1125 ms) gives 2.0.
        // The scale keeps growing until the finger is released.
        override fun run() {
            tabIndex++
            pageIndex = tabIndex
            previewTextSizeLayout?.isVisible = true
            val scale = 1.0f + pageIndex / 10.0f
            previewTextSize?.animate()?.scaleX(scale)?.scaleY(scale)?.start()
            longPressHandler.postDelayed(this, (1000 / 8).toLong())
        }
    }

    /**
     * Shows the icon for the current mode, swaps the pager and restores the saved index. An index
     * past the end falls back to 0, and index 0 moves to 1 when the placeholder is empty and a
     * real entry exists. For example, with 4 packs and a saved index of 7, the result is 0, then 1
     * if the placeholder has no stickers.
     */
    internal fun updateStickerTabs() {
        typeToggleButton.setImageDrawable(
            ScaledDrawable(
                requireContext().getIcon(if (gifMode) R.drawable.ic_smile else R.drawable.ic_sticker_gif,
                    R.color.ic_1_on_dark
                ), 1.2f
            )
        )
        stickerTabAdapter.gifMode = gifMode
        gifListViewPager.visibility = if (gifMode) View.VISIBLE else View.GONE
        stickerListViewPager.visibility = if (gifMode) View.GONE else View.VISIBLE
        if (gifMode) {
            val lastSelectedCategoryIndex = prefs.lastSelectedGifCategoryIndex
            var selectedIndex = if (gifImageCategories.size > lastSelectedCategoryIndex) lastSelectedCategoryIndex else 0
            if (selectedIndex == 0 && gifImageCategories.size > 1 && gifImageCategories[0].gifs.isEmpty()) {
                selectedIndex = 1
            }
            stickerTabAdapter.selectedPosition = selectedIndex
            gifListViewPager.currentItem = selectedIndex
            stickerTabRecycleView.smoothScrollToPosition(selectedIndex)
        } else {
            val lastSelectedStickerPackIndex = prefs.lastSelectedStickerPackIndex
            var selectedIndex = if (stickerPacks.size > lastSelectedStickerPackIndex) lastSelectedStickerPackIndex else 0
            if (selectedIndex == 0 && stickerPacks.size > 1 && stickerPacks[0].stickers.isEmpty()) {
                selectedIndex = 1
            }
            stickerTabAdapter.selectedPosition = selectedIndex
            stickerListViewPager.currentItem = selectedIndex
            stickerTabRecycleView.smoothScrollToPosition(selectedIndex)
        }
    }

    /**
     * Touch coordinates are relative to the button, so adding the button's x/y puts them in parent
     * coordinates, like getHitRect. For example, a button at x=900 touched at x=20 gives 920,
     * which is inside. Releasing inside sends the text. Releasing outside or cancelling only
     * resets the preview, and ACTION_MOVE is ignored.
     */
    internal fun handleSendTouch(motionEvent: MotionEvent) {
        val rect = Rect()
        sendButton.getHitRect(rect)
        val f = motionEvent.x + sendButton.x
        val f2 = motionEvent.y + sendButton.y
        if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
            previewTextSize?.clearAnimation()
            // A zero-length animation snaps the preview back to full size at once instead of
            // easing back.
            previewTextSize?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(0)?.start()
            val frameLayout = previewTextSizeLayout
            if (frameLayout != null) {
                frameLayout.isVisible = false
            }
            // Ticks stop before sending, so pageIndex no longer changes.
            longPressHandler.removeCallbacks(longPressRunnable)
            if (motionEvent.action == MotionEvent.ACTION_UP && rect.contains(f.toInt(), f2.toInt())) {
                val msg = getMessageText().toString().trim()
                // Only a ChatActivity host receives the text. Any other context sends nothing.
                val activity = context
                if (activity is ChatActivity) {
                    activity.sendTextMessage(msg, pageIndex)
                }
            }
        } else if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            tabIndex = 0
            pageIndex = 0
            // The counters reset first, so each press starts the scale from 1.
            longPressHandler.post(longPressRunnable)
        }
    }

    internal fun sendGif(gif: GifImage) {
        // Throttled like the other sends. If the host is not a ChatActivity nothing is sent, and a
        // detached fragment makes requireActivity throw.
        getTimer().runThrottled { (requireActivity() as? ChatActivity)?.sendGif(gif.id) }
    }

    internal fun sendSticker(sticker: Sticker) {
        getTimer().runThrottled { (requireActivity() as? ChatActivity)?.sendSticker(sticker.stickerPackId, sticker.id) }
    }

    internal fun sendStickerPack(stickerPack: StickerPack) {
        getTimer().runThrottled {
            // The download action runs first, then every attached pack page is refreshed so it
            // shows the result.
            StickerDownloadAction(this, stickerPack)()
            refreshStickerLists()
        }
    }

    /**
     * The sticker share dialog reports a successful share: promotion packs are then unlocked.
     */
    fun onSnsShared() {
        // The flag is set before the refresh, so the refreshed pages read the new value.
        prefs.snsShareRewardClaimedForSticker = true
        refreshStickerLists()
    }

    /**
     * These two expose prefs and dataStore under these names to internal callers.
     */
    internal val chatSettings get() = prefs

    internal val chatRoomDao get() = dataStore

    /**
     * Delegates the check to the pack, passing this fragment's prefs.
     */
    internal fun needToShareForDownloading(stickerPack: StickerPack) = stickerPack.needToShareForDownloading(prefs)

    companion object
}
