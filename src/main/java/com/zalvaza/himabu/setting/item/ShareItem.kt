/*
 * Setting row that opens a share chooser through the inherited snsShare, passing the target fixed
 * at construction.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * Share button component
 */
class ShareItem (titleRes: Int, iconRes: Int, private val share: ShareTarget) : AbstractSettingItem (titleRes, iconRes) {
    override fun onClick (context: Context) {
        snsShare.shareToChooser (context, share)
    }
}
