/*
 * Turns the growing list of per-sticker download results into a percentage shown on the pack's
 * list view, and logs success and error counts when debug logging is enabled.
 */
package com.zalvaza.himabu.chat.fragment

import android.util.Log
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.chat.sticker.StickerListView
import io.reactivex.functions.Consumer
import app.device.LogSettings

class DownloadProgressConsumer(private val download: StickerDownloadAction,
                               private val stickerView: StickerListView?)
   : Consumer<List<StickerDownloadManager.DownloadResult>> {
   override fun accept(results: List<StickerDownloadManager.DownloadResult>) {
      val fullSize = download.stickerPack.stickers.size
      val success = results.count { it.error == null }

      // Only error-free results count as progress, so failures never advance it; e.g. 3 successes
      // out of 12 stickers gives 3f / 12 * 100 = 25. An empty pack gives 0f / 0 = NaN, which toInt
      // turns into 0.
      stickerView?.setDownloadProgress((success.toFloat() / fullSize * 100).toInt())

      if (LogSettings.level >= 2) {
         val errorNum = results.count { it.error != null }
         val threadName = Thread.currentThread().name
         Log.d(LogSettings.tag + "." + download.fragment.javaClass.simpleName,
            "${threadName} Sticker pack ${download.stickerPack.id}, "+
               "downloading ${fullSize}: ${success} successes, ${errorNum} errors")
      }
   }
}
