package com.zalvaza.himabu.setting.item.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 独自のビューを持つ設定項目.
 */
abstract class AbstractViewSettingItem : SettingItem {
    /**
     * group may be null; implementations should inflate without attaching. A null view adds no
     * row.
     */
    abstract fun createView(context: Context, group: ViewGroup?): View?

    /**
     * Default does nothing; override only to react to selection.
     */
    open fun onSelected() {
        // noop
    }
}
