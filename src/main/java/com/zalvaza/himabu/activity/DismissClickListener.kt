package com.zalvaza.himabu.activity

import android.content.DialogInterface

/**
 * The error dialog's dismiss button: runs the caller's onDismiss.
 */
internal class DismissClickListener(private val onDismiss: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onDismiss()
    }
}
