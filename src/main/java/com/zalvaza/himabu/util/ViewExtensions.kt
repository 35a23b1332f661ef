/*
 * Extensions for adding menu items with an action, styling a call toggle button, detecting night
 * mode, inserting banner ad items into lists, muting an ExoPlayer, and passing a Parcelable under
 * the fixed "args" extra key.
 */
package com.zalvaza.himabu.util

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.ui.shape.SelectorDrawable
import app.util.paging.GapInsertingList
import com.google.android.exoplayer2.SimpleExoPlayer
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ads.AdsManager
import com.zalvaza.himabu.ads.BannerAdItem
import jp.bralevio.android.utils.view.getIcon

/**
 * The listener returns true, marking the click as handled. action is crossinline because it runs
 * inside that listener lambda.
 */
inline fun Menu.addItem(
    title: String, showAsAction: Int = 0, crossinline action: () -> Unit
): MenuItem =
    add(title).setShowAsActionFlags(showAsAction).setOnMenuItemClickListener { action(); true }

fun ImageView.setupCallToggleButton(@DrawableRes iconRes: Int) {
    background = SelectorDrawable(
        resources,
        R.color.transparent,
        R.color.ic_1_on_dark,
        strokeRes = R.color.ic_1_on_dark,
        pressedBorderRes = R.color.ic_1_on_dark,
        strokeWidthDp = 2f
    )
    setImageDrawable(
        context.getIcon(
            iconRes, R.color.ic_1_on_dark, R.color.bg_call
        )
    )
}

/**
 * Keeps only the night bits of uiMode: 0x21 and 0x30 give 0x20, which is UI_MODE_NIGHT_YES. A null
 * configuration yields false.
 */
fun Resources.isNightMode() =
    (configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) == Configuration.UI_MODE_NIGHT_YES

/**
 * When ads are off, the list itself is returned. Otherwise it is wrapped in a GapInsertingList
 * whose factory makes a new BannerItem per call.
 */
fun List<Any>.withNativeAds(adsManager: AdsManager, startGap: Int, gap: Int) =
    if (adsManager.showAds) GapInsertingList(
        this,
        startGap,
        gap
    ) { BannerAdItem.BannerItem() } else this

fun SimpleExoPlayer.isMuted() = volume == 0f

/**
 * Unmuting always sets volume to 1f, so a volume set before muting is not restored.
 */
fun SimpleExoPlayer.setMuted(muted: Boolean) {
    volume = if (muted) 0f else 1f
}

fun <T : Parcelable> Intent.getArgs(): T =
    getParcelableExtra("args")

fun <T : Parcelable> Intent.putArgs(args: T): Intent =
    putExtra("args", args)

/** The other names the screens read their args under; the same "args" extra as getArgs. */
fun <T : Parcelable> Intent.argsValue(): T = getArgs()

/**
 * A separate JVM name is needed because this top-level function and the Intent.getArgs extension
 * would otherwise share the JVM signature getArgs(Intent).
 */
@JvmName("getArgsOf")
fun <T : Parcelable> getArgs(intent: Intent): T = intent.getArgs()
