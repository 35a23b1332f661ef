package com.zalvaza.himabu.qr

import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.util.PermissionHelper

internal class GalleryRequestAction(private val activity: QrReaderActivity) : Function0<Unit> {
    override fun invoke() {
        // Opens the chooser once the media permission is granted.
        PermissionHelper.requestPermission(activity, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode, ChooseFromGalleryFunction(activity))
    }
}
