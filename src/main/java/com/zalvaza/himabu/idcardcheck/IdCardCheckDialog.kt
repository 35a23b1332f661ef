/*
 * Builds a bottom sheet that shows the given title and description and, when its apply button is
 * tapped, hides itself and starts an ID card check through the manager with the guide shown on
 * error.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.DialogController
import jp.bralevio.android.utils.view.onClick

class IdCardCheckDialog(
  private val activity: Activity,
  private val idCardCheckNavigator: IdCardCheckManager,
  @StringRes private val titleRes: Int,
  @StringRes private val descriptionRes: Int
) : DialogController() {
  override fun createDialog(): Dialog {
    val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogCorner)
    dialog.setContentView(R.layout.dialog_id_card_check)

    // A transparent window background means only the layout's own drawing shows around the sheet.
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)

    // The layout must contain these views, or findViewById returns null and the call throws here.
    dialog.findViewById<TextView>(ViewIds.textTitle)!!.setText(titleRes)
    dialog.findViewById<TextView>(ViewIds.textDescription)!!.setText(descriptionRes)

    dialog.findViewById<TextView>(ViewIds.buttonApply)!!.onClick {
      dialog.hide()
      idCardCheckNavigator.checkIdCard(
          activity,
          showGuideOnError = true
      )
    }
    return dialog
  }
}
