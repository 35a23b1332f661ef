package com.zalvaza.himabu.setting.item.base

import androidx.annotation.AnyRes

/**
 * リソース参照のみ.
 */
class ResourceIdBox(
    @AnyRes
    val resId: Int
) : SettingItem
