/*
 * Accumulator for scan that appends each download result to the running list, so subscribers see
 * cumulative progress.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import io.reactivex.functions.BiFunction

object ListAppendFunction
   : BiFunction<List<StickerDownloadManager.DownloadResult>,
      StickerDownloadManager.DownloadResult,
      List<StickerDownloadManager.DownloadResult>> {
   override fun apply(results: List<StickerDownloadManager.DownloadResult>,
                      item: StickerDownloadManager.DownloadResult)
      : List<StickerDownloadManager.DownloadResult> {
      // The operator builds a new list and leaves the previous one unchanged.
      return results + item
   }
}
