/*
 * Completion callback for a sticker pack download: it logs at debug level when enabled, then hands
 * the finished pack to its sticker list view.
 */
package com.zalvaza.himabu.chat.fragment

import android.util.Log
import com.zalvaza.himabu.chat.sticker.StickerListView
import io.reactivex.functions.Action
import app.device.LogSettings

class DownloadCompleteAction(private val download: StickerDownloadAction,
                             private val stickerView: StickerListView?): Action {
   override fun run() {
      if (LogSettings.level >= 2) {
         val threadName = Thread.currentThread().name
         val pack = download.stickerPack
         Log.d(LogSettings.tag + "." + download.fragment.javaClass.simpleName,
            "${threadName} Sticker pack ${pack.id}, download completes")
      }

      // The view may be null, and then nothing is refreshed.
      stickerView?.setContent(download.stickerPack)
   }
}
