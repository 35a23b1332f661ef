/*
 * Carries a list of sticker packs, which defaults to emptyList().
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.StickerPack

class GetStickerPacksResponse(val stickerPacks: List<StickerPack> = emptyList())
