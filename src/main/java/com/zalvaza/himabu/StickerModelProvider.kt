/*
 * Koin factory function that builds a StickerDownloadManager rooted at the app's internal files
 * directory. It creates a new FileDownloader on each call rather than resolving one from Koin.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.util.FileDownloader
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class StickerModelProvider(private val componentContext: ModuleDefinition) : Function1<ParameterList, StickerDownloadManager> {
    override fun invoke(params: ParameterList): StickerDownloadManager {
        return StickerDownloadManager(
            componentContext.get<Context>().filesDir,
            FileDownloader()
        )
    }
}
