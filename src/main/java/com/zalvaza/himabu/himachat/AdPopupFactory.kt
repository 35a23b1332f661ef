/*
 * Builds a native-ad swipe dialog whose two callbacks dismiss this users dialog and call its
 * showAdPopup.
 */
package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.ads.NativeAdSwipeDialog

internal class AdPopupFactory(
  private val dialog: HimaUsersDialog
) : () -> NativeAdSwipeDialog {
  override fun invoke() = NativeAdSwipeDialog(DismissDialogAction(dialog), ShowAdPopupReference(dialog))
}
