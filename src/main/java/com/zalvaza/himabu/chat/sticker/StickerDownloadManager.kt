/*
 * Keeps sticker images on local disk in a "stickers" folder under stickerDir, each file named by
 * sticker id plus ".gif" or ".jpg". download skips packs whose stickers are all on disk and
 * fetches the rest one pack after another on the io scheduler. Within a pack, downloadStickers
 * subscribes to every sticker's download at once through flatMapSingle, so results may arrive in
 * any order. removeStaleStickers deletes files whose id is in no visible pack. Views call
 * isStickerDownloaded and getDownloadedFile to choose between the disk file and the URL.
 */
package com.zalvaza.himabu.chat.sticker

import app.device.LogSettings
import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.model.realm.StickerPack
import com.zalvaza.himabu.util.FileDownloader
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class StickerDownloadManager(private val stickerDir: File, private val downloader: FileDownloader) {

    companion object

    data class DownloadResult(val id: String, val error: Throwable?)

    /**
     * Each failure becomes a DownloadResult carrying the error, so one bad sticker does not end
     * the stream for the rest of the pack.
     */
    fun downloadStickers(stickerPack: StickerPack): Observable<DownloadResult> {
        return Observable.fromIterable(stickerPack.stickers)
                .flatMapSingle { sticker ->
                    downloadSticker(sticker)
                            .map { DownloadResult(sticker.id.toString(), null) }
                            .onErrorReturn { DownloadResult(sticker.id.toString(), it) }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Fetches in the background every sticker of these packs that is not on disk yet; a failed one is fetched again
     * at the next sync.
     */
    fun download(stickerPacks: List<StickerPack>) {
        // The filter runs once, at call time. A pack missing even one file is fetched again in
        // full, because downloadStickers covers every sticker. The empty error handler drops any
        // error.
        Observable.fromIterable(stickerPacks.filterNot { isPackDownloaded(it) })
                .concatMap { downloadStickers(it) }
                .subscribe({}, {})
    }

    /**
     * defer moves the url check and mkdirs to subscription time, on the io scheduler. A null url
     * gives an error Single, which downloadStickers reports as a DownloadResult.
     */
    private fun downloadSticker(sticker: Sticker): Single<Unit> = Single.defer {
        sticker.url?.let { url ->
            stickerDir.getStickersDir().also {
                it.mkdirs()
            }
            downloader.downloadFile(url, stickerDir.getStickerFile(sticker))
        } ?: Single.error<Unit>(IllegalArgumentException("Sticker ${sticker.stickerPackId}-${sticker.id} url is null"))
    }

    /**
     * For example, id 42 as a gif gives "42.gif".
     */
    private fun Sticker.fileName() = fileNameOf(id.toString(), if (isGif()) ".gif" else ".jpg")

    fun removeStaleStickers(visibleStickerPacks: List<StickerPack>) {
        // listFiles returns null when the folder is missing, giving an empty list. "42.gif" gives
        // 42, and names that are not numbers are skipped.
        val downloadedStickerIds = stickerDir.getStickersDir().listFiles()?.mapNotNull { it.nameWithoutExtension.toLongOrNull() }.orEmpty()
        val visibleStickerIds = visibleStickerPacks.flatMap { it.stickers.map { it.id } }
        // Downloaded [1, 2, 3] minus visible [2] gives [1, 3]. If both "5.gif" and "5.jpg" exist,
        // 5 appears twice, so its files are deleted twice and the second delete reports false.
        val id2Remove = downloadedStickerIds - visibleStickerIds

        LogSettings.d(this, "Downloaded sticker ids : $downloadedStickerIds")
        LogSettings.d(this, "Visible sticker ids : $visibleStickerIds")
        LogSettings.d(this, "Should remove sticker ids : $id2Remove")
        id2Remove.forEach {
            // Only the id is known here, so both extensions are deleted.
            stickerDir.deleteStickerFiles(it.toString())
        }
    }

    fun isStickerDownloaded(sticker: Sticker) = stickerDir.getStickerFile(sticker).exists()

    /**
     * A pack with no stickers counts as downloaded, so download skips it.
     */
    fun isPackDownloaded(stickerPack: StickerPack) = stickerPack.stickers.all { isStickerDownloaded(it) }

    private fun File.deleteFileWithLog() {
        val ok = delete()
        LogSettings.d(this, "logAndDelete ok:$ok $absolutePath")
    }

    private fun File.getStickersDir() = resolve("stickers")

    private fun File.getStickerFile(sticker: Sticker) = getStickersDir().resolve(sticker.fileName())

    private fun fileNameOf(id: String, extension: String) = id + extension

    private fun File.deleteStickerFiles(id: String) {
        getStickersDir().resolve(fileNameOf(id, ".gif")).deleteFileWithLog()
        getStickersDir().resolve(fileNameOf(id, ".jpg")).deleteFileWithLog()
    }

    /**
     * Returns null when the file is not on disk.
     */
    fun getDownloadedFile(sticker: Sticker) = stickerDir.getStickerFile(sticker).let {
        if (it.exists()) it else null
    }
}
