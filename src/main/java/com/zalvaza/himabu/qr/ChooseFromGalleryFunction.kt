/*
 * Zero-argument callback that asks the QR reader activity to open its image chooser.
 */
package com.zalvaza.himabu.qr

internal class ChooseFromGalleryFunction(private val activity: QrReaderActivity) : Function0<Unit> {
    override fun invoke() {
        activity.openImageChooser()
    }
}
