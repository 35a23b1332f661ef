package com.zalvaza.himabu.chat.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager

class StickerRepositoryProvider(private val owner: ComponentCallbacks, private val qualifierName: String, private val scope: m.a.b.f.b_2?, private val params: () -> Any?) : () -> StickerDownloadManager {
    /**
     * Looks up a StickerDownloadManager on every invoke, keyed by the qualifier name, the optional
     * scope and the params supplier.
     */
    override fun invoke(): StickerDownloadManager =
        m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifierName, StickerDownloadManager::class, scope, params))
}
