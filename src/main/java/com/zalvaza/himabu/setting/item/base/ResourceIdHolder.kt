package com.zalvaza.himabu.setting.item.base

import androidx.annotation.AnyRes

/**
 * リソース参照のみ.
 */
class ResourceIdHolder(
    @AnyRes
    val resId: Int
) : SettingItem
