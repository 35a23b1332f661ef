/*
 * Resolves a StickerDownloadManager from the owner's Koin instance registry on each call, using
 * the given qualifier name, scope and parameters, and returns whatever the registry produces.
 */
package com.zalvaza.himabu.chat.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import org.koin.android.ext.android.getKoin

class StickerRepositoryProvider(private val owner: ComponentCallbacks, private val qualifierName: String, private val scope: org.koin.core.scope.Scope?, private val params: org.koin.core.parameter.ParameterDefinition) : () -> StickerDownloadManager {
    override fun invoke(): StickerDownloadManager =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifierName, StickerDownloadManager::class, scope, params))
}
