/*
 * Callback that tells the activity to save the photo and proceed.
 */
package com.zalvaza.himabu.idcardcheck

internal class GenerateCombinedImageAction(
    private val activity: IdCardCheckSubmitActivity
) : () -> Unit {

    override fun invoke() {
        activity.savePhotoAndProceed()
    }
}
