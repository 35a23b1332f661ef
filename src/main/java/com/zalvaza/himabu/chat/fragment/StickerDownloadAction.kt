/*
 * Starts downloading a sticker pack, unless the fragment reports that sharing is needed first, in
 * which case it shows the share dialog instead. The stream moves to the main thread, and scan
 * folds it into a growing result list. Each list goes to DownloadProgressConsumer, completion goes
 * to DownloadCompleteAction, and errors are dropped. Both handlers read this object's fragment and
 * stickerPack.
 */
package com.zalvaza.himabu.chat.fragment

import android.util.Log
import com.zalvaza.himabu.chat.sticker.StickerListView
import com.zalvaza.himabu.model.realm.StickerPack
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.ignoreResult
import app.device.LogSettings

class StickerDownloadAction(val fragment: ChatInputFragment,
                            val stickerPack: StickerPack): Function0<Unit> {
   override fun invoke() {
      if (fragment.needToShareForDownloading(stickerPack)) {
         fragment.snsShareDialogHolder2.showDialog()
      } else {
         // Start to download
         if (LogSettings.level >= 2) {
            val threadName = Thread.currentThread().name
            Log.d(LogSettings.tag + "." + fragment.javaClass.simpleName,
               "${threadName} Sticker pack ${stickerPack.id}, "+
                  "start to download ")
         }
         // The view is looked up once before subscribing and may be null, in which case only
         // logging happens.
         val stickerView = fragment.stickerListViewPager.findViewWithTag<StickerListView>(StickerListView.tagFor(stickerPack.id))
         val downloadDisposable = fragment.stickerDownloadManager.downloadStickers(stickerPack)
            .observeOn(AndroidSchedulers.mainThread())
            .scan(emptyList(), ListAppendFunction)
            .subscribe(DownloadProgressConsumer(this, stickerView),
               QuietErrorConsumer2,
               DownloadCompleteAction(this, stickerView))
         downloadDisposable.ignoreResult()
      }
   }
}
