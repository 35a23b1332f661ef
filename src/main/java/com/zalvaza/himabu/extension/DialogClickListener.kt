/*
 * Adapts a no-argument lambda to DialogInterface.OnClickListener, ignoring the dialog and button
 * arguments.
 */
package com.zalvaza.himabu.extension

import android.content.DialogInterface

/**
 * ダイアログのボタンがタップされたらactionを実行する
 */
internal class DialogClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }

}
