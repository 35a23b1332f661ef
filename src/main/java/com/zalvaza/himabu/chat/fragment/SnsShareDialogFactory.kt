package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.R
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.enumswitch.SnsShareDialog

class SnsShareDialogFactory(private val fragment: ChatInputFragment) : (() -> SnsShareDialog) {

  override fun invoke(): SnsShareDialog {
    // The cast throws if the fragment's activity is null or is not a BaseLoginActivity.
    return SnsShareDialog(fragment.activity as BaseLoginActivity,
        R.string.sns_share_title_sticker,
        R.string.sns_share_description_sticker,
        ShareTarget.FallbackShareTarget,
        fragment::onSnsShared)
  }
}
