/*
 * Dialog whose back key first returns the owning LoginDialog to menu mode and redraws its views.
 * Only when that dialog is already in menu mode does back close this dialog normally.
 */
package com.zalvaza.himabu.account.dialog

import android.app.Dialog
import android.content.Context

/**
 * 自定义成员 [Dialog]，修改返回键 [onBackPressed]
 */
class LoginBackDialog constructor(
        private val dialog: LoginDialog,
        context: Context, themeResId: Int)
    : Dialog(context, themeResId) {

    override fun onBackPressed() {

        // 处理返回键
        if (dialog.loginMode != LoginDialog.LoginMode.MENU) {
            dialog.loginMode = LoginDialog.LoginMode.MENU
            dialog.refreshLoginViews()
        } else
            super.onBackPressed()
    }
}
