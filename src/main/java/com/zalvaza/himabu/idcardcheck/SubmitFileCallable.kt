package com.zalvaza.himabu.idcardcheck

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Callable

/**
 * Lets savePhotoOf run as an Rx Callable. FileNotFoundException propagates to the caller.
 */
internal class SubmitFileCallable(
    private val activity: IdCardCheckSubmitActivity
) : Callable<File> {

    @Throws(FileNotFoundException::class)
    override fun call(): File = activity.savePhotoOf()
}
