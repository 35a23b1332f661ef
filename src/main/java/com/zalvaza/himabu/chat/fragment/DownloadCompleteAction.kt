package com.zalvaza.himabu.chat.fragment

import android.util.Log
import com.zalvaza.himabu.chat.sticker.StickerListView
import io.reactivex.functions.Action
import lib.android.common.util.log.Logger

class DownloadCompleteAction(private val download: StickerDownloadAction,
                             private val stickerView: StickerListView?): Action {
   override fun run() {
      if (Logger.level >= 2) {
         val threadName = Thread.currentThread().name
         val pack = download.stickerPack
         Log.d(Logger.tag + "." + download.fragment.javaClass.simpleName,
            "${threadName} Sticker pack ${pack.id}, download completes")
      }

      // This runs only when the stream completes without error. The page is then rebuilt from the
      // pack, or skipped if it was not found.
      stickerView?.setContent(download.stickerPack)
   }
}
