package com.zalvaza.himabu.qr

internal class GalleryRequestAction(private val activity: QrReaderActivity) : Function0<Unit> {
    override fun invoke() {
        // Hands the request to the presenter along with the callback that opens the chooser.
        QrReaderActivity.presenterOf(activity).onGalleryRequested(ChooseFromGalleryFunction(activity))
    }
}
