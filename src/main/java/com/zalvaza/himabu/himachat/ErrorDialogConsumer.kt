/*
 * An RxJava error consumer that hands every Throwable to the dialog's showErrorDialog.
 */
package com.zalvaza.himabu.himachat

import io.reactivex.functions.Consumer

internal class ErrorDialogConsumer(
  private val dialog: HimaUsersDialog
) : Consumer<Throwable> {
  override fun accept(error: Throwable) = dialog.showErrorDialog(error)
}
