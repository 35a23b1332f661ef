/*
 * Shows the signed-in user's own QR code beside their nickname, status and avatar, lets them share
 * a picture of that card, and opens the QR reader screen. In onCreate the QR string is fetched
 * from userInteractor on an io thread, turned into a bitmap by QrCodeMapper and set on imageQr,
 * while the user fields are read from account.currentUser. The throttled share menu item draws the
 * card views onto a bitmap the size of imageBg and passes it to snsShare's chooser. The read
 * button asks for the media-chooser permission before it opens the reader. It is disabled when the
 * reader is launched and enabled again in onResume.
 */
package com.zalvaza.himabu.qr

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import app.ui.shape.TriangleDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.addItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ScalableImageTextView
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onThrottledClick

class QrGeneratorActivity : BaseActivity() {
    // Draws the profile card views onto an offscreen bitmap for sharing
    private fun renderShareBitmap(): Bitmap {
        // The bitmap takes imageBg's laid-out size. Bitmap.createBitmap throws if the width or
        // height is 0, so this works only after layout.
        val shareBitmap = Bitmap.createBitmap(
            findViewById<ImageView>(R.id.imageBg).width,
            findViewById<ImageView>(R.id.imageBg).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(shareBitmap)
        // The ARGB_8888 bitmap starts fully transparent, so it is filled with the primary color
        // first to give the views an opaque backdrop.
        canvas.drawColor(resources.color(R.color.primary))
        listOf(
            findViewById<ImageView>(R.id.imageAvatar),
            findViewById<TextView>(R.id.textNickname),
            findViewById<TextView>(R.id.textStatus),
            findViewById<View>(R.id.viewQrTip),
            findViewById<ImageView>(R.id.imageQr),
            findViewById<ImageView>(R.id.imageAlpaca),
            findViewById<TextView>(R.id.textQrShare)
        ).forEach { view ->
            canvas.save()
            // left and top are relative to each view's parent. Subtracting imageBg's corner places
            // views relative to the background's origin, and adding translationX and translationY
            // keeps any offsets. For example, left 100, translationX 0 and imageBg.left 20 give x
            // = 80.
            canvas.translate(
                view.left + view.translationX - findViewById<ImageView>(R.id.imageBg).left,
                view.top + view.translationY - findViewById<ImageView>(R.id.imageBg).top
            )
            view.draw(canvas)
            // Pairing save with restore means each view's translation is undone before the next
            // view is drawn, so the offsets never add up.
            canvas.restore()
        }
        return shareBitmap
    }

    private fun startQrReader() {
        // Disabling the button first stops another tap from launching a second reader. onResume
        // enables it again when this screen returns.
        findViewById<ScalableImageTextView>(R.id.buttonQrRead).isEnabled = false
        startActivity(Intent(this, QrReaderActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, R.anim.nothing)
    }

    private fun share() {
        // With no current user, sharing silently does nothing.
        val user = account.currentUser ?: return
        val shareData = ShareTarget.BitmapShareTarget(user, renderShareBitmap())
        snsShare.shareToChooser(this@QrGeneratorActivity, shareData)
    }

    private fun loadQrImage() {
        // QrCodeMapper comes after observeOn, so the bitmap encoding runs on the main thread just
        // before setImageBitmap. Any failure, including a null bitmap, goes to showErrorDialog.
        addDisposable(
            userInteractor.getQrCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(QrCodeMapper)
                .subscribe(
                    findViewById<ImageView>(R.id.imageQr)::setImageBitmap,
                    { showErrorDialog(it) }
                )
        )
    }

    private fun bindUserInfo() {
        val user = account.currentUser
        // The nickname and the status both fall back to common_no_select when there is no current
        // user.
        findViewById<TextView>(R.id.textNickname).text = user?.nickname ?: getString(R.string.common_no_select)
        findViewById<TextView>(R.id.textStatus).text = if (user == null) getString(R.string.common_no_select) else buildStatusText(
            resources,
            user,
            user.schoolType(),
            user.schoolGrade(),
            user.prefecture,
            false
        )
        findViewById<ImageView>(R.id.imageAvatar).loadUserAvatar(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_generator)
        setTitle(R.string.qr)
        loadQrImage()
        bindUserInfo()
        findViewById<View>(R.id.viewQrTip).background = TriangleDrawable(
            this.color(R.color.white),
            TriangleDrawable.Direction.Bottom,
            this.dpToPx(12F)
        )
        findViewById<ScalableImageTextView>(R.id.buttonQrRead).apply {
            background = SelectorDrawable(resources, R.color.button_bg_blue)
            // The same request code is checked in onRequestPermissionsResult, which also ends in
            // startQrReader, so both permission paths lead to the reader.
            onThrottledClick {
                PermissionHelper.requestPermission(
                    this@QrGeneratorActivity,
                    ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode
                ) { startQrReader() }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.addItem(getString(R.string.common_share), 2) {
            // Throttling keeps rapid taps from rendering and sharing the card more than once.
            throttle.runThrottled(this@QrGeneratorActivity::share)
        }.also {
            it.icon = this.getIcon(
                R.drawable.ic_share,
                R.color.ic_1
            )
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the media-chooser request code is handled. Other codes are ignored here.
        if (requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            PermissionHelper.handlePermissionResult(
                requestCode,
                grantResults,
                this@QrGeneratorActivity
            ) {
                startQrReader()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This enables the read button again, since startQrReader disabled it before leaving this
        // screen.
        findViewById<ScalableImageTextView>(R.id.buttonQrRead).isEnabled = true
    }
}
