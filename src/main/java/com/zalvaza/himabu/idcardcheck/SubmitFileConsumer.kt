package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Consumer
import java.io.File

internal class SubmitFileConsumer(
    private val activity: IdCardCheckSubmitActivity
) : Consumer<File> {

    /**
     * The file is stored first so that the next step shows the new photo.
     */
    override fun accept(it: File) {
        activity.photoFile = it
        activity.presenter.clearSelection()
    }
}
