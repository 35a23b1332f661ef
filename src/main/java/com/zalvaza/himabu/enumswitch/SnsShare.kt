/*
 * Launches a share to Twitter or LINE through app-specific VIEW URIs, or through a system chooser,
 * and reports whether the post finished. shareTo stores the target and text, creates a fresh
 * SingleSubject and returns it. The activity must then pass its onActivityResult here, which maps
 * the request code to a result and calls finishShare to complete that subject. shareTarget,
 * lastShareText and the subject are state shared between those two calls, so a second shareTo
 * before a result arrives replaces them. shareWithCooldown chains a successful Twitter share into
 * a server call and a button cooldown.
 */
package com.zalvaza.himabu.enumswitch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.device.ActionThrottle
import app.device.AppVersionHelper
import app.device.LogSettings
import app.util.ignoreResult
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.common.binding.CooldownActionBinding
import com.zalvaza.himabu.listitems.CooldownAction
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder

/**
 * シェア
 */
class SnsShare(
    private val config: HimabuConfig,
    private val prefs: AppPreferences,
    private val userInteractor: UserRepository2,
    private val paymentInteractor: AccountContext
) {

    /**
     * Every cooldown share goes through this one throttle via runThrottled.
     */
    private val throttle = ActionThrottle()
    /**
     * Completed only in finishShare. Callers of shareTo get its hidden view, and it is replaced on
     * each shareTo, so a subscriber whose result never arrived stays pending.
     */
    private var snsShareSubject: SingleSubject<Boolean> = SingleSubject.create()
    /**
     * finishShare reads this to choose between account linking and saving the text, then resets it
     * after each result.
     */
    private var shareTarget: ShareTarget = ShareTarget.DefaultShareTarget
    /**
     * The exact text sent by the latest shareTo. It is saved to prefs after a successful user or
     * group share so that buildShareText can avoid repeating it.
     */
    private var lastShareText = ""

    /**
     * シェア
     * @return 投稿完了したらtrue
     */
    fun shareTo(activity: BaseLoginActivity, sns: SnsApp, share: ShareTarget): Single<Boolean> {
        // A missing app returns false at once, without touching the subject or the stored target.
        if (!AppVersionHelper.isPackageInstalled(activity, sns.packageName)) {
            showAlert(activity, R.string.sns_share_alert_app_not_installed)
            return Single.just(false)
        }

        shareTarget = share
        // A SingleSubject can succeed only once, so each share needs a new one.
        snsShareSubject = SingleSubject.create()

        lastShareText = buildShareText(activity.resources, share)
        // Encoded because the text goes into a URI. URLEncoder turns spaces into '+'.
        val shareTextEncoded = URLEncoder.encode(lastShareText, "UTF-8")

        when (sns) {
            SnsApp.TWITTER -> {
                // Request code 123 identifies Twitter in onActivityResult.
                activity.startActivityForResult(
                    Intent("android.intent.action.VIEW")
                        .setData(Uri.parse("twitter://post?message=$shareTextEncoded")),
                    123
                )
            }
            SnsApp.LINE -> {
                // Request code 124 identifies LINE in onActivityResult.
                activity.startActivityForResult(
                    Intent("android.intent.action.VIEW")
                        .setData(Uri.parse("line://msg/text/?$shareTextEncoded")),
                    124
                )
            }
        }

        // hide() stops callers from completing the subject themselves. It emits when finishShare
        // runs.
        return snsShareSubject.hide()
    }

    fun shareToChooser(context: Context, share: ShareTarget) {
        when (share) {
            is ShareTarget.BitmapShareTarget -> {
                try {
                    // The bitmap is written to a fixed file, overwriting any earlier one, and is
                    // then exposed through FileProvider. The authority string must match the
                    // provider declared in the manifest.
                    val file = File(Environment.getExternalStorageDirectory(), "Pictures/qr.png")
                    val out = FileOutputStream(file)
                    // PNG is lossless, so the quality value 100 has no effect.
                    share.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.close()

                    val uriFile = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".fileprovider",
                        file
                    )

                    // Only the first share text goes with the image. It is not picked by
                    // buildShareText, and no URL is appended.
                    context.startActivity(
                        Intent.createChooser(
                            Intent("android.intent.action.SEND")
                                .putExtra(
                                    Intent.EXTRA_TEXT,
                                    share.getShareTexts(context.resources).first()
                                )
                                .putExtra(Intent.EXTRA_STREAM, uriFile)
                                .setDataAndType(uriFile, context.contentResolver.getType(uriFile))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION), "Share"
                        )
                    )
                } catch (e: Exception) {
                    // A failure while writing or launching is only logged, and the user sees
                    // nothing.
                    if (LogSettings.level >= 1) {
                        Log.e(LogSettings.tag + "." + SnsShare::class.java.simpleName, Thread.currentThread().name + " " + "shareTextAndImage error " + e)
                    }
                }
            }
            else -> {
                // Text-only shares use buildShareText, so they also skip the text shared last
                // time.
                context.
                startActivity(
                    Intent.createChooser(
                        Intent("android.intent.action.SEND")
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT,
                                buildShareText(context.resources, share))
                        , "Share")
                )
            }
        }
    }

    /**
     * シェア結果
     */
    fun onActivityResult(activity: BaseLoginActivity, requestCode: Int, resultCode: Int) {
        val success: Boolean
        when (requestCode) {
            // Twitter counts as success only on RESULT_OK. LINE counts as success whatever
            // resultCode is.
            123 -> success = resultCode == Activity.RESULT_OK
            124 -> success = true
            else -> return
        }

        // Other codes returned early, so here 123 means Twitter and 124 means LINE.
        val sns = if (requestCode == 123) SnsApp.TWITTER else SnsApp.LINE
        finishShare(activity, sns, success)
    }

    /** Shares to Twitter from a cooldown button; a success starts the button's cooldown. */
    fun share(activity: BaseLoginActivity, share: ShareTarget, cooldownAction: CooldownAction, onSuccess: () -> Unit) =
        shareWithCooldown(activity, share, cooldownAction, onSuccess)

    /**
     * Same as above, but takes the action out of its binding.
     */
    fun share(activity: BaseLoginActivity, share: ShareTarget, cooldownAction: CooldownActionBinding, onSuccess: () -> Unit) =
        shareWithCooldown(activity, share, cooldownAction.action, onSuccess)

    /**
     * A false share result is filtered out, so the chain completes empty: no progress, no server
     * call and no alert. On true, the flow shows progress, calls shareSocial with the Twitter key
     * and the group id (null for non-group targets), restores the icon, then shows the alert and
     * starts the cooldown.
     */
    fun shareWithCooldown(activity: BaseLoginActivity, share: ShareTarget, cooldownActionBinding: CooldownAction, onSuccess: () -> Unit) {
        throttle.runThrottled {
            val disposable = shareTo(activity, SnsApp.TWITTER, share)
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { cooldownActionBinding.showProgress() }
                .flatMap { userInteractor.shareSocial(SnsApp.TWITTER.key, (share as? ShareTarget.GroupShareTarget)?.group?.id) }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { cooldownActionBinding.showIcon() }
                .subscribe(
                    {
                        showAlert(activity, R.string.sns_share_alert_share_success, cancelable = false)
                        cooldownActionBinding.startCooldown()
                        onSuccess()
                    },
                    { error: Throwable ->
                        if (LogSettings.level >= 1) {
                            Log.e(LogSettings.tag, Thread.currentThread().name + " " + "onTwitterShareCooldownButtonClick error " + error)
                        }
                    }
                )
            // Tied to the activity, so the chain is disposed along with it.
            activity.addDisposable(disposable)
        }
    }

    /**
     * シェア終了
     */
    private fun finishShare(activity: BaseLoginActivity, sns: SnsApp, success: Boolean) {
        // A successful VIP share links the SNS account first. The subject completes only after
        // that call ends, so the caller waits for the link.
        if (success && shareTarget is ShareTarget.VipShareTarget) {
            val progressHelper = ProgressHelper(activity).apply {
                showMessage(R.string.common_loading)
            }
            val disposable = paymentInteractor.linkSnsAccount(sns)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    progressHelper.dismiss()
                    // Runs on both success and error. The share result is emitted even if linking
                    // failed, and an error only shows a dialog.
                    snsShareSubject.onSuccess(success)
                }
                .subscribe(
                    { prefs.snsShareRewardClaimedForVip = true },
                    { activity.showErrorDialog(it) }
                )
            disposable.ignoreResult("because of BaseSettingsActivity cleanDisposables T_T")
        } else {
            // Only user and group shares record their text, so the next buildShareText can skip
            // it.
            if (success && (shareTarget is ShareTarget.UserShareTarget || shareTarget is ShareTarget.GroupShareTarget)) {
                prefs.lastSnsShareText = lastShareText
            }
            snsShareSubject.onSuccess(success)
        }
        // Reset so that a later result without a fresh shareTo does not reuse this target.
        shareTarget = ShareTarget.DefaultShareTarget
    }

    /**
     * テキスト作成
     */
    private fun buildShareText(resources: Resources, share: ShareTarget): String {
        // This value is appended on its own line after each text, which is also the form stored in
        // prefs.
        val shareUrl = share.getShareTitle(config)
        val shareTexts = share.getShareTexts(resources).map { "$it\n$shareUrl" }
        val previousShareTexts = prefs.lastSnsShareText
        // List minus drops the text shared last time. For example, with 3 texts and 1 already used,
        // one of the other 2 is picked at random. With a single text, that one is reused.
        val candidate = shareTexts - previousShareTexts
        return if (candidate.isNotEmpty()) {
            candidate.random()
        } else {
            shareTexts.first()
        }
    }

    /**
     * A one-button dialog. cancelable=false is used for the success alert, so the user must press
     * the button to close it.
     */
    private fun showAlert(context: Context, @StringRes messageId: Int, cancelable: Boolean = true) {
        AlertDialog.Builder(context)
            .setMessage(messageId)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.common_got_it, null)
            .show()
    }
}
