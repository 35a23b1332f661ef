/*
 * Square image view for one sticker that uses the file on disk when StickerDownloadManager
 * (injected through Koin) has it, and the sticker's URL otherwise. It stays invisible until a
 * source is chosen, so a sticker with neither a file nor a URL shows nothing.
 */
package com.zalvaza.himabu.chat.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.util.loadImageFromFile
import com.zalvaza.himabu.util.loadImageFromUrl
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class StickerView : AppCompatImageView, KoinComponent {

    private val stickerDownloadManager: StickerDownloadManager by inject()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        this.adjustViewBounds = true
        visibility = View.INVISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height follows the width spec, keeping the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setContent(sticker: Sticker?) {
        // Hiding the view first stops a reused view from showing the previous sticker when the new
        // one cannot load.
        visibility = View.INVISIBLE
        sticker?.let {
            if (stickerDownloadManager.isStickerDownloaded(sticker)) {
                loadFromFile(sticker)
            } else {
                loadFromUrl(sticker)
            }
        }
    }

    private fun loadFromFile(sticker: Sticker) {
        // The file is checked again here. If it disappeared after isStickerDownloaded, for example
        // through removeStaleStickers, the view falls back to the URL.
        stickerDownloadManager.getDownloadedFile(sticker)?.let { file ->
            this@StickerView.loadImageFromFile(file)
            visibility = View.VISIBLE
        } ?: loadFromUrl(sticker)
    }

    private fun loadFromUrl(sticker: Sticker) {
        // A null url leaves the view invisible.
        sticker.url?.run {
            this@StickerView.loadImageFromUrl(this)
            visibility = View.VISIBLE
        }
    }
}
