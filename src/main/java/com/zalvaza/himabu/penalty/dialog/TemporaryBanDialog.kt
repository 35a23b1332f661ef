/*
 * Builds the non-cancelable alert for the temporary-ban screen. When it is shown, it looks up its
 * title, description and button views and refreshes a countdown every second until BanState
 * reports the ban over. At that point it switches to end texts. While the ban runs, the first
 * button opens the rules, and afterward it finishes the activity. The second button offers removal
 * by rewarded ad, or by purchase on the JP server.
 */
package com.zalvaza.himabu.penalty.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.device.DateHelper
import app.util.text.applySpans
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.ads.AdsManager
import com.zalvaza.himabu.ban.activity.TemporaryBannedActivity
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.rule.RuleActivity
import java.util.Locale
import jp.bralevio.android.utils.view.DialogController
import jp.bralevio.android.utils.view.color

class TemporaryBanDialog(
    private val activity: TemporaryBannedActivity,
    private val config: HimabuConfig,
    private val ban: BanState,
    private val adsManager: AdsManager
) : DialogController() {

    private val resources: Resources = activity.resources

    /**
     * These four view fields are set only in the show listener and stay null before it, so the ?.
     * updates below do nothing until then.
     */
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var firstButtonView: TextView? = null
    private var secondButtonView: TextView? = null

    /** バン期間終了後の文言に切り替えるヘルパー */
    private fun applyEndTexts() {
        // The second button is hidden, so only "got it" remains, and onFirstActionButtonClick now
        // finishes the activity because the ban is no longer active.
        titleView?.setText(resources.getString(R.string.gomimushi_alert_end_title))
        descriptionView?.setText(resources.getString(R.string.gomimushi_alert_end_description))
        firstButtonView?.setText(resources.getString(R.string.common_got_it))
        secondButtonView?.let { it.isVisible = false }
    }

    private fun showRemovingPenaltyAlert(): Boolean {
        val isJapanServerType = config.serverType == HimabuConfig.ServerType.JP
        // 課金による解除は日本のサーバーのみ選択肢に含める
        val buttons = listOfNotNull(
            R.string.gomimushi_alert_remove_penalty_button_show_ads,
            if (isJapanServerType) R.string.gomimushi_alert_remove_penalty_button_pay_money else null
        ).map { resources.getString(it) }.toTypedArray()

        // Index 0 is always the ad option; any other index can only be the pay option, which
        // exists only for JP.
        AlertDialog.Builder(activity)
            .setTitle(R.string.gomimushi_alert_remove_penalty_title)
            .setItems(buttons) { _: DialogInterface, which: Int ->
                if (which == 0) handleAdsRequest() else showPayConfirm()
            }
            .setNegativeButton(R.string.common_cancel, null as DialogInterface.OnClickListener?)
            .show()

        // Gives false back to SimpleAlertDialog as the click result, as onFirstActionButtonClick
        // does when the activity stays open.
        return false
    }

    /**
     * Reschedules itself through postDelayed while the ban is active, and the loop ends once
     * isBanActive turns false. If descriptionView is null, nothing is posted and the loop also
     * stops.
     */
    private fun updateBanView() {
        if (ban.isBanActive()) {
            updateDescription()
            // 残り時間の表示を1秒ごとに更新する
            descriptionView?.postDelayed(::updateBanView, 1000)
        } else {
            applyEndTexts()
        }
    }

    private fun updateDescription() {
        val time = DateHelper.getRelativeTimeSpan(ban.bannedAt)
        // The relative span to bannedAt is lowercased in the default locale and inserted into the
        // description format string.
        val nextUnlock = time.toString().lowercase(Locale.getDefault())

        descriptionView?.let { textView ->
            val description = resources.getString(R.string.gomimushi_alert_description, nextUnlock)
            // The red color and bold spans are both handed to applySpans for the formatted
            // description.
            val descriptionWithTime = description.applySpans(
                listOf(
                    ForegroundColorSpan(resources.color(R.color.text_red)),
                    StyleSpan(Typeface.BOLD)
                )
            )

            textView.text = descriptionWithTime
        }
    }

    private fun showPayConfirm() {
        AlertDialog.Builder(activity)
            .setMessage(resources.getString(R.string.gomimushi_alert_remove_penalty_pay_money_confirm_alert_message, ban.banMessage))
            .setPositiveButton(R.string.gomimushi_alert_remove_penalty_pay_money_confirm_alert_button_unlock) { _: DialogInterface, _: Int -> activity.startPurchase() }
            .setNegativeButton(R.string.common_cancel, null as DialogInterface.OnClickListener?)
            .show()
    }

    private fun handleAdsRequest() {
        if (adsManager.isAdMobReady()) {
            adsManager.showRewardedAd()
        } else {
            // Starts loading when no ad is ready and tells the user, so a later tap may find it
            // ready.
            adsManager.loadRewardedAd()
            AlertDialog.Builder(activity)
                .setMessage(R.string.gomimushi_alert_no_ads)
                .setNegativeButton(R.string.common_ok, null as DialogInterface.OnClickListener?)
                .show()
        }
    }

    private fun onFirstActionButtonClick(): Boolean {
        return if (ban.isBanActive()) {
            activity.startActivity(Intent(activity, RuleActivity::class.java))
            false
        } else {
            activity.finish()
            // Returns true only after finishing the activity, once the ban is over.
            true
        }
    }

    override fun createDialog(): Dialog {
        val dialog = SimpleAlertDialog(
            context = activity,
            title = R.string.gomimushi_alert_title,
            iconRes = R.drawable.img_alert_gomimushi,
            firstActionButtonText = R.string.gomimushi_alert_show_term,
            secondActionButtonText = R.string.gomimushi_alert_remove_penalty,
            secondButtonColor = R.color.button_bg_yellow,
            secondTextColor = R.color.text_brown_on_yellow,
            onFirstActionButtonClick = this::onFirstActionButtonClick,
            onSecondActionButtonClick = this::showRemovingPenaltyAlert
        )

        // Back press and outside taps cannot dismiss it, so the user has to leave through the
        // buttons.
        dialog.setCancelable(false)

        // Views are looked up only after the dialog is shown, then updateBanView starts the
        // countdown.
        dialog.setOnShowListener {
            titleView = dialog.findViewById(ViewIds.alertTitle)
            descriptionView = dialog.findViewById(ViewIds.alertDescription)
            firstButtonView = dialog.findViewById(ViewIds.firstActionButton)
            secondButtonView = dialog.findViewById(ViewIds.secondActionButton)

            updateBanView()
        }

        return dialog
    }
}
