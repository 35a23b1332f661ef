/*
 * A layout that shows one sticker pack either as a four-column staggered grid of stickers or, if
 * the pack is not yet downloaded, as a download panel with cover, name, button and progress bar.
 * Callers build it with a sticker-click callback, assign onDownloadClick, and then call
 * setContent, because both panels stay hidden until that call. Clicking download passes the pack
 * to onDownloadClick, and the caller reports progress back through setDownloadProgress. The
 * injected ChatGate decides whether the button shows a lock, and StickerDownloadManager decides
 * whether the grid can be shown.
 */
package com.zalvaza.himabu.chat.sticker

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.shape.ScaledDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.model.realm.StickerPack
import com.zalvaza.himabu.util.loadImageFromUrl
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.ItemAdapter
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class StickerListView(
    context: Context,
    onStickerClick: (Sticker) -> Unit
) : RelativeLayout(context), KoinComponent {
    companion object {
        /**
         * Builds a per-pack tag by plain concatenation, so pack id 12 gives "StickerListView12".
         */
        fun tagFor(packId: Long): String = "StickerListView" + packId
    }

    // --
    // Lazy injection

    private val chat by inject<ChatGate>()
    /**
     * Both injected services are resolved lazily, on first use inside setContent or
     * setupStickerDownloadLayout.
     */
    private val stickerDownloadManager by inject<StickerDownloadManager>()

    // --
    // Properties

    var onDownloadClick: (StickerPack) -> Unit = {}

    // --
    // Views

    private lateinit var stickerRecycleView: RecyclerView
    private lateinit var stickerDownloadLayout: RelativeLayout
    private lateinit var stickerPackCover: ImageView
    private lateinit var stickerPackName: TextView
    private lateinit var stickerPackDownloadButton: TextView
    private lateinit var stickerPackDownloadProgressBar: ProgressBar

    // --
    // Methods

    init {
        // Inflating attaches the layout's children to this view, so the findViewById calls below
        // only work after this line.
        inflate(context, R.layout.view_sticker_list, this)

        stickerRecycleView = findViewById(R.id.stickerRecycleView)
        stickerDownloadLayout = findViewById(R.id.stickerDownloadLayout)
        stickerPackCover = findViewById(R.id.stickerPackCover)
        stickerPackName = findViewById(R.id.stickerPackName)
        stickerPackDownloadButton = findViewById(R.id.stickerPackDownloadButton)
        stickerPackDownloadProgressBar = findViewById(R.id.stickerPackDownloadProgressBar)

        stickerRecycleView.layoutManager = StaggeredGridLayoutManager(
            4,
            StaggeredGridLayoutManager.VERTICAL
        )

        stickerRecycleView.adapter = ItemAdapter({
            StickerItemViewHolder(onStickerClick)
        })

        // Both panels start hidden so that nothing shows until setContent picks one.
        stickerRecycleView.visibility = View.GONE
        stickerDownloadLayout.visibility = View.GONE
    }

    /**
     * Shows the grid when the pack is id -666 or already downloaded, and the download panel
     * otherwise. Calling it again with another pack replaces the adapter items in place.
     */
    fun setContent(stickerPack: StickerPack) {
        when {
            // the pack with id -666 is listed without a download step
            stickerPack.id == -666L
                    || stickerDownloadManager.isPackDownloaded(stickerPack) -> {

                stickerDownloadLayout.visibility = View.GONE
                stickerRecycleView.visibility = View.VISIBLE

                (stickerRecycleView.adapter as? ItemAdapter)?.let {
                    it.items = stickerPack.stickers
                    // Jumps back to the top only when the pack has stickers, so a reused view does
                    // not keep the previous pack's scroll position.
                    if (stickerPack.stickers.isNotEmpty()) {
                        stickerRecycleView.scrollToPosition(0)
                    }
                }
            }

            else ->
                setupStickerDownloadLayout(stickerPack)
        }
    }

    private fun setupStickerDownloadLayout(pack: StickerPack) {
        stickerRecycleView.visibility = View.GONE
        stickerDownloadLayout.visibility = View.VISIBLE
        // Clears any progress left over from a previous pack shown in this view.
        stickerPackDownloadProgressBar.progress = 0

        // This value is read once per setup and captured by the click listener below, so it only
        // changes on a later setContent call.
        val needsShare: Boolean = chat.needsShareForStickerPack(pack)

        stickerPackCover.loadImageFromUrl(pack.cover)
        stickerPackName.text = pack.name
        updateDownloadButton(downloading = false, needsShare)

        stickerPackDownloadButton.setOnClickListener {
            // When a share is needed, the button stays enabled and unchanged, but onDownloadClick
            // is still called.
            if (!needsShare) {
                updateDownloadButton(downloading = true, needsShare = needsShare)
            }
            onDownloadClick(pack)
        }
    }

    /**
     * With downloading true, the button is disabled, reads "downloading", has no icon and the bar
     * is visible. With downloading false and needsShare true, a lock icon scaled to 0.8 sits at
     * the start. INVISIBLE keeps the bar's layout space.
     */
    private fun updateDownloadButton(downloading: Boolean, needsShare: Boolean) {
        stickerPackDownloadButton.isEnabled = !downloading
        stickerPackDownloadButton.setText(
            if (downloading) R.string.common_downloading
            else R.string.common_download)
        stickerPackDownloadButton.setCompoundDrawablesWithIntrinsicBounds(
            if (downloading || !needsShare) {
                null
            } else {
                ScaledDrawable(
                    stickerPackDownloadButton.context.getIcon(R.drawable.ic_lock,
                        R.color.ic_1_on_dark),
                    0.8f
                )
            },
            null, null, null
        )
        stickerPackDownloadProgressBar.visibility =
            if (downloading) View.VISIBLE
            else View.INVISIBLE
    }

    /**
     * The value goes straight to the ProgressBar, which holds it within its own range.
     */
    fun setDownloadProgress(progress: Int) {
        stickerPackDownloadProgressBar.progress = progress
    }
}
