package com.zalvaza.himabu.idcardcheck

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Callable

/**
 * Lets savePhoto run as an Rx Callable; a null file (no layout yet) gives an empty Maybe. FileNotFoundException propagates to the caller.
 */
internal class SubmitFileCallable(
    private val activity: IdCardCheckSubmitActivity
) : Callable<File> {

    @Throws(FileNotFoundException::class)
    override fun call(): File? = activity.savePhoto()
}
