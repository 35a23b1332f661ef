/*
 * Shows a bottom sheet with Twitter and LINE buttons, a title and a description, and passes each
 * tap to the app-wide SnsShare. Each tap calls shareTo and waits on its Single. Only a true result
 * runs the success callback and closes the sheet, while false or an error leaves it open.
 */
package com.zalvaza.himabu.enumswitch

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import app.util.ignoreResult
import app.ui.shape.SelectorDrawable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvaza.himabu.HimabuApplication
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.utils.view.DialogController
import jp.bralevio.android.utils.view.onClick

/**
 * シェアするSNSを選択
 */
class SnsShareDialog(
    private val activity: BaseLoginActivity,
    @param:StringRes private val titleRes: Int,
    @param:StringRes private val descriptionRes: Int,
    private val share: ShareTarget,
    private val onSnsShareSuccess: () -> Unit
) : DialogController() {

    override fun createDialog(): Dialog {
        val builder = BottomSheetDialog(activity, R.style.BottomSheetDialogCorner)
        builder.setContentView(R.layout.dialog_sns_share)
        builder.window?.setBackgroundDrawableResource(R.color.transparent)

        // The !! assumes dialog_sns_share contains these ids. A missing view throws while the
        // dialog is being created.
        builder.findViewById<ImageView>(ViewIds.imageTwitter)!!.run {
            background = SelectorDrawable(resources, R.color.blue_twitter)
            onClick {
                share(SnsApp.TWITTER)
            }
        }
        builder.findViewById<ImageView>(ViewIds.imageLine)!!.run {
            background = SelectorDrawable(activity.resources, R.color.green_line)
            onClick {
                share(SnsApp.LINE)
            }
        }
        builder.findViewById<TextView>(ViewIds.textTitle)!!.setText(titleRes)
        builder.findViewById<TextView>(ViewIds.textDescription)!!.setText(descriptionRes)
        return builder
    }

    private fun share(sns: SnsApp) {
        // Uses the single SnsShare held by the application, so this Single emits only once the
        // activity forwards its onActivityResult there.
        val disposable = HimabuApplication.snsShare
            .shareTo(activity, sns, share)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it }
            .subscribe({
                onSnsShareSuccess()
                dismissDialog()
            }, {})
        disposable.ignoreResult("addDisposable doesn't work because cleanDisposable will be called onResume")
    }
}
